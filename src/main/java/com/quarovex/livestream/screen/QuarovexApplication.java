package com.quarovex.livestream.screen;

import android.app.Application;

/**
 * The application. Both flows reach it through getInstance(), which holds the running instance.
 */
public class QuarovexApplication extends Application {
    private static QuarovexApplication m_instance;

    public static QuarovexApplication getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
    }

    private MediaLinkManager m_mediaLinkManager;

    public MediaLinkManager getMediaLinkManager() {
        if (m_mediaLinkManager == null) {
            m_mediaLinkManager = new MediaLinkManager(this);
        }
        return m_mediaLinkManager;
    }
}
