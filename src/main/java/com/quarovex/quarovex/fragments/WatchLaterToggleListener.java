package com.quarovex.quarovex.fragments;

import android.view.View;

class WatchLaterToggleListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	WatchLaterToggleListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		// Passes the inverse of likeButton's current selection as the requested watch-later state.
		// The button is left unchanged.
		if(listener != null)listener.onWatchLaterToggle(!fragment.likeButton.isSelected(), fragment);
	}
}
