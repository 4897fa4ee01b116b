/*
 * Click listener that dismisses the NotificationPopup it was built with, whichever view was
 * clicked.
 */
package com.quarovex.quarovex.controls;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final NotificationPopup popup;
	
	DismissClickListener(NotificationPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
