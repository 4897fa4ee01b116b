/*
 * Startup screen that leads from launch to the home screen. Each attempt starts through
 * scheduleDelayedStep, one second later. checkServiceStatus needs a network connection before it
 * runs ServiceCheckTask. setupPushRegistration checks Play Services and reuses a GCM registration
 * ID stored for the current app version, or registers one through GcmRegistrationTask.
 * continueAfterRegistration refreshes the stored session or logs in as a guest, and onSuccess
 * chains from session to current user to HomeActivity. Failed requests schedule another attempt,
 * and home's result code decides whether the splash exits or starts over.
 */
package com.quarovex.quarovex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.api.methods.CurrentUserMethod;
import com.quarovex.quarovex.data.api.methods.GuestLoginMethod;
import com.quarovex.quarovex.data.api.methods.RefreshSessionMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.managers.NetworkManager;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.dialogs.AlertInfoDialogObserver;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

public class SplashActivity extends BaseActivity implements AlertInfoDialogObserver, RestMethodCallback {
	
	static final String TAG = SplashActivity.class.getSimpleName();
	
	/**
	 * Set in setupPushRegistration once Play Services is available; regId is empty there when no
	 * usable stored ID exists.
	 */
	com.google.android.gms.gcm.GoogleCloudMessaging gcm;
	String regId;
	
	private String getStoredRegistrationId(Context context) {
	    String registrationId = AppSettings.getInstance().getDevicePushToken();
	    // An empty result from this method means register again, whether nothing was stored or the
	    // stored ID is out of date.
	    if (registrationId.isEmpty()) {
	        Logger.log(TAG, "Registration not found");
	        return "";
	    }
	    
	    // A stored registration ID is only reused for the app version it was saved with
	    int registeredVersion = AppSettings.getInstance().getAppVersion();
	    int currentVersion = getAppVersion(context);
	    // Example: an ID saved under version code 12 is dropped once the installed version code is
	    // 13, which forces a new registration.
	    if (registeredVersion != currentVersion) {
	        Logger.log(TAG, "App version changed");
	        return "";
	    }
	    
	    return registrationId;
	}
	
	/**
	 * Saves the token with the current version code, so getStoredRegistrationId can later tell
	 * whether it still belongs to the installed build.
	 */
	void storeRegistrationId(Context context, String regId) {
	    int appVersion = getAppVersion(context);
	    Logger.log(TAG, "Saving regId on app version " + appVersion);
	    AppSettings.getInstance().setDevicePushToken(regId);
	    AppSettings.getInstance().setAppVersion(appVersion);
	}
	
	/**
	 * Reads this package's versionCode. The lookup names the app's own package, so
	 * NameNotFoundException is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	

	/**
	 * Posts CheckServiceStatusRunnable to run 1000 ms later. Called at creation, after any failed request
	 * and when home returns result 3.
	 */
	private void scheduleDelayedStep() {
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, such as the main thread. Nothing here cancels earlier posts, so each call adds
		// another pending attempt.
		new Handler().postDelayed(new CheckServiceStatusRunnable(this), 1000);
	}
	
	private void startHomeActivity() {
		// Request code 0 is the case onActivityResult reads for home's result codes 3 and 4.
		startActivityForResult(new Intent(this, HomeActivity.class), 0);
	}
	
	
	/**
	 * Checks that Google Play Services is available. If the error is
	 * recoverable the error dialog is shown, otherwise the activity finishes.
	 */
	private boolean checkPlayServices() {
	    int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    // Any result other than SUCCESS returns false. Recoverable errors get the Play Services
	    // error dialog; others finish the splash.
	    if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
	        if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
	        } else {
	            Logger.log(TAG, "This device is not supported for Google Play Services");
	            finish();
	        }
	        return false;
	    }
	    return true;
	}
	
	
	private void registerInBackground() {
		new GcmRegistrationTask(this).execute(null, null, null);
	}	
	
	
	/**
	 * With a stored session the session is refreshed, otherwise loginGuest runs without
	 * one. Results arrive in onSuccess or onFailure.
	 */
	final void continueAfterRegistration() {
		// Authorize session regardless
		Session session = Session.getStoredSession();
		
		if (session != null) {
			// If session found, refresh
			UsersService.refreshSession(session, this);
		} else {
			UsersService.loginGuest(this);
		}
	}
	
	
	@Override
	public void onResult(Bundle data, AlertInfoDialogFragment fragment) {
		// Only the NoNetwork action finishes the splash. UpdateGooglePlayServices, an unknown
		// action or a dialog without data leaves it open, and this method schedules no new
		// attempt.
		if (data != null) {
			ServiceStatus errorAction = (ServiceStatus)(data.getSerializable("action"));
			if (errorAction != null) {
				switch (errorAction) {
				case NoNetwork:
					finish();
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * Session results store the session and then fetch the current user. Only a CurrentUserMethod result
	 * opens home. Any other method type is ignored.
	 */
	@Override
	public void onSuccess(RestMethod method) {
		if (method instanceof RefreshSessionMethod) {
			// Both session sources lead to the same next step: the session becomes current, then
			// the current-user request runs with this activity as callback, so its result comes
			// back here as a CurrentUserMethod.
			Session.setCurrent(((RefreshSessionMethod)method).getSession());
			
			UsersService.fetchCurrentUser(this);
			
		} else if (method instanceof GuestLoginMethod) {
			Session.setCurrent(((GuestLoginMethod)method).getSession());
			
			UsersService.fetchCurrentUser(this);
			
		} else if (method instanceof CurrentUserMethod) {
			CurrentUserMethod currentUserMethod = (CurrentUserMethod)method;
			AnalyticsHelper.trackLogin(currentUserMethod.getUser());
			User.setCurrent(currentUserMethod.getUser());
			
			// Home is started for a result; its result code is handled in onActivityResult under
			// request code 0.
			startHomeActivity();
		}
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		// Any failed request (session refresh, guest login or user fetch) schedules another
		// attempt one second later. This class keeps no retry count or limit.
		scheduleDelayedStep();
	}
	
	
	protected void setupPushRegistration() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		// Without usable Play Services the spinner is hidden and an alert carrying
		// UpdateGooglePlayServices is shown instead of continuing the startup chain.
		if (checkPlayServices()) {
	        gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
	        regId = getStoredRegistrationId(this);
	        // An empty regId means nothing was stored or the ID belonged to another app version,
	        // so a new registration runs; otherwise startup continues straight to session
	        // handling.
	        if (regId.isEmpty()) {
	            registerInBackground();
	        } else {
	        	Logger.log(TAG, "Reusing GCM registration ID = " + regId);
	        	continueAfterRegistration();
	        }
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			Logger.log(TAG, "No valid Google Play Services APK found.");
			Bundle data = new Bundle();
			data.putSerializable("action",  ServiceStatus.UpdateGooglePlayServices);
			AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", "Please update your Google Play Services", R.drawable.icon_error, data);
		}
	}
	
	
	protected void checkServiceStatus() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		
		// Offline, no task starts. The spinner is hidden again and the alert carries NoNetwork,
		// which onResult answers by finishing the splash.
		if (NetworkManager.getInstance().isConnected()) {
			// Launch service status task
			new ServiceCheckTask(this).execute(AppSettings.getInstance().getStatusUrl());
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			Bundle data = new Bundle();
			data.putSerializable("action",  ServiceStatus.NoNetwork);
			AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", "No network connectivity", R.drawable.icon_error, data);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Home
		case 0:
			// Result 4 from home is passed up with setResult(4) and also ends the splash. Result 3
			// restarts the startup sequence after one second. Any other result leaves the splash
			// open and idle.
			switch (resultCode) {
			case 4:
				setResult(4);
				finish();
				break;
			case 3:
				scheduleDelayedStep();
				break;
			default:
				break;
			}
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AnalyticsHelper.trackScreenView("Splash");
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		Drawable progressBarSpinner = new SpinnerDrawable(this, getResources().getColor(R.color.white_progressbar), 3.0F);		
		progressBar.setIndeterminateDrawable(progressBarSpinner);
		// The spinner stays hidden until checkServiceStatus makes it visible.
		progressBar.setVisibility(View.INVISIBLE);
		
		// The first attempt runs one second after creation, not immediately.
		scheduleDelayedStep();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to a running splash finishes it instead of starting the sequence
		// again.
		finish();
	}	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
