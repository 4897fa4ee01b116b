// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
// A request ends with an error event to the error listeners; no ads manager is ever loaded.
package com.google.ads.interactivemedia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedEvent {
        AdsManager getManager();
    }

    public interface AdsLoadedListener {
        void onAdsLoaded(AdsLoadedEvent adsLoadedEvent);
    }

    private final List<AdErrorListener> m_errorListeners = new ArrayList<AdErrorListener>();
    private final List<AdsLoadedListener> m_loadedListeners = new ArrayList<AdsLoadedListener>();

    public AdsLoader(Context context) {
    }

    public void addAdErrorListener(AdErrorListener listener) {
        m_errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        m_loadedListeners.add(listener);
    }

    public void requestAds(SimpleAdsRequest request) {
        for (AdErrorListener listener : m_errorListeners) {
            listener.onAdError(new AdErrorEvent(new AdError("no ad")));
        }
    }
}
