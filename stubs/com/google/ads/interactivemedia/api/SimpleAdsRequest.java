// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

public class SimpleAdsRequest {
    public enum AdType {
        VIDEO
    }

    private String m_adTagUrl;
    private AdType m_adType;

    public void setAdTagUrl(String adTagUrl) {
        m_adTagUrl = adTagUrl;
    }

    public void setAdType(AdType adType) {
        m_adType = adType;
    }
}
