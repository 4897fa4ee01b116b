/*
 * Forwards a click to the secondary action of a SettingFindUsOnView. The observer is looked up per
 * click, so one set later is still reached, and a click with no observer is ignored.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class SettingFindUsOnViewSecondaryClickListener implements View.OnClickListener {
    final SettingFindUsOnView findUsOnView;

    SettingFindUsOnViewSecondaryClickListener(SettingFindUsOnView findUsOnView) {
        this.findUsOnView = findUsOnView;
    }

    @Override
    public void onClick(View v) {
        SettingFindUsOnViewObserver observer = findUsOnView.getObserver();

        if (observer != null)
            observer.onFindUsOnSecondaryAction(findUsOnView);
    }
}
