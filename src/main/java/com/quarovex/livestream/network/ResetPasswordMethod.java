package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Asks the backend to e-mail password reset instructions.
 */
public class ResetPasswordMethod extends OAuthMethod {
	private final String m_email;

	public ResetPasswordMethod(String email) {
		m_email = email;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) throws Exception {
		HttpPost post = new HttpPost(baseUrl + "password_resets");
		StringEntity entity = new StringEntity(new JSONObject().put("email", m_email).toString(), "UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return post;
	}
}
