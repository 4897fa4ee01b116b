/*
 * Keeps app configuration in a private SharedPreferences file named "settings" and exposes it
 * through a lazily created singleton. Typed setters write single keys synchronously, and getters
 * read them with defaults. The API host, API path and status URL fall back to built-in values when
 * the stored string is missing or empty. The session is stored as JSON text, while the extras
 * Bundle is held only in memory. fetchUserSettings starts a users-service request whose callback
 * writes the push flag back here.
 */
package com.quarovex.quarovex.data.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.util.JsonHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppSettings {

    private static AppSettings instance;

    private Bundle extras;
    /**
     * Field initializers run at construction, so the application instance must exist before the
     * first getInstance call.
     */
    private Context context = QuarovexApplication.getInstance().getApplicationContext();
    private SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if(instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * commit() writes synchronously on the calling thread, and each helper opens its own editor,
     * so each key is written separately.
     */
    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putBoolean(String key, Boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private void removeKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void setAppVersion(int version) {
        putInt("appVersion", version);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    // Fetches the user settings and returns them to the listener.
    public void fetchUserSettings(UserSettingsListener listener) {
        WeakReference<UserSettingsListener> listenerRef = new WeakReference<>(listener);
        // The listener is held weakly, so a pending request does not keep it alive, and a
        // collected listener gets no result. fetchUserSettings builds the GetUserSettingsMethod that
        // UserSettingsCallback expects.
        UsersService.fetchUserSettings(new UserSettingsCallback(this, listenerRef));
    }

    public void setSession(Session session) {
        // session must be non-null, because toJson is called on it directly.
        putString("session", session.toJson().toString());
    }

    public void setApiHost(String apiHost) {
        putString("apiHost", apiHost);
    }

    public void setMobilePushOnBroadcast(boolean enabled) {
        putBoolean("mobile_push_on_broadcast", enabled);
    }

    public String getApiHost() {
        String host = prefs.getString("apiHost", "");
        if(host.length() > 0) {
            return host;
        }
        return "https://api.example";
    }

    public void setStatusUrl(String statusUrl) {
        putString("statusUrl", statusUrl);
    }

    public String getStatusUrl() {
        // The service status check; a missing or empty stored URL falls back to the default.
        String url = prefs.getString("statusUrl", "");
        if(url.length() > 0) {
            return url;
        }
        return "http://status.streaming.example/";
    }

    public void setApiPath(String apiPath) {
        putString("apiPath", apiPath);
    }

    public void setFirstRun(boolean firstRun) {
        putBoolean("firstRun", firstRun);
    }

    public String getApiPath() {
        String path = prefs.getString("apiPath", "");
        if(path.length() > 0) {
            return path;
        }
        return "api/v1/";
    }

    public void setDevicePushToken(String token) {
        putString("devicePushToken", token);
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public int getAppVersion() {
        return prefs.getInt("appVersion", 0);
    }

    public String getDevicePushToken() {
        return prefs.getString("devicePushToken", "");
    }

    public boolean isFirstRun(){
        // Returns false until setFirstRun writes a value.
        return prefs.getBoolean("firstRun", false);
    }

    /**
     * Not persisted, so this is null after a process restart until setExtras is called again.
     */
    public Bundle getExtras() {
        return extras;
    }

    public void clearSession() {
        removeKey("session");
    }

    public Session getSession() {
        // The null default marks a missing key. Stored text that does not parse as a JSON object
        // also yields null.
        String json = getString("session", null);
        if (json != null) {
            JSONObject jsonObject = JsonHelper.parseObject(json);
            if (jsonObject != null) {
                return Session.fromJson(jsonObject);
            }
        }
        return null;
    }
}
