/*
 * Asks the fragment for a presenter on each tap and passes it the fragment's user; a null
 * presenter ignores the tap.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class UserClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	UserClickListener(BaseVideoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onClick(View view)
	{
		ControlsListener presenter = fragment.createPresenter();

		if(presenter != null)presenter.onUserSelected(fragment.user);
	}
}
