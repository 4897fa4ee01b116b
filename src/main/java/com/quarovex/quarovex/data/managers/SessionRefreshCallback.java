package com.quarovex.quarovex.data.managers;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.util.Logger;

/**
 * Gets the outcome of the session refresh started by RestManager for the method that got a 401:
 * that method is sent again after a refresh, and gets the refresh's error when it fails.
 */
class SessionRefreshCallback implements RestMethodCallback {
  final RestManager manager;
  final RestMethod pending;

  SessionRefreshCallback( RestManager manager, RestMethod pending) {
    this.manager = manager;
    this.pending = pending;
  }

  @Override
  public void onSuccess(RestMethod method) {
    // Sends the method that got the 401 through the RestManager pool again.
    manager.execute(pending);
  }

  @Override
  public void onFailure(RestMethod method, Exception error) {
    Logger.log( "RestManager", "Failed to refresh the session");
    pending.deliverFailure(error);
  }
}
