/*
 * Runnable that dismisses its NotificationPopup when the popup's handler runs it.
 */
package com.quarovex.quarovex.controls;

class DismissRunnable implements Runnable {

	final NotificationPopup popup;
	
	DismissRunnable(NotificationPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void run() {
		popup.dismiss();
	}
	
}
