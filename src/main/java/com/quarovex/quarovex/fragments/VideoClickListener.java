package com.quarovex.quarovex.fragments;

import android.view.View;

/**
 * Forwards a video tap together with its fragment. A null listener makes the click a no-op.
 */
class VideoClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	VideoClickListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		if(listener != null)listener.onVideoClick(fragment);
	}
}
