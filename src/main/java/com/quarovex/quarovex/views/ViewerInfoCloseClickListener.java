package com.quarovex.quarovex.views;

import android.view.View;

class ViewerInfoCloseClickListener implements View.OnClickListener {
    final ViewerInfoView infoView;

    ViewerInfoCloseClickListener(ViewerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {
        // Every tap delegates to toggleFollow.
        infoView.toggleFollow();
    }
}
