// Stand-in for the New Relic agent: counts started activities to know whether the app is in front.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor s_instance = new ApplicationStateMonitor();

    private int m_startedActivities;

    public static ApplicationStateMonitor getInstance() {
        return s_instance;
    }

    public synchronized void activityStarted() {
        m_startedActivities++;
    }

    public synchronized void activityStopped() {
        if (m_startedActivities > 0) {
            m_startedActivities--;
        }
    }
}
