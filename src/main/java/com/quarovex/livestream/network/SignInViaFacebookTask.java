/*
 * Runs the Facebook login asking for the email permission, then on success sends the Facebook user
 * id and token through FacebookSignInMethod. Every outcome except a cancel ends in onPostExecute,
 * and the session and access token are filled only on success.
 */
package com.quarovex.livestream.network;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quarovex.livestream.metadata.Session;

import java.util.Arrays;

/**
 * Signs in with Facebook, then exchanges the Facebook login for the backend's access token.
 * Subclasses read the outcome in onPostExecute; onCancel runs when the user cancels the Facebook
 * login.
 */
public class SignInViaFacebookTask {
	private final Activity m_activity;
	/**
	 * Null until an exchange succeeds. The session has no password, so
	 * QuarovexApplication.autoLogin leaves it alone.
	 */
	private Session m_session;
	private String m_accessToken;

	public SignInViaFacebookTask(Activity activity) {
		m_activity = activity;
	}

	public Session getSession() {
		return m_session;
	}

	public String getAccessToken() {
		return m_accessToken;
	}

	protected void onPostExecute(OAuthMethodResult result) {
	}

	protected void onCancel() {
	}

	public void execute() {
		LoginManager.getInstance().registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
			public void onSuccess(LoginResult loginResult) {
				exchange(loginResult);
			}

			public void onCancel() {
				SignInViaFacebookTask.this.onCancel();
			}

			public void onError(FacebookException error) {
				// A Facebook error never reaches the backend, so the result carries a null
				// response and the SDK's message.
				onPostExecute(new OAuthMethodResult(false, null, error.getLocalizedMessage()));
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(m_activity, Arrays.asList("email"));
	}

	private void exchange(LoginResult loginResult) {
		FacebookSignInMethod method = new FacebookSignInMethod(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
		new OAuthTask(method) {
			@Override
			protected void onPostExecute(OAuthMethodResult result) {
				if (result.getSuccess()) {
					FacebookSignInMethod method = (FacebookSignInMethod) getMethod();
					m_accessToken = method.getAccessToken();
					// Both fields are set before the subclass's onPostExecute runs, so it can read
					// getSession and getAccessToken there. The token is not put on the OAuthClient
					// here.
					m_session = new Session(method.getEmail(), null);
				}
				SignInViaFacebookTask.this.onPostExecute(result);
			}
		}.execute();
	}
}
