// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

public interface AdsManager {
    enum AdEventType {
        COMPLETE
    }

    interface AdEvent {
        AdEventType getEventType();
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    void addAdErrorListener(AdErrorListener listener);

    void addAdEventListener(AdEventListener listener);

    void unload();
}
