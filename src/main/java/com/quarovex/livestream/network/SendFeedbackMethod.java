package com.quarovex.livestream.network;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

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
		HttpPost post = new HttpPost(baseUrl + "feedback");
		StringEntity entity = new StringEntity(m_json, "UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return post;
	}
}
