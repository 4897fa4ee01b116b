/*
 * Android creates the application at process start, and onCreate publishes it as the singleton
 * that OAuthTask and the screens use. Each channel load runs as an OAuthTask whose onPostExecute,
 * on the UI thread, updates the list, filters and selection and then tells observers. A Handler
 * repeats the load every five minutes between startChannelUpdates and stopChannelUpdates. Sign-in
 * state lives in the session field, the OAuthClient's token and two keys of the "livestream"
 * preferences, which onSignIn and onSignOut keep in step.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quarovex.livestream.metadata.AdMobConfig;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelCategory;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.quarovex.livestream.metadata.Session;
import com.quarovex.livestream.network.AdConfigMethod;
import com.quarovex.livestream.network.AuthenticateUserMethod;
import com.quarovex.livestream.network.ChannelListMethod;
import com.quarovex.livestream.network.OAuthClient;
import com.quarovex.livestream.network.OAuthMethodResult;
import com.quarovex.livestream.network.OAuthTask;
import com.quarovex.livestream.utils.BitmapCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * The application. Both flows reach it through getInstance(), which holds the running instance.
 * For the channel flow it keeps the channel list loaded from the backend (base URL in the
 * preferences), the selection, the signed-in session and the ad config, and tells its observers
 * about changes on the UI thread.
 */
public class QuarovexApplication extends Application {
    /**
     * Null until onCreate runs, which sets it before anything else so later calls to getInstance,
     * such as in OAuthTask, find it.
     */
    private static QuarovexApplication m_instance;

    /**
     * Begin and sign-in events run on whichever thread calls updateChannelList, onSignIn or
     * onSignOut. The other events come from an OAuthTask's onPostExecute on the UI thread.
     */
    public interface QuarovexApplicationObserver {
        public void channelListBeginUpdate(QuarovexApplication application, boolean load);
        public void channelListUpdated(QuarovexApplication application);
        public void channelListUpdateFailed(QuarovexApplication application);
        public void adConfigUpdated(QuarovexApplication application, AdMobConfig adMobConfig);
        public void adConfigUpdateFailed(QuarovexApplication application);
        public void signInStatusChanged(QuarovexApplication application, boolean signedIn);
    }

    /**
     * Public so other code can write the base URL under this key. getBaseUrl reads it on every
     * call, so a change applies to the next request.
     */
    public static final String m_baseUrlKey = "base_url";
    /**
     * Used whenever the preferences hold no base URL.
     */
    private static final String m_defaultBaseUrl = "http://127.0.0.1:8080/channel-api/";
    /**
     * Always the first filter, and the fallback when the active filter is no longer among the
     * categories.
     */
    private static final String m_allFilter = "All";
    /**
     * 5 * 60 * 1000 = 300000 ms. This is the gap between periodic loads, and also the age after
     * which startChannelUpdates loads at once.
     */
    private static final long m_channelUpdatePeriodMs = 5 * 60 * 1000;
    private static final String m_analyticsAccountId = "YOUR_GA_ACCOUNT_ID";
    private static final String m_bitmapCacheFolder = "Quarovex/cache";

    /**
     * Observers are notified through copies from observers(), so one may add or remove observers
     * inside a callback without breaking the loop.
     */
    private final List<QuarovexApplicationObserver> m_observers = new ArrayList<QuarovexApplicationObserver>();
    /**
     * The same Vector is cleared and refilled on each successful load, so a reference taken from
     * getChannelList sees the new contents.
     */
    private final Vector<Channel> m_channelList = new Vector<Channel>();
    private final List<String> m_channelFilters = new ArrayList<String>();
    private final OAuthClient m_oauthClient = new OAuthClient();
    /**
     * Created in onCreate, so it posts to the looper of the thread running onCreate, the main
     * thread. The periodic loader runs there.
     */
    private Handler m_handler;
    /**
     * Set when a load starts and cleared in that load's onPostExecute. Without force, a new load
     * is refused while it is set.
     */
    private boolean m_channelListUpdating;
    /**
     * Zero until the first successful load; only startChannelUpdates reads it.
     */
    private long m_channelListUpdatedAt;
    private Channel m_activeChannel;
    private ChannelRendition m_activeChannelRendition;
    private String m_activeChannelFilter = m_allFilter;
    private AdMobConfig m_adMobConfig;
    private BitmapCache m_bitmapCache;
    private Bitmap m_missingLargeBitmap;
    private Bitmap m_missingSmallBitmap;
    private Session m_session;
    private GoogleAnalyticsTracker m_tracker;
    private ComponentName m_activeActivity;
    /**
     * Held weakly, so a destroyed activity can still be collected; once it is gone, showMessage
     * falls back to a toast.
     */
    private WeakReference<Activity> m_activeActivityRef = new WeakReference<Activity>(null);

    public static QuarovexApplication getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
        m_handler = new Handler();
        // The filter list holds All even before the first load.
        m_channelFilters.add(m_allFilter);
        // A restored session gets the saved token, so it has a token but no password, and
        // autoLogin returns at once for it.
        m_session = loadSession();
        m_oauthClient.setAccessToken(getPreferences().getString("session_token", null));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                // Updated on every resume, so both fields name the activity resumed last, which is
                // not necessarily the one still in front.
                m_activeActivity = activity.getComponentName();
                m_activeActivityRef = new WeakReference<Activity>(activity);
            }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        // The current app's image downloads are cached here.
        com.quarovex.quarovex.data.managers.FileDownloadManager.getInstance().initialize(getCacheDir().getAbsolutePath());
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences("livestream", Context.MODE_PRIVATE);
    }

    /**
     * The backend the channel flow talks to, ending with "/".
     */
    public String getBaseUrl() {
        String baseUrl = getPreferences().getString(m_baseUrlKey, m_defaultBaseUrl);
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public void addObserver(QuarovexApplicationObserver observer) {
        // Duplicates are ignored, so a single removeObserver drops an observer however often it
        // was added.
        if (!m_observers.contains(observer)) {
            m_observers.add(observer);
        }
    }

    public void removeObserver(QuarovexApplicationObserver observer) {
        m_observers.remove(observer);
    }

    private List<QuarovexApplicationObserver> observers() {
        return new ArrayList<QuarovexApplicationObserver>(m_observers);
    }

    //
    // Channel list
    //

    public Vector<Channel> getChannelList() {
        return m_channelList;
    }

    public List<String> getChannelFilters() {
        return m_channelFilters;
    }

    /**
     * Loads the list from the backend. A running load is left alone unless force is set; load is
     * passed to channelListBeginUpdate (show progress); reportFailure shows a message when the
     * load fails.
     */
    public void updateChannelList(boolean force, boolean load, final boolean reportFailure) {
        if (m_channelListUpdating && !force) {
            return;
        }
        // With force set, a second task may start while one is running; each task applies its own
        // result when it finishes.
        m_channelListUpdating = true;
        for (QuarovexApplicationObserver observer : observers()) {
            observer.channelListBeginUpdate(this, load);
        }
        new OAuthTask(new ChannelListMethod()) {
            @Override
            protected void onPostExecute(OAuthMethodResult result) {
                // Cleared before the observers run, so one of them may start a new load from its
                // callback.
                m_channelListUpdating = false;
                if (result.getSuccess()) {
                    // Only a successful load moves the timestamp, so after failures
                    // startChannelUpdates still counts from the last good list.
                    m_channelListUpdatedAt = System.currentTimeMillis();
                    setChannelList(((ChannelListMethod) getMethod()).getChannels());
                    for (QuarovexApplicationObserver observer : observers()) {
                        observer.channelListUpdated(QuarovexApplication.this);
                    }
                } else {
                    if (reportFailure) {
                        // The error text is the backend's error field, a status text such as Error
                        // 500, or an exception's text.
                        showMessage("Error", "The channel list could not be loaded. " + result.getError());
                    }
                    for (QuarovexApplicationObserver observer : observers()) {
                        observer.channelListUpdateFailed(QuarovexApplication.this);
                    }
                }
            }
        }.execute();
    }

    private void setChannelList(Vector<Channel> channels) {
        m_channelList.clear();
        m_channelList.addAll(channels);

        // Categories are deduplicated by name, keeping the first one seen, then sorted by
        // ChannelCategory's own ordering and listed after All.
        List<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        List<String> names = new ArrayList<String>();
        for (Channel channel : channels) {
            // A channel without categories adds no filter but stays in the list.
            if (channel.categories() == null) {
                continue;
            }
            for (ChannelCategory category : channel.categories()) {
                if (!names.contains(category.name())) {
                    names.add(category.name());
                    categories.add(category);
                }
            }
        }
        Collections.sort(categories);
        m_channelFilters.clear();
        m_channelFilters.add(m_allFilter);
        for (ChannelCategory category : categories) {
            m_channelFilters.add(category.name());
        }
        // For example, if the filter Sports is active and no channel is left in Sports, the filter
        // falls back to All.
        if (!m_channelFilters.contains(m_activeChannelFilter)) {
            m_activeChannelFilter = m_allFilter;
        }
        // The selection is kept across a reload by slug
        if (m_activeChannel != null) {
            // The old Channel object is swapped for the new one with the same slug, or becomes
            // null when the reload no longer has it.
            m_activeChannel = findChannelBySlug(m_activeChannel.slug());
        }
    }

    private final Runnable m_channelUpdater = new Runnable() {
        public void run() {
            // The load flag is true only when the list is empty, so progress shows only when there
            // is nothing else to show. Failures of periodic loads show no message.
            updateChannelList(false, m_channelList.isEmpty(), false);
            // Reposting itself keeps the cycle going until stopChannelUpdates removes the pending
            // run.
            m_handler.postDelayed(this, m_channelUpdatePeriodMs);
        }
    };

    /**
     * Loads now when the list is empty or older than the update period, then every period until
     * stopChannelUpdates.
     */
    public void startChannelUpdates() {
        // Removing first means repeated calls leave one pending run rather than several.
        m_handler.removeCallbacks(m_channelUpdater);
        // For example, a list loaded 2 minutes ago gives a delay of 3 minutes, and one loaded 7
        // minutes ago gives max(0, -2 minutes) = 0.
        long due = m_channelList.isEmpty() ? 0
                : Math.max(0, m_channelListUpdatedAt + m_channelUpdatePeriodMs - System.currentTimeMillis());
        m_handler.postDelayed(m_channelUpdater, due);
    }

    public void stopChannelUpdates() {
        m_handler.removeCallbacks(m_channelUpdater);
    }

    public Channel findChannelBySlug(String slug) {
        // A linear search where the first channel with an equal slug wins; null comes back when
        // none matches.
        for (Channel channel : m_channelList) {
            if (channel.slug().equals(slug)) {
                return channel;
            }
        }
        return null;
    }

    public String getActiveChannelFilter() {
        return m_activeChannelFilter;
    }

    public void setActiveChannelFilter(String filter) {
        m_activeChannelFilter = filter;
    }

    public Channel getActiveChannel() {
        return m_activeChannel;
    }

    public void setActiveChannel(Channel channel) {
        m_activeChannel = channel;
    }

    public ChannelRendition getActiveChannelRendition() {
        return m_activeChannelRendition;
    }

    public void setActiveChannelRendition(ChannelRendition rendition) {
        m_activeChannelRendition = rendition;
    }

    public void saveChannelLanguage(String channelId, String language) {
        // The key embeds the id, so channel 42 is stored under channel42_language; commit writes
        // synchronously.
        getPreferences().edit().putString("channel" + channelId + "_language", language).commit();
    }

    public String loadChannelLanguage(String channelId, String defaultLanguage) {
        return getPreferences().getString("channel" + channelId + "_language", defaultLanguage);
    }

    public void saveLastDeviceId(String deviceId) {
        getPreferences().edit().putString("last_device_id", deviceId).commit();
    }

    public String loadLastDeviceId(String defaultDeviceId) {
        return getPreferences().getString("last_device_id", defaultDeviceId);
    }

    //
    // Images
    //

    public BitmapCache getBitmapCache() {
        // Created on first use with the folder named in m_bitmapCacheFolder, then reused.
        if (m_bitmapCache == null) {
            m_bitmapCache = new BitmapCache(m_bitmapCacheFolder);
        }
        return m_bitmapCache;
    }

    public Bitmap getMissingLargeBitmap() {
        if (m_missingLargeBitmap == null) {
            // Both placeholders are 16:9 (320x180 and 160x90), each built on its first request and
            // then shared by every caller.
            m_missingLargeBitmap = placeholder(320, 180);
        }
        return m_missingLargeBitmap;
    }

    public Bitmap getMissingSmallBitmap() {
        if (m_missingSmallBitmap == null) {
            m_missingSmallBitmap = placeholder(160, 90);
        }
        return m_missingSmallBitmap;
    }

    private static Bitmap placeholder(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    //
    // Ads
    //

    public AdMobConfig getAdMobConfig() {
        return m_adMobConfig;
    }

    public void updateAdConfig() {
        new OAuthTask(new AdConfigMethod()) {
            @Override
            protected void onPostExecute(OAuthMethodResult result) {
                if (result.getSuccess()) {
                    // Stored before the observers run, so getAdMobConfig inside adConfigUpdated
                    // returns the new config. A failed load keeps the previous one.
                    m_adMobConfig = ((AdConfigMethod) getMethod()).getAdMobConfig();
                    for (QuarovexApplicationObserver observer : observers()) {
                        observer.adConfigUpdated(QuarovexApplication.this, m_adMobConfig);
                    }
                } else {
                    for (QuarovexApplicationObserver observer : observers()) {
                        observer.adConfigUpdateFailed(QuarovexApplication.this);
                    }
                }
            }
        }.execute();
    }

    //
    // Sign in
    //

    public boolean getIsSignedIn() {
        // Signed in means a session exists, whether or not the OAuthClient currently has a token.
        return m_session != null;
    }

    public OAuthClient getOAuthClient() {
        return m_oauthClient;
    }

    /**
     * Gets a fresh access token for a session that has its password but no token. A session the
     * backend refuses is signed out; a session without a password (Facebook, or one restored with
     * its saved token) keeps its state.
     */
    public void autoLogin() {
        final Session session = m_session;
        // Runs only for a session with a password and no token. A restored or Facebook session has
        // no password, so it returns here.
        if (session == null || session.password() == null || m_oauthClient.getAccessToken() != null) {
            return;
        }
        new OAuthTask(new AuthenticateUserMethod(session.email(), session.password())) {
            @Override
            protected void onPostExecute(OAuthMethodResult result) {
                if (result.getSuccess()) {
                    m_oauthClient.setAccessToken(((AuthenticateUserMethod) getMethod()).getAccessToken());
                } else if (result.getResponse() != null && session == m_session) {
                    onSignOut();
                }
            }
        }.execute();
    }

    public void onSignIn(Session session) {
        // The token saved is whatever the OAuthClient holds now, so the caller must set it on the
        // client before calling this.
        m_session = session;
        getPreferences().edit()
                .putString("session_email", session.email())
                .putString("session_token", m_oauthClient.getAccessToken())
                .commit();
        for (QuarovexApplicationObserver observer : observers()) {
            observer.signInStatusChanged(this, true);
        }
    }

    public void onSignOut() {
        m_session = null;
        // Clearing the token makes later requests go out without an Authorization header.
        m_oauthClient.setAccessToken(null);
        getPreferences().edit().remove("session_email").remove("session_token").commit();
        for (QuarovexApplicationObserver observer : observers()) {
            observer.signInStatusChanged(this, false);
        }
    }

    private Session loadSession() {
        // No saved email means no session.
        String email = getPreferences().getString("session_email", null);
        // The password is not kept on the device; the saved access token stands for it.
        return email == null ? null : new Session(email, null);
    }

    //
    // Messages
    //

    /**
     * An alert over the activity in front, or a toast when there is none.
     */
    public void showMessage(String title, String message) {
        Activity activity = m_activeActivityRef.get();
        // A finishing activity is treated like a missing one, and the message shows as a toast.
        if (activity == null || activity.isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            showAlert(activity, title, message, null);
        }
    }

    /**
     * The dismiss listener may be null; the OK button only closes the dialog.
     */
    public void showAlert(Context context, String title, String message, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /**
     * The activity of this app that was resumed last, null before the first one.
     */
    public ComponentName getActiveActivity() {
        return m_activeActivity;
    }

    public String getVersionName() throws Exception {
        // getPackageInfo is declared to throw NameNotFoundException, hence the throws clause.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    private MediaLinkManager m_mediaLinkManager;

    public MediaLinkManager getMediaLinkManager() {
        // Created on first use and kept for the life of the application.
        if (m_mediaLinkManager == null) {
            m_mediaLinkManager = new MediaLinkManager(this);
        }
        return m_mediaLinkManager;
    }

    public GoogleAnalyticsTracker getTracker() {
        if (m_tracker == null) {
            // The tracker session starts once, on the first call; later calls return the same
            // tracker.
            m_tracker = GoogleAnalyticsTracker.getInstance();
            m_tracker.startNewSession(m_analyticsAccountId, this);
        }
        return m_tracker;
    }
}
