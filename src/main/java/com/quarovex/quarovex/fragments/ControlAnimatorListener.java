/*
 * Finishes a fade of a fragment's video controls container. Only a hide animation acts at its end;
 * a show animation leaves the container as the animation left it.
 */
package com.quarovex.quarovex.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ControlAnimatorListener extends AnimatorListenerAdapter
{
	final BaseVideoFragment fragment;

	final boolean visible;

	ControlAnimatorListener(BaseVideoFragment fragment, boolean visible)
	{
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override public void onAnimationEnd(Animator animation)
	{
		if(!visible)
		{
			// Hide the faded-out controls and restore their alpha for the next animation.
			fragment.videoControlsContainer.setVisibility(View.INVISIBLE);
			fragment.videoControlsContainer.setAlpha(1f);
		}
	}
}
