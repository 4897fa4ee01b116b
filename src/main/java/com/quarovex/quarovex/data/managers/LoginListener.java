/*
 * Receives the three outcomes of a Facebook login, forwarded by FacebookLoginCallback.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public interface LoginListener {
  void onCancel();
  void onSuccess(LoginResult loginResult);
  void onError(FacebookException exception);
}
