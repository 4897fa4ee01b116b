/*
 * Holds just the ViewerInfoView it serves and keeps no state, so repeated taps all reach the view
 * unfiltered.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ViewerInfoFollowClickListener implements View.OnClickListener {
    final ViewerInfoView infoView;

    ViewerInfoFollowClickListener(ViewerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {
        // Every tap delegates to toggleFollow.
        infoView.toggleFollow();
    }
}
