/*
 * Sends a GET for the ad configuration and turns the answer into an AdMobConfig, which
 * getAdMobConfig returns after a successful call.
 */
package com.quarovex.livestream.network;

import com.quarovex.livestream.metadata.AdMobConfig;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * Loads the banner configuration; a config AdMobConfig.fromJSON rejects fails the call.
 */
public class AdConfigMethod extends OAuthMethod {
	private AdMobConfig m_adMobConfig;

	public AdMobConfig getAdMobConfig() {
		return m_adMobConfig;
	}

	@Override
	protected HttpUriRequest createRequest(String baseUrl) {
		return new HttpGet(baseUrl + "ad_config");
	}

	@Override
	protected void readResponse(String body) throws Exception {
		m_adMobConfig = AdMobConfig.fromJSON(new JSONObject(body));
		if (m_adMobConfig == null) {
			// OAuthMethod.execute catches this, so the call fails with the text
			// java.lang.Exception: Bad ad config.
			throw new Exception("Bad ad config");
		}
	}
}
