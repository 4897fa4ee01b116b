/*
 * Runs the home screen: two tabs that swap a feed fragment and a stations fragment into one
 * container, a bottom tab bar that slides away on scroll down and returns on scroll up, and
 * navigation to settings, profile, login and station profiles. Fragments report through observer
 * interfaces, and this activity starts the other screens with request codes and handles their
 * results in onActivityResult. logout clears session and user and finishes with result 3, and the
 * exit dialog finishes with result 4. Link extras kept in AppSettings are opened on a fresh create
 * and on each new intent, then cleared.
 */
package com.quarovex.quarovex.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.ContentsService;
import com.quarovex.quarovex.data.fetch.SocialService;
import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.managers.BillingManager;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.quarovex.dialogs.AlertDialogObserver;
import com.quarovex.quarovex.fragments.FeedFragment;
import com.quarovex.quarovex.fragments.FeedFragmentObserver;
import com.quarovex.quarovex.fragments.StationsFragment;
import com.quarovex.quarovex.fragments.StationsFragmentObserver;
import com.quarovex.quarovex.fragments.TabBaseFragment;
import com.quarovex.quarovex.fragments.TabBaseFragmentObserver;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

/**
 * Home screen with two tabs, Feed and Stations. Request codes: 0 content, 1 station profile, 2
 * login, 3 settings, 4 profile, 5 station filter.
 */
public class HomeActivity extends BaseActivity implements AlertDialogObserver, FeedFragmentObserver, StationsFragmentObserver, TabBaseFragmentObserver {
	
	private static final String TAG = HomeActivity.class.getSimpleName();
	
	private ImageButton feedButton;
	private TextView feedTextView;
	private ImageButton stationsButton;
	private TextView stationsTextView;
	
	/**
	 * Null until the first selectTab, so that first call always goes ahead.
	 */
	private HomeTab currentTab;
	
	private FeedFragment feedFragment;
	private StationsFragment stationsFragment;
	View tabView;
	private ValueAnimator tabAnimator;
	
	//
	// Navigation
	//
	
	void selectTab(HomeTab tab) {
		// Choosing the current tab again does nothing. Otherwise both tabs are reset to inactive
		// icons and gray labels before the chosen one is made active.
		if (currentTab != tab) {
			feedButton.setImageResource(R.drawable.nav_home_inactive);
			stationsButton.setImageResource(R.drawable.nav_stations_inactive);
			
			int green = getResources().getColor(R.color.quarovex_green);
			int gray = getResources().getColor(R.color.quarovex_gray);
			feedTextView.setTextColor(gray);
			stationsTextView.setTextColor(gray);
			
			switch (tab) {
			case Feed:
				// Each tab fragment is created on first use and then reused, so switching back
				// shows the same instance.
				if (feedFragment == null)
					feedFragment = FeedFragment.newInstance();
				showFragment(feedFragment);
				feedButton.setImageResource(R.drawable.nav_home_active);
				feedTextView.setTextColor(green);
				break;
			case Stations:
				if (stationsFragment == null) {
					stationsFragment = StationsFragment.newInstance();
				}
				showFragment(stationsFragment);
				stationsButton.setImageResource(R.drawable.nav_stations_active);
				stationsTextView.setTextColor(green);
				break;
			}
			
			currentTab = tab;
		}
	}
	
	private void showFragment(android.support.v4.app.Fragment fragment) {
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // No addToBackStack: back does not undo tab switches, and onBackPressed shows the exit
        // dialog instead.
        ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(TAG, "onNewIntent");
		openPendingExtras();
	}
	
	//
	// Feed
	// 
	
	@Override
	public void onContentSelected(FeedFragment fragment, Content content) {
		openContent(content);
	}
	
	@Override
	public void onUserSelected(FeedFragment fragment, User user) {
		openStationProfile(user);
	}
	
	@Override
	public void onProfileClick(FeedFragment fragment) {
		openProfile();
	}
	
	@Override
	public void onSettingsClick(FeedFragment fragment) {
		openSettings();
	}
	
	/**
	 * Raw scroll offsets are ignored; only the direction events below move the tab bar.
	 */
	@Override
	public void onScrolled(int scrollY, int yDirection, TabBaseFragment fragment) {
	}
	
	/**
	 * Animates the bar's bottom margin over 300 ms from its current value to 0 to show it, or to
	 * minus its height to hide it; a 56-pixel bar goes from 0 to -56. Each animated value goes to
	 * a listener that is given this activity.
	 */
	public void setTabBarVisible(boolean enabled) {
		Logger.log(TAG, String.format("showTabBar %s", Boolean.toString(enabled)));
		if (tabView != null) {
			RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams)tabView.getLayoutParams();
			if (tabLayoutParams != null) {
				int marginBottom = (enabled ? 0 : -tabView.getHeight());
				
				// A running animation is cancelled first, so the new one starts from the current
				// margin instead of running alongside it.
				if (tabAnimator != null) {
					if (tabAnimator.isStarted()) {
						tabAnimator.cancel();
					}
				}
				
		        tabAnimator = ValueAnimator.ofInt(tabLayoutParams.bottomMargin, marginBottom);
		        tabAnimator.addUpdateListener(new HomeSlideAnimatorListener(this));
		        tabAnimator.setDuration(300);
		        tabAnimator.start();
			}
		}
	}
	
	@Override
	public void onScrollUp(TabBaseFragment fragment) {
		Logger.log(TAG, "onScrollUp");
		setTabBarVisible(true);
	}
	
	@Override
	public void onScrollDown(TabBaseFragment fragment) {
		Logger.log(TAG, "onScrollDown");
		setTabBarVisible(false);
	}
	
	//
	// Stations (and Content)
	//
	
	@Override
	public void onContentSelected(StationsFragment fragment, Content content) {
		openContent(content);
	}
	
	@Override
	public void onUserSelected(StationsFragment fragment, User user) {
		openStationProfile(user);
	}
	
	@Override
	public void onSettingsClick(StationsFragment fragment) {
		openSettings();
	}
	
	@Override
	public void onProfileClick(StationsFragment fragment) {
		openProfile();
	}
	
	@Override
	public void onLoginRequired(StationsFragment fragment) {
		openLogin();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: // Content
			onProfileResult(resultCode, data);
			break;
			
		case 2: // Login
			// Only result code 2 from login reloads the stations list.
			if (resultCode == 2) {
				stationsFragment.reloadStations();
			}
			break;
			
		case 3: // Settings
			onSettingsResult(resultCode, data);
			// Settings reports a confirmed logout with result 3, as the profile does.
		case 4: // Profile
			if (resultCode == 3) {
				requestLogout();
			}
			break;
			
		case 5: // Filter
			// A filter returned under the key "filter" is handed to the stations fragment; a
			// cancel leaves the filter unchanged.
			if (resultCode == RESULT_OK && data != null) {
				stationsFragment.setFilter(data.getParcelableExtra("filter"));
			}
			break;
		}
	}
	
	//
	// Settings
	//
	
	private void openSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Logs out only for RESULT_OK with an "action" extra equal to "logout" in any letter case.
	 */
	public void onSettingsResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String action = extras.getString("action");
					if (action != null) {
						if (action.equalsIgnoreCase("logout")) {
							requestLogout();
						}
					}
				}
			}
		}
	}
	
	//
	// Profile
	//
	
	private void openProfile() {
		Intent intent = new Intent(this, ProfileActivity.class);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * The user is passed as a Parcelable under "user". The result comes back with request code 1,
	 * which onActivityResult does not handle.
	 */
	void openStationProfile(User user) {
		Intent intent = new Intent(this, StationProfileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", user);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * A result that carries a user under "user" opens that user's station profile; any other
	 * result is ignored.
	 */
	public void onProfileResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.containsKey("user")) {
						User user = bundle.getParcelable("user");
						if (user != null) {
							openStationProfile(user);
						}
					}
				}
			}
		}
	}
	
	//
	// Logout
	//
	
	final void openLogin() {
		Intent intent = new Intent(this, LoginSelectActivity.class);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Finishes with result code 3, the same code onActivityResult treats as a logout from the
	 * child screens.
	 */
	final void logout() {
		AnalyticsHelper.trackLogout();
		Session.clearCurrent();
		User.clearCurrent();
		setResult(3);
		finish();
	}
	
	private void requestLogout() {
		String token = AppSettings.getInstance().getDevicePushToken();
		// Without a push token the logout happens at once. With a token, unregisterDeviceToken is called
		// first and logout is not called here.
		if (token != null) {
			SocialService.unregisterDeviceToken(AppSettings.getInstance().getDevicePushToken(), new HomeLogoutCallback(this));
		}
		else {
			logout();
		}
	}
	
	//
	// Alert dialogs
	//
	
	@Override
	public void onResult(Bundle bundle, boolean positive, AlertDialogFragment alertDialogFragment) {
		// Only a positive answer to a dialog whose bundle holds the Exit action ends the app.
		if (positive) {
			if (bundle != null) {
				if (bundle.containsKey("action")) {
					MenuAction action = (MenuAction)bundle.getSerializable("action");
					switch (action) {
					case Exit:
						exitApp();
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	private void exitApp() {
		// Result code 4 marks a user exit, separate from logout's 3.
		setResult(4);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("action", MenuAction.Exit);
		// Back never steps between tabs; it always asks for confirmation first.
		AlertDialogFragment.show(getSupportFragmentManager(), "Exit quarovex", "Are you sure?", -1, "Yes", "No", bundle); 
	}
	
	//
	// Entry point
	//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
		
		feedButton = (ImageButton)findViewById(R.id.feed_button);
		feedButton.setOnClickListener(new HomeFeedClickListener(this));
		feedTextView = (TextView)findViewById(R.id.feed_textview);
		stationsButton = (ImageButton)findViewById(R.id.stations_button);
		stationsButton.setOnClickListener(new HomeStationsClickListener(this));
		stationsTextView = (TextView)findViewById(R.id.stations_textview);
		tabView = findViewById(R.id.tab_view);
		
		// On recreation the fragment manager restores the fragment that was shown, so no tab is
		// selected here and the extras are not opened again.
		if (savedInstanceState == null) {
			// A first run or a guest session opens Stations. Clearing the first-run flag makes
			// later launches open Feed for signed-in users.
			if (AppSettings.getInstance().isFirstRun() || Session.getCurrent().getGuest()) {
				AppSettings.getInstance().setFirstRun(false);
				selectTab(HomeTab.Stations);
			}
			else {
				selectTab(HomeTab.Feed);
			}
			// Enable billing
			BillingManager.getInstance();
			openPendingExtras();
		}
	}
	
	/**
	 * Content wins: when both ids are present only the content is fetched. The extras are cleared
	 * even when neither id is present, so each set is acted on only once.
	 */
	private void openPendingExtras() {
		if (AppSettings.getInstance().getExtras() != null) {
			String stationId = AppSettings.getInstance().getExtras().getString("station");
			String contentId = AppSettings.getInstance().getExtras().getString("content");
			
			if (contentId != null) {
				ContentsService.fetchContentById(contentId, false, new HomeContentLoadCallback(this));
			}
			else if (stationId != null) {
				StationsService.fetchStationById(stationId, new HomeStationLoadCallback(this));
			}
			AppSettings.getInstance().setExtras(null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
