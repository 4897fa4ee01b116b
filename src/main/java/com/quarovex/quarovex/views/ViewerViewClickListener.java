/*
 * Reports a click on a ViewerView as onViewerClicked to the view's observer, and does nothing when
 * none is set.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ViewerViewClickListener implements View.OnClickListener {
    final ViewerView viewerView;

    ViewerViewClickListener(ViewerView viewerView) {
        this.viewerView = viewerView;
    }

    @Override
    public void onClick(View v) {
        ViewerObserver observer = viewerView.getObserver();
        if (observer != null) {
            observer.onViewerClicked(viewerView);
        }
    }
}
