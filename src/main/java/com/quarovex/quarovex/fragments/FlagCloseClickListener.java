package com.quarovex.quarovex.fragments;

import android.view.View;

/**
 * Forwards a flag-close tap together with its fragment. A null listener makes the click a no-op.
 */
class FlagCloseClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	FlagCloseClickListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		if(listener != null)listener.onFlagCloseClick(fragment);
	}
}
