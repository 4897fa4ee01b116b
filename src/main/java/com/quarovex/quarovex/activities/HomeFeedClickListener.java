/*
 * Click handler for the feed tab. It checks the current session and opens login for a guest, or
 * selects the Feed tab for anyone else.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

import com.quarovex.quarovex.data.objects.Session;

class HomeFeedClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	
	HomeFeedClickListener(HomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		// Guests are sent to login, others open the feed
		if (Session.getCurrent().getGuest()) {
			activity.openLogin();
		} else {
			activity.selectTab(HomeTab.Feed);
		}
	}

}
