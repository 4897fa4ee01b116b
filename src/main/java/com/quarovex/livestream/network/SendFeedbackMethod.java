/*
 * POSTs the caller's JSON text unchanged to feedback. The text is not parsed here, and the body of
 * the answer is ignored.
 */
package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Posts a feedback message given as JSON.
 */
public class SendFeedbackMethod extends OAuthMethod {
	private final String m_json;

	public SendFeedbackMethod(String json) {
		m_json = json;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) throws Exception {
		return jsonPost(baseUrl + "feedback", m_json);
	}
}
