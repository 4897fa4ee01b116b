/*
 * Turns the Graph me reply requested by loadCurrentUser into a FacebookUser. It stores the user on
 * the FacebookManager and passes it to the caller's callback, or passes on the request error.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
  final FacebookManager manager;
  final FacebookResultCallback<FacebookUser> callback;

  ProfileCallback(
      FacebookManager manager, FacebookResultCallback<FacebookUser> callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    if (response.getError() != null) {
      if (callback != null) {
        callback.onError(response.getError());
      }
    } else {
      // The opt getters do not throw: a missing id gives 0 and a missing string field gives an
      // empty string.
      long uid = object.optLong("id");
      String email = object.optString("email");
      String firstName = object.optString("first_name");
      String lastName = object.optString("last_name");
      String profileImg = "";

      JSONObject profileImgObj = object.optJSONObject("picture");
      if (profileImgObj != null) {
        JSONObject dataObj = profileImgObj.optJSONObject("data");
        if (dataObj != null) {
          profileImg = dataObj.optString("url");
        }
      }

      // Stored before onSuccess, so getCurrentUser already returns the new user inside the
      // callback.
      manager.currentUser = new FacebookUser(manager, uid, email, firstName, lastName, profileImg);

      if (callback != null) {
        callback.onSuccess(manager.currentUser);
      }
    }
  }
}
