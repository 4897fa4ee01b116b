/*
 * Adapts Facebook login results to a LoginListener. FacebookManager.logIn registers it on a
 * CallbackManager, and each cancel, success or error is logged and then passed on unchanged. A
 * null listener turns every outcome into a log line only.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.quarovex.quarovex.util.Logger;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
  final FacebookManager manager;
  final LoginListener listener;

  FacebookLoginCallback(
      FacebookManager manager, LoginListener listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onCancel() {
    Logger.log( "FacebookManager", "onCancel");
    if (listener != null) {
      listener.onCancel();
    }
  }

  @Override
  public void onSuccess(LoginResult loginResult)  {
    Logger.log( "FacebookManager", "onSuccess");
    if (listener != null) {
      listener.onSuccess(loginResult);
    }
  }

  @Override
  public void onError(FacebookException error) {
    Logger.log( "FacebookManager", "onError");
    if (listener != null) {
      listener.onError(error);
    }
  }
}
