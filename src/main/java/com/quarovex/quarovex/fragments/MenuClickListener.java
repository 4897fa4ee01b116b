/*
 * Asks the fragment for a presenter on each menu tap and calls its onMenuClick with the fragment;
 * a null presenter ignores the tap.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class MenuClickListener implements View.OnClickListener
{
	final BaseVideoFragment fragment;

	MenuClickListener(BaseVideoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override public void onClick(View view)
	{
		ControlsListener presenter = fragment.createPresenter();

		if(presenter != null)presenter.onMenuClick(fragment);
	}
}
