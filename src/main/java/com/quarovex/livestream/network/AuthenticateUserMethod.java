package com.quarovex.livestream.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Signs in with e-mail and password (password grant) and keeps the access token it answers.
 */
public class AuthenticateUserMethod extends OAuthMethod {
	private final String m_email;
	private final String m_password;
	private String m_accessToken;

	public AuthenticateUserMethod(String email, String password) {
		m_email = email;
		m_password = password;
	}

	public String getAccessToken() {
		return m_accessToken;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("grant_type", "password"));
		form.add(new BasicNameValuePair("username", m_email));
		form.add(new BasicNameValuePair("password", m_password));
		HttpPost post = new HttpPost(baseUrl + "oauth/token");
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return post;
	}

	@Override
	protected void readResponse(String body) throws Exception {
		m_accessToken = new JSONObject(body).getString("access_token");
	}
}
