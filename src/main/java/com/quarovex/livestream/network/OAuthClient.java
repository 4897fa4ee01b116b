package com.quarovex.livestream.network;

import com.newrelic.agent.android.instrumentation.Instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the backend calls, with the signed-in user's access token as a bearer token once one is
 * set.
 */
public class OAuthClient {
	private String m_accessToken;

	public synchronized void setAccessToken(String accessToken) {
		m_accessToken = accessToken;
	}

	public synchronized String getAccessToken() {
		return m_accessToken;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		String accessToken = getAccessToken();
		if (accessToken != null) {
			request.setHeader("Authorization", "Bearer " + accessToken);
		}
		return Instrumentation.execute(new DefaultHttpClient(), request);
	}
}
