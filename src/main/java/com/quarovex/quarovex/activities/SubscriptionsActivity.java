/*
 * Screen that hosts SubscriptionsFragment in the content container. showFragment replaces the
 * container and adds a back stack entry each time, so even the first fragment is an entry.
 * onBackPressed therefore pops only while more than one entry exists and otherwise finishes with
 * RESULT_CANCELED.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.os.Bundle;

import com.quarovex.quarovex.fragments.SubscriptionsFragment;
import com.quarovex.livestream.R;

public class SubscriptionsActivity extends BaseActivity {
	
	private static final String TAG = SubscriptionsActivity.class.getSimpleName();
	
	private SubscriptionsFragment subscriptionsFragment;

	
	private void showFragment(android.support.v4.app.Fragment fragment) {
		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.content_container, fragment);
		trans.addToBackStack(null);
		trans.commit();
	}
	
	
	private void showSubscriptions() {
		// The fragment is created once and reused by later calls.
		if (subscriptionsFragment == null) {
			subscriptionsFragment = SubscriptionsFragment.newInstance();
		}
		showFragment(subscriptionsFragment);
	}
	
	
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			super.onBackPressed();
		} else {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscriptions);
		
		// On re-creation the fragment manager restores the fragment and its back stack, so it is
		// added only on first creation.
		if (savedInstanceState == null) {
			showSubscriptions();
		}
	}

}
