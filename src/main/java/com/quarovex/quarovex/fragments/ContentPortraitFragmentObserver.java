package com.quarovex.quarovex.fragments;

/**
 * Marks the host of a ContentPortraitFragment; the controls reach it through ControlsListener.
 */
public interface ContentPortraitFragmentObserver {
}
