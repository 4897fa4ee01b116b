/*
 * Base for the app's activities. It fades in on creation and on back navigation, and opens content
 * screens. It keeps one notification popup field that each new popup replaces. It holds a push
 * broadcast receiver that is registered in onResume and unregistered in onPause, so it only
 * receives while the activity is in the foreground.
 */
package com.quarovex.quarovex.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quarovex.quarovex.controls.NotificationPopup;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.livestream.R;

public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {
	
	protected NotificationPopup notificationPopup;

	
	/**
	 * Created once per activity and reused, because onPause must unregister the same instance that
	 * onResume registered.
	 */
	final BroadcastReceiver pushReceiver = new PushBroadcastReceiver(this);
	final String className = getClass().getSimpleName();

	
	void showNotificationPopup(String message) {	
		// Any popup still showing is dismissed before the field is replaced. A popup that has
		// already closed keeps its reference until this overwrite.
		dismissNotificationPopup();
		notificationPopup = new NotificationPopup(getApplicationContext(), message);
	    notificationPopup.show(getWindow().getDecorView().findViewById(android.R.id.content), true, true);
	}
	
	
	//
	// Content
	//
	
	void openContent(Content content) {
		Intent intent = new Intent(this, ContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("content", content);
		intent.putExtras(bundle);
		// ContentActivity's result comes back with request code 0, which subclasses such as
		// StationProfileActivity and SignupActivity handle in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	
	private void setPushReceiverEnabled(boolean enabled) {
		if (enabled) {
			IntentFilter intentFilter = new IntentFilter("com.quarovex.quarovex.RECEIVED_PUSH");
			// Priority only matters for ordered broadcasts, where receivers with higher values are
			// handed the intent first.
			intentFilter.setPriority(2);
			registerReceiver(pushReceiver, intentFilter);
		} else {
			unregisterReceiver(pushReceiver);
		}
	}
	
	
	private void dismissNotificationPopup() {
		if (notificationPopup != null) {
			// The field is cleared only when a showing popup is dismissed.
			if (notificationPopup.isShowing()) {
				notificationPopup.dismiss();
				notificationPopup = null;
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	
	@Override
	protected void onDestroy() {
		dismissNotificationPopup();
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		// Unregistering before super.onPause mirrors onResume, which registers before
		// super.onResume, so the pair stays balanced each time the activity comes to the
		// foreground.
		setPushReceiverEnabled(false);
		super.onPause();
	}


	@Override
	protected void onResume() {
		setPushReceiverEnabled(true);
		super.onResume();
	}	
	
}
