package com.quarovex.livestream.screen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.quarovex.android.quarovex.GAUtils;
import com.quarovex.android.quarovex.model.PushNotification;
import com.quarovex.android.quarovex.view.ChannelViewActivity;
import com.quarovex.android.quarovex.view.RenditionEmptyException;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.AdMobConfig;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.quarovex.livestream.network.NetworkChecker;
import com.quarovex.livestream.utils.ChannelListAdapter;

public class ChannelListTabletActivity extends ChannelViewActivity implements QuarovexAdView.QuarovexAdViewObserver, FeedbackDialog.FeedbackDialogObserver, QuarovexApplication.QuarovexApplicationObserver
{
	//
	// Constants
	//

	private static final int VIDEO_PLAYER_ACTIVITY_CODE = 1;
	private static String mTag = "ChannelListTabletActivity";

	//
	// Instance Members
	//

	private ChannelListAdapter mImageAdapter;
	private GridView mGridView;
	private Button mSignInButton;
	private PushNotification mNotification;

	//
	// Inner Class
	//

	// The BroadcastReceiver that handles incoming push notification broadcasts.
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final PushNotification notification = PushNotification.getFromIntent(intent);
			// Notifications aimed at this activity are handled here; all others are only
			// considered for later delivery.
			if (notification.checkTarget(ChannelListTabletActivity.class))
			{
				if (notification.isFromGCM())
				{
					// Track the incoming push notification.
					GAUtils.trackPageEvent("Push", "Clicked", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									GAUtils.trackPageEvent("Push", "Played", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);
									openChannelByShortName(notification);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
								default:
									break;
							}
						}
					};

					// Only the positive button plays the channel; negative or any other choice
					// dismisses without action.
					notification.show(context, listener);
				}
				else
				{
					// Simply play the channel
					openChannelByShortName(notification);
				}
			}
			else
			{
				ComponentName cn = QuarovexApplication.getInstance().getActiveActivity();
				String className = cn.getClassName();

				// If the active activity is not the Quarovex application activity then save the notification for later delivery.
				if (!className.startsWith("com.quarovex"))
				{
					// Save the intent for later processing
					setIntent(intent); // getIntent will return this one.
				}
			}
		}
	};

	public ChannelListTabletActivity(){
		super();
		// Marks this activity as the tablet variant for the shared channel-view code.
		this.setTablet(true);
	}

	//
	// UI State
	//

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Turn off the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Window features must be requested before content is set, so the title bar is turned off
		// first.
		setContentView(R.layout.channels_screen_tablet);

		super.onCreate(savedInstanceState); // make sure super gets called

		QuarovexApplication app = QuarovexApplication.getInstance();
		app.addObserver(this);

		// Load the cached values.
		setCurrentChannel(app.getActiveChannel());
		setCurrentRendition(app.getActiveChannelRendition());

		// Register for receiving the push notification
		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION"));

		Spinner languageSpinner = (Spinner) findViewById(R.id.languageSpinner);

		// Restore the Grid View; it comes before the filter spinner, whose selection handler uses it.
		mGridView = (GridView) findViewById(R.id.GridView01);
		// openChannelByShortName reads this flag to decide between playing now and deferring to
		// channelListUpdated, so it must be set before any notification can arrive.
		mChannelListUpdated = !app.getChannelList().isEmpty(); // set before changing the adapter.
		mImageAdapter = new ChannelListAdapter(this, app.getChannelList());
		mImageAdapter.setFilter(app.getActiveChannelFilter());
		mGridView.setAdapter(mImageAdapter);
		mGridView.invalidate();

		updateChannelFilters();

		// Set activity state based on current values.
		restoreActiveChannel();
		restoreActiveChannelFilter();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				int m_position = position;

				// Tapping a grid item only selects the channel; playback needs the play button.
				Channel channel = (Channel) mImageAdapter.getItem(m_position);
				setActiveChannel(channel, false);
			}
		});

		ImageView playButton = (ImageView) findViewById(R.id.playbutton);
		playButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				playChannel();
			}
		});

		// Set up sign in button.
		mSignInButton = (Button)findViewById(R.id.signin_button);
		mSignInButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// if we're already signed in, this button will sign them out.
				if (QuarovexApplication.getInstance().getIsSignedIn())
					QuarovexApplication.getInstance().onSignOut();
				else
				{
					Intent intent = new Intent(ChannelListTabletActivity.this, SignInTabletActivity.class);
					startActivity(intent);
				}
			}
		});

		// The label shows the action the button will take, not the current state.
		mSignInButton.setText(QuarovexApplication.getInstance().getIsSignedIn() ? "Sign Out" : "Sign In");

		// Set up the language selection spinner.
		languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				Channel channel = getCurrentChannel();
				if (channel != null)
				{
					// Retrieve the selected language

					String language = parent.getItemAtPosition(pos).toString();

					// Save the selected language for the channel
					app.saveChannelLanguage(String.valueOf(channel.id()), language);
					// The chosen language is saved per channel id before the view is reloaded.
					reloadByLanguage(language);
				}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				// Do nothing.
			}
		});

		TextView channelDescriptionTextView = (TextView)findViewById(R.id.channelpage_channeldescription);
		channelDescriptionTextView.setMaxLines(3);
		channelDescriptionTextView.setMovementMethod(new ScrollingMovementMethod());

		app.autoLogin();

		// Try to use the cached ad config before getting the one from the server.
		AdMobConfig adMobConfig = QuarovexApplication.getInstance().getAdMobConfig();
		if (adMobConfig != null)
		{
			updateAdView(adMobConfig, this);
		}
		// The cached config is shown at once; the fresh one arrives later through adConfigUpdated.
		app.updateAdConfig();
	}

	@Override
	protected void onStart()
	{
	    // Reapplies the current channel so the detail panel reflects it each time the activity
	    // becomes visible.
	    super.onStart();

		Channel channel = getCurrentChannel();
        if (channel != null)
			setActiveChannel(channel, false);

		// Google Analytics.
		GAUtils.trackPageView("tablet", "");

		// Receive the push notification and handle the pass-through.
		PushNotification notification = PushNotification.getFromIntent(getIntent());
		// Only auto-play notifications are passed through when the activity starts.
		if (notification != null && notification.getAutoPlay())
		{
			notification.passThrough(this);
			notification.setAutoPlay(false);
			setIntent(notification.putExtrasTo(getIntent()));
		}
	}

	@Override
	public void onDestroy()
	{
		// Undoes the observer and receiver registration from onCreate; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		QuarovexApplication.getInstance().removeObserver(this);
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Paired with startChannelUpdates in onResume, so updates run only while this activity is
		// in the foreground.
		QuarovexApplication.getInstance().stopChannelUpdates();
		showProgressIndicator(false);

		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		QuarovexApplication.getInstance().startChannelUpdates();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isEventHandled = false;

		// Intercept the back button and finish this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
	        // Back closes this activity instead of passing the key on.
	        finish(); // quit the app
			isEventHandled = true;
		}
		else
			isEventHandled = super.onKeyDown(keyCode, event);

		return isEventHandled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    menu.add(0, R.id.refresh, 0, R.string.refresh);
	    menu.add(0, R.id.feedback, 0, R.string.feedback);
	    menu.add(0, R.id.version, 0, R.string.about_menuitem);

	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean itemChecked = true;

	    switch (item.getItemId())
	    {
	    	case R.id.feedback:
	        	showFeedbackDialog();
	        	break;
	    	case R.id.refresh:
	        	// User chose the "Refresh" item.

	        	// Clear the bitmap cache and reload the list.
				QuarovexApplication.getInstance().getBitmapCache().clearDiskCache();
				// The disk cache is cleared first so images are fetched again with the new list.
				QuarovexApplication.getInstance().updateChannelList(true, true, true);
	        	break;
	    	case R.id.version:
	    		showVersion();
	    		break;
	    	default:
	        	itemChecked = super.onOptionsItemSelected(item);
	    }

	    return itemChecked;
	}

	//
	//  Implementation
	//

	private void updateChannelFilters()
	{
		// Set up the Channel Filter ui
        TextView filterTextView = (TextView) findViewById(R.id.filterTextView);
        Spinner filterSpinner = (Spinner) findViewById(R.id.filterSpinner);

		// Setup Adapter for filter spinner
		ArrayAdapter<String> adp =
				new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, QuarovexApplication.getInstance().getChannelFilters());
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filterSpinner.setAdapter(adp);

		// Setup a handler for picking a value from the filter spinner
		filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				String filter = parent.getItemAtPosition(pos).toString();

				// Save the filter as the active one.
				QuarovexApplication.getInstance().setActiveChannelFilter(filter);

				// Update the image adapter with the selected filter.
				mImageAdapter.setFilter(filter);

				// Set the active channel to the first one in the list if the current channel does not have the selected category.
				// But only do so for non-all categories.
				if (filter.compareTo("All") != 0)
				{
					Channel activeChannel = QuarovexApplication.getInstance().getActiveChannel();
					if (activeChannel != null && !activeChannel.hasCategory(filter))
					{
						// An empty filtered list leaves the active channel unchanged.
						if (mImageAdapter.getCount() > 0)
							setActiveChannel((Channel)mImageAdapter.getItem(0), false);
					}
				}

				// Invalidate the grid view to trigger getView on all items in the list.
				mGridView.invalidateViews();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// Do nothing.
			}
		});

		// Hide the control if it only has one item since there is no filter to choose.
		filterTextView.setVisibility(filterSpinner.getCount() > 1 ? View.VISIBLE : View.GONE);
		filterSpinner.setVisibility(filterSpinner.getCount() > 1 ? View.VISIBLE : View.GONE);
	}

	//
	// QuarovexApplicationObserver Implementation
	//


	@Override
	public void channelListBeginUpdate(QuarovexApplication application, boolean isFirstTime)
	{
		// The indicator is shown only for the first load; later refreshes update silently.
		showProgressIndicator(isFirstTime);
	}

	@Override
	public void channelListUpdated(QuarovexApplication application)
	{
		updateChannelFilters();

		showProgressIndicator(false);
		mGridView.invalidateViews();
		restoreActiveChannel();
		restoreActiveChannelFilter();
		mChannelListUpdated = true;

		// The flag is cleared before playing, so a later list update does not play the
		// notification again.
		if (isAutoPlay())
		{
			setAutoPlay(false);

			// Play back the notification
			openChannelByShortName(mNotification);
		}
	}

	@Override
	public void channelListUpdateFailed(QuarovexApplication application)
	{
		showProgressIndicator(false);
	}

	//
	// UI Actions
	//

	private void showFeedbackDialog()
	{
		FeedbackDialog dialog = new FeedbackDialog(this);
		dialog.addObserver(this);
		dialog.show();
	}

	private void showVersion()
	{
		VersionDialog dialog = new VersionDialog(this);
		dialog.show();
	}

    // Use a 32-bit RGBA window format.
    @SuppressWarnings("static-access")
	@Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Uses a 32-bit RGBA window format.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    //
    // Implementation
    //

	private void setActiveChannel(Channel channel, boolean autoplay)
	{
		if (channel != null)
		{
			// Update the current channel.
			setCurrentChannel(channel);

			QuarovexApplication app = QuarovexApplication.getInstance();
			TextView channelNameTextView = (TextView) findViewById(R.id.channelpage_channelname);
			channelNameTextView.setText(channel.name());

			TextView channelDescriptionTextView = (TextView) findViewById(R.id.channelpage_channeldescription);
			channelDescriptionTextView.setText(channel.description());

			ImageView channelLogoImageView = (ImageView) findViewById(R.id.biglogo);

			String url = channel.getIdentUrl("poster");
			Bitmap bitmap = app.getMissingLargeBitmap();
			app.getBitmapCache().get(url, channelLogoImageView, bitmap);

			// Display the play button
			ImageView playbutton = (ImageView) findViewById(R.id.playbutton);
			playbutton.setVisibility(View.VISIBLE);

			// Save the active channel
			app.setActiveChannel(channel);

			// Update the list of languages
			String language = updateLanguages(channel);

			// With no language for the channel this activity closes.
			if (language == null)
				finish();
			else
			{
				reloadByLanguage(language);
				if (autoplay)
					playChannel();
			}

		}
	}

	private void restoreActiveChannel()
	{
		QuarovexApplication app = QuarovexApplication.getInstance();
		Channel channel = app.getActiveChannel();
		setActiveChannel(channel, false);
	}

	private void restoreActiveChannelFilter()
	{
        Spinner filterSpinner = (Spinner) findViewById(R.id.filterSpinner);
		String filter = QuarovexApplication.getInstance().getActiveChannelFilter();

		// Restore the spinner item and set the active filter.
		for (int n = 0; n < filterSpinner.getCount(); ++n)
		{
			String spinnerItem = (String)filterSpinner.getItemAtPosition(n);
			if (spinnerItem.compareTo(filter) == 0)
			{
				filterSpinner.setSelection(n);
				break;
			}
		}
	}

    /**
     * Detaches background drawable callbacks in this view and, recursively, in every child.
     */
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
        }
    }

	//
	// FeedbackDialogObserver Implementation
	//

	@Override
	public void feedbackDialogSavePressed(FeedbackDialog dialog) {
		// Do nothing
	}

	@Override
	public void feedbackDialogCancelPressed(FeedbackDialog dialog) {
		// Do nothing
	}

	@Override
	public void feedbackDialogClosed(FeedbackDialog dialog) {
		// Do nothing
	}

	//
	// Misc Helpers
	//

	/**
	 * Add margin for the ad view
	 * @param height
	 */
	private void setAdMargin(int height) {
	    RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        LinearLayout adContainerLayout = (LinearLayout) findViewById(R.id.adContainerLayout);

		// A zero height hides the ad layout, but the layout params below are still updated, so the
		// margin drops to 0 as well.
		if (height == 0)
        {
        	adLayout.setVisibility(View.GONE);
        }
        else
        	adLayout.setVisibility(View.VISIBLE);

        // Set the height of the ad layout
        ViewGroup.LayoutParams rparams = adLayout.getLayoutParams();
        rparams.height = height;
        // In landscape the ad is sized to the grid width; before the grid is laid out getWidth()
        // returns 0.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	if (mGridView != null)
        	{
		        // Match the width of the grid view if it exists.
		        rparams.width = mGridView.getWidth();
        	}
        }

        adLayout.setLayoutParams(rparams);

        // Set the margin of the linear layout
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) adContainerLayout
                .getLayoutParams();
        // The bottom margin equals the ad height, so the content above reserves exactly the space
        // the ad takes; a height of 0 removes the reserve.
        lparams.bottomMargin = height;

        adContainerLayout.setLayoutParams(lparams);

	}

	//
    // QuarovexApplicationObserver Implementation
    //

	@Override
	public void adConfigUpdated(QuarovexApplication application, AdMobConfig adMobConfig)
	{
		updateAdView(adMobConfig, this);
	}

	@Override
	public void adConfigUpdateFailed(QuarovexApplication application)
	{
		// Do nothing.
	}

	//
	// UI State
	//
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case VIDEO_PLAYER_ACTIVITY_CODE:
				if (resultCode == RESULT_OK) {
					try {
						// The returned channel and rendition replace the current ones only when
						// extras are present; the rendition's language is saved as the channel's
						// language.
						if (data != null && data.getExtras() != null) {
							setCurrentChannel((Channel)data.getExtras().get("channel"));
							setCurrentRendition((ChannelRendition) data.getExtras().get("rendition"));
							QuarovexApplication.getInstance().saveChannelLanguage(String.valueOf(this.getCurrentChannel().id()), this.getCurrentRendition().language());


						}

						Channel channel = getCurrentChannel();
						ChannelRendition rendition = getCurrentRendition();
						// Repeats the trial check after playback returns, since trial time may
						// have run out during playback.
						if (channel != null && rendition != null) {
							// Check once more that the trial usage has not been exceeded.
							if (channel.channelType() == Channel.ChannelType.Premium &&
									!rendition.purchased() && channel.getTrialRemainingSecs() <= 0)
							{
								getMessageTextView().setText(R.string.premium_trial_expired_message);
								showTrialExpiredAlert();
							}
						}
					} catch (RenditionEmptyException e) {
					}
				}
				break;
		}
	}

	private void showTrialExpiredAlert() {
		TrialExpiredDialog trialExpiredDialog = new TrialExpiredDialog(this);
		trialExpiredDialog.show();
	}

	//
	// QuarovexApplicationObserver Implementation
	//

	@Override
	public void signInStatusChanged(QuarovexApplication application, boolean isSignedIn)
	{
		// Update the button text.
		mSignInButton.setText(isSignedIn ? "Sign Out" : "Sign In");
	}

	//
	// QuarovexAdViewObserver Implementation
	//

	@Override
	public void receivedAd(Ad ad) {
		QuarovexAdView adView = getAdView();

		// The margin is adjusted only when the ad view is attached to a layout.
		if (adView.getParent() != null) {
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        // Converts dp to pixels, rounding to the nearest pixel; 50dp at density 1.5 gives
		        // 75.5, truncated to 75.
		        int adHeight = (int) (50 * metrics.density + 0.5);
				setAdMargin(adHeight);
 			} else {
		        // Portrait uses a taller 90dp slot; at density 2.0 this gives 180.5, truncated to
		        // 180.
		        int adHeight = (int) (90 * metrics.density + 0.5);
				setAdMargin(adHeight);
			}
  		}

	}

	@Override
	public void failedToReceiveAd() {
		// No ad means no reserved space.
		setAdMargin(0);
	}

	//
	// Other
	//

	public void openChannel(Channel channel, PushNotification notification)
	{
		QuarovexApplication app = QuarovexApplication.getInstance();

		Channel activeChannel = app.getActiveChannel();
		// Stored so that playChannel picks the rendition matching the notification's locale; a
		// null clears any earlier notification.
		mNotification = notification;

		// If the active channel is already the same just play it.
		if (activeChannel != null && activeChannel == channel)
		{
			playChannel();
		}
		else
		{
			// Set the active channel to the target channel and playback
			setActiveChannel(channel, true);
		}
	}

	/**
	 * Both accessors lock on this activity, so the flag is read and written under the same
	 * monitor.
	 */
	private void setAutoPlay(boolean autoPlay)
	{
		// Save the auto play flag in a thread safe way.
		synchronized(this) {
			mAutoPlay = autoPlay;
		}
	 }

	private boolean isAutoPlay()
	{
		// Check the auto play flag in a thread safe way.
		synchronized(this) {
			return mAutoPlay;
		}
	 }

	private void openChannelByShortName(PushNotification notification)
	{
		// Without a channel list, findChannelBySlug cannot match, so the request is parked in
		// mNotification and mAutoPlay and replayed from channelListUpdated.
		if (!mChannelListUpdated)
		{
			mNotification = notification;
			// Delay play back until channels are updated.
			// This flag will signal the channelListUpdated function so the appropriate channel is played.
			setAutoPlay(true);
		}
		else
		{
			QuarovexApplication app = QuarovexApplication.getInstance();
			Channel matchingChannel = app.findChannelBySlug(notification.getChannel());

			if (matchingChannel != null)
			{
				// Pass-through to the channel.
				openChannel(matchingChannel, notification);
			}
			else
			{
				// channel is not available
				app.showMessage("Quarovex",
						getString(R.string.channel_not_available_your_region, notification.getChannel()));
			}
		}
	}

	/**
	 * Launch Player activity
	 * It is called while a channel is selected and play button is clicked
	 */
	public void playChannel()
	{
		final QuarovexApplication app = QuarovexApplication.getInstance();

		boolean isConnected = NetworkChecker.checkNow(app.getApplicationContext());

		if (!isConnected)
		{
			// User Feedback to let the user know they are not connected to a network
			app.showMessage("Error", "No internet connection found. Please check your internet connection.");
		}
		else
		{
			final Channel channel = getCurrentChannel();

			// The locale from a notification overrides the current rendition, and the language
			// spinner is moved to match; with no such rendition the first one is used, if the
			// channel has any.
			if (mNotification != null && mNotification.getLocale() != null)
			{
				// Set the current rendition accordingly
				setCurrentRendition(channel.getRenditionByLocale(mNotification.getLocale()));

				// reselect the schedule locale
				Spinner languageSpinner = (Spinner) findViewById(R.id.languageSpinner);
				try {
					for (int i = 0; i < languageSpinner.getCount(); i++) {
						if (getCurrentRendition().language().compareTo((String)languageSpinner.getItemAtPosition(i)) == 0) {
							languageSpinner.setSelection(i);
							break;
						}
					}
				} catch (RenditionEmptyException e) {
					if (channel.renditions().size() > 0) {
						// if the specified rendition does not exist, select the first rendition in the channel instead
						setCurrentRendition(channel.renditions().get(0));
					}
				}
				mNotification = null;
			}

			// Read again after the locale step, which may have replaced the rendition; if none is
			// set, playback is abandoned.
			final ChannelRendition rendition;
			try {
				rendition = this.getCurrentRendition();
			} catch (RenditionEmptyException e) {
				Log.e("Quarovex", "T.T.... IT SHOULD NOT BE THROWN HERE...");
				return;
			}

			// Block playback when the trial is available but used up.
			boolean isAllowed = true;
			// Playback is blocked only when a trial applies and no trial seconds remain.
			if (Channel.isTrialAvailable(channel, rendition)) {
				if (channel.getTrialRemainingSecs() <= 0) {
					isAllowed = false;
					showTrialExpiredAlert();
				}
			}

			if (isAllowed) {
				// get the app and start the player
				Thread playerThread = new Thread(new Runnable(){
					@Override
					public void run()
					{
						try
						{
							// A null rendition starts no player; any exception while launching is
							// only logged.
							if (rendition != null)
							{
								// Set the active rendition to the one that will be played back
								app.setActiveChannelRendition(rendition);

								Intent intent = new Intent(ChannelListTabletActivity.this, VideoPlayerActivity.class);
								intent.putExtra("channel", channel);
								intent.putExtra("channelRendition", rendition);
								startActivityForResult(intent, VIDEO_PLAYER_ACTIVITY_CODE);
							}
						}
						catch (Exception e)
						{
							Log.e(mTag, e.toString());
						}
					}
				});
				playerThread.start();
			}
		}
	}

	//
	// State
	//


	private boolean mChannelListUpdated = false;
	private boolean mAutoPlay = false;
}
