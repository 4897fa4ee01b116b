/*
 * Receives clicks on a ViewerView.
 */
package com.quarovex.quarovex.views;

public interface ViewerObserver {
    void onViewerClicked(ViewerView viewerView);
}
