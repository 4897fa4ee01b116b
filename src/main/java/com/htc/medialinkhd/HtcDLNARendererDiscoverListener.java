package com.htc.medialinkhd;

/**
 * Outcome of one HtcDLNARendererDiscoverer run.
 */
public interface HtcDLNARendererDiscoverListener {
    void onDiscovered(String rendererId, String rendererName);

    void onTimeout();
}
