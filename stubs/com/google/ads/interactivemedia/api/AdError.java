// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
