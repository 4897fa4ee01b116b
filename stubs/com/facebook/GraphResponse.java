// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    public enum PagingDirection {
        NEXT,
        PREVIOUS
    }

    private final GraphRequest request;
    final JSONObject object;
    final JSONArray array;
    private final boolean hasNext;
    private final FacebookRequestError error;

    GraphResponse(GraphRequest request, JSONObject object, JSONArray array, boolean hasNext, FacebookRequestError error) {
        this.request = request;
        this.object = object;
        this.array = array;
        this.hasNext = hasNext;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphRequest getRequest() {
        return request;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    /**
     * Steps the offset by PAGE_SIZE instead of following the response's paging links as the SDK
     * does.
     */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        int offset = request.offset + (direction == PagingDirection.NEXT ? GraphRequest.PAGE_SIZE : -GraphRequest.PAGE_SIZE);
        if (direction == PagingDirection.NEXT ? !hasNext : offset < 0) {
            return null;
        }
        return new GraphRequest(request.getAccessToken(), true, offset, null);
    }
}
