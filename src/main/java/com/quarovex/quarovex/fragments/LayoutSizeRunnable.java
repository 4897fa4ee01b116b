/*
 * Writes a computed width and height into a view's layout params and requests a new layout;
 * resizeViews() posts it to the view's message queue. A view without layout params raises
 * AssertionError.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;
import android.view.ViewGroup;

class LayoutSizeRunnable implements Runnable
{
	final VideoFragment fragment;

	final View view;

	final int width, height;

	LayoutSizeRunnable(VideoFragment fragment, View view, int width, int height)
	{
		this.fragment = fragment;
		this.view = view;

		this.width = width;
		this.height = height;
	}

	@Override public void run()
	{
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		if(layoutParams != null)
		{
			layoutParams.width = width;
			layoutParams.height = height;

			view.requestLayout();
		}

		else throw new AssertionError("LayoutParams on TextureView should not be null!");
	}
}
