/*
 * POSTs {"email": ...} as JSON to password_resets. There is no readResponse override, so success
 * depends only on the status and the body is ignored.
 */
package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpUriRequest;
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
		return jsonPost(baseUrl + "password_resets", new JSONObject().put("email", m_email).toString());
	}
}
