// Stand-in for the legacy AdMob SDK (com.google.ads): a banner view that loads nothing; every
// load reports "no fill" to its listener.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener m_listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (m_listener != null) {
            m_listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public void destroy() {
        m_listener = null;
    }
}
