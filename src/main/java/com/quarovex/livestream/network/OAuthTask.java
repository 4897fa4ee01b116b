package com.quarovex.livestream.network;

import android.os.AsyncTask;

import com.quarovex.livestream.screen.QuarovexApplication;

/**
 * Runs an OAuthMethod off the UI thread with the application's OAuth client; callers override
 * onPostExecute to read the result.
 */
public class OAuthTask extends AsyncTask<Void, Void, OAuthMethodResult> {
	private final OAuthMethod m_method;

	public OAuthTask(OAuthMethod method) {
		m_method = method;
	}

	public OAuthMethod getMethod() {
		return m_method;
	}

	@Override
	protected OAuthMethodResult doInBackground(Void... params) {
		return m_method.execute(QuarovexApplication.getInstance().getOAuthClient());
	}
}
