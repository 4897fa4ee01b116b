/*
 * Turns a tap on the follow button into a request for the opposite of its selected state, sent
 * with the fragment.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class FollowToggleListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	FollowToggleListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onClick(View view)
	{
		if(listener != null)listener.onFollowToggle(!fragment.followButton.isSelected(), fragment);
	}
}
