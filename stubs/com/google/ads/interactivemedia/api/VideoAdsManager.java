// Stand-in for the legacy IMA video-ads SDK (com.google.ads.interactivemedia.api), which loads no ad.
package com.google.ads.interactivemedia.api;

import com.google.ads.interactivemedia.api.player.VideoAdPlayer;

public interface VideoAdsManager extends AdsManager {
    void play(VideoAdPlayer player);
}
