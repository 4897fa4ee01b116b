package com.quarovex.quarovex.fragments;

/**
 * Marks the host of a ContentLandscapeFragment; the controls reach it through ControlsListener.
 */
public interface ContentLandscapeFragmentObserver {
}
