package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * Exchanges a Facebook login for the backend's access token; the answer also names the e-mail of
 * the account the Facebook user is linked to.
 */
public class FacebookSignInMethod extends OAuthMethod {
	private final String m_facebookUserId;
	private final String m_facebookToken;
	private String m_accessToken;
	private String m_email;

	public FacebookSignInMethod(String facebookUserId, String facebookToken) {
		m_facebookUserId = facebookUserId;
		m_facebookToken = facebookToken;
	}

	public String getAccessToken() {
		return m_accessToken;
	}

	public String getEmail() {
		return m_email;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) throws Exception {
		return tokenRequest(baseUrl, "facebook", "facebook_id", m_facebookUserId, "facebook_token", m_facebookToken);
	}

	@Override
	protected void readResponse(String body) throws Exception {
		JSONObject answer = new JSONObject(body);
		m_accessToken = answer.getString("access_token");
		m_email = answer.getString("email");
	}
}
