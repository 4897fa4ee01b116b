/*
 * Forwards a click to the primary action of a SettingFindUsOnView. The observer is looked up per
 * click, so one set later is still reached, and a click with no observer does nothing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class SettingFindUsOnViewPrimaryClickListener implements View.OnClickListener {
    final SettingFindUsOnView findUsOnView;

    SettingFindUsOnViewPrimaryClickListener(SettingFindUsOnView findUsOnView) {
        this.findUsOnView = findUsOnView;
    }

    @Override
    public void onClick(View v) {
        SettingFindUsOnViewObserver observer = findUsOnView.getObserver();

        if (observer != null)
            observer.onFindUsOnPrimaryAction(findUsOnView);
    }
}
