/*
 * Collects friend ids from a paged Graph friends response into the list that loadFriendIds
 * supplies. It follows next-page links to the last page, then delivers the whole list once.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quarovex.quarovex.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendIdsCallback implements GraphRequest.GraphJSONArrayCallback {
  final FacebookManager manager;
  final FacebookResultCallback<ArrayList<Long>> callback;
  final ArrayList ids;

  FriendIdsCallback(
      FacebookManager manager, FacebookResultCallback<ArrayList<Long>> callback,
      ArrayList ids) {
    this.manager = manager;
    this.callback = callback;
    this.ids = ids;
  }

  @Override
  public void onCompleted(JSONArray array, GraphResponse response) {
    // An error on any page reports only that error, and ids gathered from earlier pages are not
    // delivered.
    if (response.getError() != null) {
      if (callback != null) {
        callback.onError(response.getError());
      }
    } else {

      for (int index = 0; index < array.length(); index++) {
        JSONObject json = null;

        try {
          json = array.getJSONObject(index);
          // Entries without an id are skipped, and a JSON error on one entry is logged without
          // stopping the loop.
          if (json != null && json.has("id")) {
            Long id = json.getLong("id");
            ids.add(id);
          }

        } catch (JSONException e) {
          Logger.log( "FacebookManager", e.getLocalizedMessage());
        }
      }

      // Follow paging until there is no next page, then deliver all collected ids
      GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
      if (nextRequest == null) {
        if (callback != null) {
          callback.onSuccess(ids);
        }
      } else {
        // Copying this request's parameters and callback makes this same instance, with its
        // growing list, handle the next page. For example, pages of 25 and 10 friends end in one
        // onSuccess with 35 ids.
        nextRequest.setParameters(response.getRequest().getParameters());
        nextRequest.setCallback(response.getRequest().getCallback());
        nextRequest.executeAsync();
      }
    }
  }
}
