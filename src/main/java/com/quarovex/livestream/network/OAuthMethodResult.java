package com.quarovex.livestream.network;

import org.apache.http.HttpResponse;

/**
 * Outcome of an OAuthMethod. The response is null when no answer came back.
 */
public class OAuthMethodResult {
	private final boolean m_success;
	private final HttpResponse m_response;
	private final String m_error;

	public OAuthMethodResult(boolean success, HttpResponse response, String error) {
		m_success = success;
		m_response = response;
		m_error = error;
	}

	public boolean getSuccess() {
		return m_success;
	}

	public HttpResponse getResponse() {
		return m_response;
	}

	public String getError() {
		return m_error;
	}
}
