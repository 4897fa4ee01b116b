/*
 * When a SwipeLayout slide animation ends, stores the target menu state given at construction in
 * swipeMenuShown, then calls onSwipeMenuShown with it, so the flag changes only when the motion is
 * done.
 */
package com.quarovex.quarovex.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimatorListener extends AnimatorListenerAdapter {
    final SwipeLayout swipeLayout;
    final boolean menuShown;

    SlideAnimatorListener(SwipeLayout swipeLayout, boolean menuShown) {
        this.swipeLayout = swipeLayout;
        this.menuShown = menuShown;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        swipeLayout.swipeMenuShown = menuShown;
        swipeLayout.onSwipeMenuShown(menuShown);
    }
}
