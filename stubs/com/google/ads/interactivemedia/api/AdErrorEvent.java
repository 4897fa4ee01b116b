// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

public class AdErrorEvent {
    private final AdError m_error;

    public AdErrorEvent(AdError error) {
        m_error = error;
    }

    public AdError getError() {
        return m_error;
    }
}
