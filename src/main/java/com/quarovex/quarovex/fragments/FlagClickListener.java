package com.quarovex.quarovex.fragments;

import android.view.View;

/**
 * Forwards a flag tap together with its fragment. A null listener makes the click a no-op.
 */
class FlagClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	FlagClickListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		if(listener != null)listener.onFlagClick(fragment);
	}
}
