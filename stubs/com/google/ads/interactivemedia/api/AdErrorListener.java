// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

public interface AdErrorListener {
    void onAdError(AdErrorEvent adErrorEvent);
}
