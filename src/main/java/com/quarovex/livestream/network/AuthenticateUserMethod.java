/*
 * Makes the password-grant token call and keeps the access token from a successful answer for
 * getAccessToken.
 */
package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpUriRequest;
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
		// Posts the form grant_type=password, username=<email>, password=<password> to
		// oauth/token, with the fields sent as name, value pairs in that order.
		return tokenRequest(baseUrl, "password", "username", m_email, "password", m_password);
	}

	@Override
	protected void readResponse(String body) throws Exception {
		// A body without access_token makes getString throw, and OAuthMethod.execute turns that
		// into a failed result. The token is only stored here; the caller puts it on the
		// OAuthClient.
		m_accessToken = new JSONObject(body).getString("access_token");
	}
}
