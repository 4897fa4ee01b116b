package com.quarovex.quarovex.fragments;

import android.view.View;

/**
 * Forwards a play tap together with its fragment. A null listener makes the click a no-op.
 */
class PlayClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	PlayClickListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		if(listener != null)listener.onPlayClick(fragment);
	}
}
