/*
 * Animator update listener that slides the home tab view by setting its bottom margin to each
 * animated value.
 */
package com.quarovex.quarovex.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class HomeSlideAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	
	final HomeActivity activity;
	
	
	HomeSlideAnimatorListener(HomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.tabView.getLayoutParams();
        // The animator must produce Integer values, such as one built with ValueAnimator.ofInt;
        // other value types fail this cast.
        layoutParams.setMargins(0, 0, 0, (Integer) animation.getAnimatedValue());
        activity.tabView.setLayoutParams(layoutParams);
	}

}
