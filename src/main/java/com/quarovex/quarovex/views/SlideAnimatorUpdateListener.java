/*
 * On each frame of a SwipeLayout's integer slide animator, passes the animated value to
 * setSlideLeftOffset; the Integer cast relies on the animator being built with
 * ValueAnimator.ofInt.
 */
package com.quarovex.quarovex.views;

import android.animation.ValueAnimator;

class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeLayout swipeLayout;

    SlideAnimatorUpdateListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        swipeLayout.setSlideLeftOffset(offset);
    }
}
