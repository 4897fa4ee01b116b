/*
 * Click handler that selects the Stations tab in the home activity; unlike the feed tab it has no
 * guest check.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class HomeStationsClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	
	HomeStationsClickListener(HomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		// Open stations
		activity.selectTab(HomeTab.Stations);
	}

}
