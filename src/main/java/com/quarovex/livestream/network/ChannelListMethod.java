/*
 * Sends a GET for the channel list and collects every channel that parses into m_channels.
 */
package com.quarovex.livestream.network;

import com.quarovex.livestream.metadata.Channel;

import java.util.Vector;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;

/**
 * Loads the channel list. Channels that Channel.fromJSON rejects are left out.
 */
public class ChannelListMethod extends OAuthMethod {
	/**
	 * Filled by readResponse and handed out as is; it stays empty until a successful call.
	 */
	private final Vector<Channel> m_channels = new Vector<Channel>();

	public Vector<Channel> getChannels() {
		return m_channels;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) {
		return new HttpGet(baseUrl + "channels");
	}

	@Override
	protected void readResponse(String body) throws Exception {
		// The body must be a JSON array. Any other body, or an element that is not an object,
		// throws and fails the whole call.
		JSONArray channels = new JSONArray(body);
		for (int n = 0; n < channels.length(); n++) {
			Channel channel = Channel.fromJSON(channels.getJSONObject(n));
			// A null from Channel.fromJSON skips just that entry, so three channels with one
			// rejected give a list of two.
			if (channel != null) {
				m_channels.add(channel);
			}
		}
	}
}
