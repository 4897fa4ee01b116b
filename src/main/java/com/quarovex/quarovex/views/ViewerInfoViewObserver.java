package com.quarovex.quarovex.views;

/**
 * Observer slot of ViewerInfoView; it is told nothing yet.
 */
public interface ViewerInfoViewObserver {
}
