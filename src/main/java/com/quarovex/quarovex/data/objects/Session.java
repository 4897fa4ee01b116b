/*
 * Holds the auth and refresh tokens plus a guest flag, and keeps one process-wide current session
 * alongside a copy persisted through AppSettings. setCurrent updates the static field and then
 * stores the session, and clearCurrent clears both. getStoredSession only reads the persisted copy
 * and does not make it current. toJson writes the same keys that parseJson reads, so a stored
 * session can be rebuilt from its JSON.
 */
package com.quarovex.quarovex.data.objects;

import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends BaseModel
{
    /**
     * Lives only in memory; nothing in this class fills it from storage, so it stays null until
     * setCurrent is called.
     */
    private static Session currentSession;

    private String authToken;
    private String refreshToken;
    private Boolean guest;

    public static void setCurrent(Session session)
    {
        currentSession = session;
        currentSession.storeSession();
    }

    public static void clearCurrent()
    {
        currentSession = null;
        Session.clearStoredSession();
    }

    public static Session getCurrent()
    {
        return currentSession;
    }

    public static Session getStoredSession()
    {
        return AppSettings.getInstance().getSession();
    }

    private static void clearStoredSession()
    {
        AppSettings.getInstance().clearSession();
    }

    private void storeSession()
    {
        AppSettings.getInstance().setSession(this);
    }

    public static Session fromJson(JSONObject jsonObject)
    {
        Session session = new Session();
        session.parseJson(jsonObject);
        return session;
    }

    /**
     * guest starts as false so that the Boolean is non-null before any tokens are set.
     */
    public Session()
    {
        this.guest = false;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public void setTokens(String authToken, String refreshToken, Boolean guest)
    {
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.guest = guest;
    }

    public void setGuest(boolean guest)
    {
        this.guest = guest;
    }

    public Boolean getGuest()
    {
        return guest;
    }

    public JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.putOpt("auth_token", authToken);
            jsonObject.putOpt("refresh_token", refreshToken);
            // putOpt skips null values, so a token that was never set produces no key rather than
            // a JSON null.
            jsonObject.putOpt("is_guest", guest);
        }
        catch(JSONException e)
        {
            Logger.error("Session", e.toString());
        }

        return jsonObject;
    }

    @Override
    public String toString()
    {
        return String.format("Session: AuthToken = %s RefreshToken = %s Guest = %s",authToken, refreshToken, guest ? "yes":"no");
    }

    protected void parseJson(JSONObject jsonObject)
    {
        authToken = JsonHelper.optStringSafe(jsonObject, "auth_token");

        refreshToken = JsonHelper.optStringSafe(jsonObject, "refresh_token");

        // Falls back to the "auth_refresh" key when "refresh_token" yields an empty string.
        if(refreshToken.isEmpty())
        {
            refreshToken = JsonHelper.optStringSafe(jsonObject, "auth_refresh");
        }

        guest = jsonObject.optBoolean("is_guest");
    }
}
