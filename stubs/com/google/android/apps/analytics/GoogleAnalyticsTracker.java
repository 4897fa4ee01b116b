// Stand-in for the Google Analytics v1 tracker: records the page views and events it is given;
// dispatch() moves them from pending to dispatched.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker s_instance = new GoogleAnalyticsTracker();

    private final List<String> m_pending = new ArrayList<String>();
    private final List<String> m_dispatched = new ArrayList<String>();
    private String m_accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return s_instance;
    }

    public synchronized void startNewSession(String accountId, Context context) {
        m_accountId = accountId;
    }

    public synchronized void trackPageView(String page) {
        m_pending.add("page " + page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        m_pending.add(String.format("event %s/%s/%s/%d", category, action, label, value));
    }

    /**
     * Sends nothing, unlike the real tracker: it moves pending hits to the dispatched list and
     * always returns true.
     */
    public synchronized boolean dispatch() {
        m_dispatched.addAll(m_pending);
        m_pending.clear();
        return true;
    }

    public synchronized List<String> getDispatched() {
        return new ArrayList<String>(m_dispatched);
    }
}
