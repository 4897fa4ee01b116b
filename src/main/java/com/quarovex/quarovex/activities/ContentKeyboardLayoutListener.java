/*
 * Global layout listener that judges whether the soft keyboard is open. It compares the root
 * view's height with the visible window frame, stores the result in the activity's keyboardShown
 * flag and logs only on a change.
 */
package com.quarovex.quarovex.activities;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import com.quarovex.quarovex.util.Logger;

class ContentKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContentActivity activity;
    final View view;

    ContentKeyboardLayoutListener(ContentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override public void onGlobalLayout() {
        final Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // heightDiff is the part of the root view outside the visible frame, e.g. a root of 1920
        // px and a frame from 0 to 1100 gives 820.
        final int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);

        final Resources resources = activity.getResources();
        // The 50 dp base threshold is converted to pixels for this screen's density, so small
        // insets do not count as a keyboard.
        float keyboardThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later 48 dp more is added, e.g. at density 3 the threshold becomes
            // 150 + 144 = 294 px.
            keyboardThreshold += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, resources.getDisplayMetrics());
        }

        if (heightDiff > keyboardThreshold) {
            // The flag and the log change only on a transition, so repeated layouts with the same
            // result stay silent.
            if (!activity.keyboardShown) {
                Logger.debug(ContentActivity.TAG, "Keyboard shown");
                activity.keyboardShown = true;
            }
        } else if (activity.keyboardShown) {
            Logger.debug(ContentActivity.TAG, "Keyboard hidden");
            activity.keyboardShown = false;
        }
    }
}
