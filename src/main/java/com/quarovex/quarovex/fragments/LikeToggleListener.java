package com.quarovex.quarovex.fragments;

import android.view.View;

class LikeToggleListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	LikeToggleListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		// Passes the inverse of likeButton's current selection as the requested like state.
		// The button is left unchanged.
		if(listener != null)listener.onLikeToggle(!fragment.likeButton.isSelected(), fragment);
	}
}
