/*
 * Exchanges a session's refresh token for new tokens with a PATCH that carries no body. The given
 * Session object is changed in place. First both tokens are set to the refresh token, so the auth
 * header carries it. Then a 200 reply writes the new tokens back into that object.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class RefreshSessionMethod extends RestMethod {
    private Session session;

    public RefreshSessionMethod(String baseUrl, Session session, RestMethodCallback callback) {
        super(callback);

        this.session = session;

        // Override the session so we can send the refresh token as the session token
        session.setTokens(session.getRefreshToken(), session.getRefreshToken(), session.getGuest());
        // Replaces the Session.getCurrent() captured by the superclass, so createRequest sends
        // this session's auth token, which now equals the refresh token.
        setSession(session);

        try {
            uri = new URI(String.format("%s/users/refresh", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("RefreshSessionMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Patch;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);
        JSONObject json = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) { // Refresh Successful
            if (json != null) {
                Session responseSession = Session.fromJson(json);
                // Takes both tokens from the reply but keeps the guest flag of the local session;
                // after any failure the session keeps the refresh token as both tokens.
                session.setTokens(responseSession.getAuthToken(), responseSession.getRefreshToken(), session.getGuest());

                Logger.debug("RefreshSessionMethod", session.toString());

                return null;
            }
        } else {
            if (json != null) {
                JSONObject error = (JSONObject)json.opt("error");
                if (error != null) {
                    return new Exception(error.optString("message"));
                }
            }
        }

        return new Exception(responseBody);
    }

    public Session getSession() {
        return session;
    }
}
