package com.quarovex.quarovex.data.managers;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.util.Logger;

/**
 * Gets the outcome of the session refresh started by RestManager; a failure is only logged.
 */
class SessionRefreshCallback implements RestMethodCallback {
  final RestManager manager;

  SessionRefreshCallback( RestManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSuccess(RestMethod method) {
    // Sends the given method through the RestManager pool again.
    manager.execute(method);
  }

  @Override
  public void onFailure(RestMethod method, Exception error) {
    Logger.log( "RestManager", "Failed to refresh the session");
  }
}
