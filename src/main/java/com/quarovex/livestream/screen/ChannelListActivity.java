/*
 * Shows the channel grid with a filter spinner, a sign-in/out button and an optional ad banner,
 * and opens a channel screen when a tile is tapped or a push notification asks for it. The
 * activity registers as an application observer and a broadcast receiver in onCreate and removes
 * both in onDestroy, while channel updates run only between onResume and onPause. Push
 * notifications that arrive before any channel list is loaded are parked in mNotification with the
 * autoplay flag set; channelListUpdated then replays them through openChannelByShortName, which
 * looks the channel up by slug and calls openChannel.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.quarovex.android.quarovex.GAUtils;
import com.quarovex.android.quarovex.model.PushNotification;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.AdMobConfig;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.utils.ChannelListAdapter;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Vector;

@Instrumented
public class ChannelListActivity extends Activity implements FeedbackDialog.FeedbackDialogObserver, QuarovexApplication.QuarovexApplicationObserver
{
	private static String mTag = "ChannelListActivity";
	
	/**
	 * Read when the activity is constructed, before onCreate; the grid adapter is built on this
	 * same vector reference.
	 */
	private Vector<Channel> mChannelList = QuarovexApplication.getInstance().getChannelList();
	private ChannelListAdapter mImageAdapter;
	
	private ProgressDialog mProgress;
	
	private GridView mGridView;
	
	private QuarovexAdView mAdView;
	
	private Button mSignInButton;
	
	private PushNotification mNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    QuarovexApplication app = QuarovexApplication.getInstance();
	    app.addObserver(this);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    this.mProgress = new ProgressDialog(this);
	    
	    this.mProgress.setMessage("Loading...");
	    
	    setContentView(R.layout.channels_screen);
	    
	    // A non-empty list means notifications can be opened at once; otherwise
	    // openChannelByShortName defers them until channelListUpdated sets this flag.
	    mChannelListUpdated = !app.getChannelList().isEmpty();
	    
	    // The grid and its adapter come before the filter spinner, whose selection handler uses them.
	    mImageAdapter = new ChannelListAdapter(this, mChannelList);
	    mImageAdapter.setFilter(QuarovexApplication.getInstance().getActiveChannelFilter());
	    
	    this.mGridView = (GridView) findViewById(R.id.GridView01);
	    this.mGridView.setAdapter(mImageAdapter);
	    
	    // updateChannelFilters installs a spinner listener that touches mImageAdapter and
	    // mGridView, so both must already be set here; restoreActiveChannelFilter then selects the
	    // stored filter in the spinner.
	    updateChannelFilters();
	    restoreActiveChannelFilter();
	    
	    this.mGridView.invalidate();
	    
	    this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	        public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
	        {
			    // The channel comes from the adapter at the tapped position, and openChannel is
			    // given no notification.
			    Channel c = (Channel)mImageAdapter.getItem(position);
			    openChannel(c, null);
	        }
	    });
	    
	    this.mSignInButton = (Button)findViewById(R.id.signin_button);
	    this.mSignInButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View view) 
	        {
	    		QuarovexApplication app = QuarovexApplication.getInstance();
	    		
	    		// Signing out happens in place; the button label is refreshed later through
	    		// signInStatusChanged rather than here.
	    		if (app.getIsSignedIn())
	    		{
	    			app.onSignOut();
	    		}
	    		else
	    		{
	    			Intent intent = new Intent(ChannelListActivity.this, SignInActivity.class);
	    			startActivity(intent);
	    		}
	    	}
	    });
	    
	    this.mSignInButton.setText(QuarovexApplication.getInstance().getIsSignedIn() ? "Sign Out" : "Sign In");
	    
	    AdMobConfig adMobConfig = QuarovexApplication.getInstance().getAdMobConfig();
	    
	    // The ad config may not be loaded yet; adConfigUpdated creates the banner once it arrives.
	    if (adMobConfig != null)
	    {
	    	updateAdView(adMobConfig);
	    }
	    
	    app.autoLogin();
	    
	    app.updateAdConfig();
	    
	    // The receiver is unregistered in onDestroy, and both calls must stay paired, because
	    // unregistering a receiver that was never registered throws IllegalArgumentException.
	    registerReceiver(mHandleMessageReceiver, 
	    new IntentFilter("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION"));
	}
	
	@Override
	protected void onStart()
	{
		ApplicationStateMonitor.getInstance().activityStarted();
		
		GAUtils.trackPageView("phone", "");
		
		Intent intent = this.getIntent();
		
		if (intent != null && intent.getExtras() != null)
		{
			mNotification = PushNotification.getFromIntent(intent);
			
			if (mNotification != null)
			{
				// Autoplay is cleared and written back into the activity's intent, so a later
				// onStart with the same intent does not pass the notification through a second
				// time.
				if (mNotification.getAutoPlay())
				{
					mNotification.passThrough(this);
					mNotification.setAutoPlay(false);
					this.setIntent(mNotification.putExtrasTo(intent));
				}
			}
		}
		
		super.onStart();	
	}

	@Override
	public void onDestroy()
	{
	    QuarovexApplication.getInstance().removeObserver(this);
	    unregisterReceiver(mHandleMessageReceiver);
		
   		if (this.mAdView != null) QuarovexAdView.destroyAdView(this.mAdView);
    	super.onDestroy();
	};
	
	@Override
	protected void onPause()
	{
		QuarovexApplication.getInstance().stopChannelUpdates();
		// Dismissing here keeps the loading dialog from staying up while the screen is hidden;
		// onResume restarts channel updates.
		showProgressIndicator(false);
		
	    if (this.mAdView != null) this.mAdView.stopRefreshing();

		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		ApplicationStateMonitor.getInstance().activityStopped();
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
	    // Back on the list no channel is active; openChannel sets one again before starting
	    // ChannelActivity.
	    QuarovexApplication.getInstance().setActiveChannel(null);
	    if (this.mAdView != null) this.mAdView.startRefreshing();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
	    boolean handled = true;
	    
	    // Back always finishes this screen and reports the key as handled; every other key goes to
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) finish();
	    else handled = super.onKeyDown(keyCode, event);
	    
	    return handled;
	};
	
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
	    boolean handled = true;
	    
	    switch(item.getItemId())
	    {
  	    case R.id.feedback:
  	    	showFeedbackDialog();
  	    	break;
  	    	
  	    case R.id.refresh:
	    {
	    	// Clearing the disk bitmap cache before requesting a new channel list makes the
	    	// refresh reload the images as well as the list.
	    	QuarovexApplication.getInstance().getBitmapCache().clearDiskCache();
	    	QuarovexApplication.getInstance().updateChannelList(true, true, true);
	    }
		break;
		
  	    case R.id.version:
  	    	showVersion();
			break;
  	    	
  	    case R.id.logging:
  	    {
  	    	LoggingDialog logging = new LoggingDialog(this);
  	    	logging.show();
  	    }
  	    	break;

  	    default:
  	    	handled = super.onOptionsItemSelected(item);
  	    	break;
		}

		return handled;
	}
	
	private void showProgressIndicator(boolean progress)
	{
		if (progress)
		{
			this.mProgress.show();
		} 
		else
		{
			this.mProgress.dismiss();
		}
	}
	
	/**
	 * Rebuilds the spinner adapter from the application's current filter list each time, so it
	 * runs both at creation and after every channel list update. Spinner and label show only with
	 * two or more filters; for example a list holding just one filter gives a count of 1 and both
	 * views are set to GONE.
	 */
	private void updateChannelFilters()
	{
		TextView filterTextView = (TextView)findViewById(R.id.filterTextView);
		Spinner filterSpinner = (Spinner)findViewById(R.id.filterSpinner);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, QuarovexApplication.getInstance().getChannelFilters());
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filterSpinner.setAdapter(adapter);
		
		filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
			{
		    	// Selecting a filter stores it in the application, so restoreActiveChannelFilter
		    	// can reselect it after the spinner is rebuilt, and applies it to the grid
		    	// adapter.
		    	String filter = parent.getItemAtPosition(pos).toString();
		    	QuarovexApplication.getInstance().setActiveChannelFilter(filter);
		    	mImageAdapter.setFilter(filter);
		    	mGridView.invalidateViews();
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
	    });
		
		int channelCount = filterSpinner.getCount();
		
		if (channelCount > 1)
		{
			filterTextView.setVisibility(View.VISIBLE);
			filterSpinner.setVisibility(View.VISIBLE);
		}
		else
		{
			filterTextView.setVisibility(View.GONE);
			filterSpinner.setVisibility(View.GONE);
		}	
	}

	@Override
	public void channelListBeginUpdate(QuarovexApplication application, boolean load)
	{
		// With load false the dialog is dismissed instead of shown, so a begin-update call can
		// also hide it.
		showProgressIndicator(load);	
	}
	
	/**
	 * Set by openChannelByShortName when a notification is deferred and cleared by
	 * channelListUpdated when it is replayed; access goes through the synchronized accessors.
	 */
	private boolean mAutoplay = false;
	synchronized private boolean isAutoPlay()
	{
		return mAutoplay;
	}
	synchronized private void setAutoPlay(boolean autoPlay)
	{
		mAutoplay = autoPlay;
	}
	
	private boolean mChannelListUpdated = false;
	
	@Override
	public void channelListUpdated(QuarovexApplication application)
	{
		// The filter list may have changed with the channel list, so the spinner is rebuilt and
		// the active filter reselected before the grid redraws.
		updateChannelFilters();
		restoreActiveChannelFilter();
		showProgressIndicator(false);
		mGridView.invalidateViews();
		
		mChannelListUpdated = true;
		
		// The flag is cleared before replaying, and mChannelListUpdated is already true, so
		// openChannelByShortName opens the channel instead of deferring it again.
		if (isAutoPlay())
		{
			setAutoPlay(false);
			openChannelByShortName(mNotification);
		}
	}
	
	@Override
	public void channelListUpdateFailed(QuarovexApplication application)
	{
		showProgressIndicator(false);
	}
	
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
	
	@Override
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void feedbackDialogSavePressed(FeedbackDialog dialog)
	{
	}

	@Override
	public void feedbackDialogCancelPressed(FeedbackDialog dialog)
	{
	}

	@Override
	public void feedbackDialogClosed(FeedbackDialog dialog)
	{
	}
	
	/**
	 * Linear search over the spinner items by exact string equality; the first match is selected.
	 * If no item matches, the current selection is left unchanged.
	 */
	private void restoreActiveChannelFilter()
	{
		Spinner filterSpinner = (Spinner)findViewById(R.id.filterSpinner);
		
		int count = filterSpinner.getCount();
		String activeFilter = QuarovexApplication.getInstance().getActiveChannelFilter();
		
		for (int n = 0; n < count; n++)
		{
			String filter = (String)filterSpinner.getItemAtPosition(n);
			
			if (filter.compareTo(activeFilter) == 0)
			{
				filterSpinner.setSelection(n);
				break;
			}
		}
	}
	
	private void updateAdView(AdMobConfig adMobConfig)
	{
		// The first call builds the banner and attaches it to mainLayout; later calls only apply
		// the refresh period, so the period in the first config is never applied. Nothing is
		// created when mainLayout is absent from the layout.
		if (this.mAdView == null)
		{
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			
			if (mainLayout != null)
			{
			    this.mAdView = QuarovexAdView.createAdView(this, AdSize.SMART_BANNER, adMobConfig.getPublisherId());
				mainLayout.addView(this.mAdView);
				this.mAdView.startRefreshing();
			}
		}
		else
		{
			this.mAdView.setRefreshInterval(adMobConfig.getRefreshPeriod());
		}
	}
	
	public void onDismissScreen(Ad ad)
	{
		
	}
	
	public void onLeaveApplication(Ad ad)
	{
		
	}

	public void onPresentScreen(Ad ad)
	{
		
	}

	public void onReceiveAd(Ad ad)
	{
		
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	{
		
	}

	/**
	 * Walks the view tree depth first and clears the callback of every background drawable it
	 * finds, descending into each child of each ViewGroup.
	 */
	private void unbindDrawables(View view) 
	{
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	    }
	}
	
	@Override
	public void adConfigUpdated(QuarovexApplication application, AdMobConfig adMobConfig)
	{
		updateAdView(adMobConfig);
	}
	
	@Override
	public void adConfigUpdateFailed(QuarovexApplication application)
	{
		
	}
	
	@Override
	public void signInStatusChanged(QuarovexApplication application, boolean signedIn)
	{
		this.mSignInButton.setText(signedIn ? "Sign Out" : "Sign In");
	}
	
	public void openChannel(Channel channel, PushNotification notification)
	{
		Intent intent = new Intent(ChannelListActivity.this, ChannelActivity.class);
		// The channel travels as the "selected-channel" extra; when a notification is present, it
		// records this screen as source and ChannelActivity as target and merges its own extras
		// into the intent.
		intent.putExtra("selected-channel", channel);
		
		if (notification != null)
		{
			notification.setFrom(ChannelListActivity.class);
			notification.setTarget(ChannelActivity.class);
			intent = notification.mergeTo(intent);
		}
		
		// The active channel is set before the new screen starts; onResume clears it when the list
		// comes back to the front.
		QuarovexApplication.getInstance().setActiveChannel(channel);
		startActivity(intent);
	}
	
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() 
	{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		   final PushNotification notification = PushNotification.getFromIntent(intent);
	
		   // Notifications aimed at this screen are handled here; any others are only kept as the
		   // activity's intent, for onStart to read later.
		   if (notification.checkTarget(ChannelListActivity.class))
		   {
			   if (notification.isFromGCM())
			   {
				   // The event label joins channel and locale with a dash, for example channel
				   // "news" and locale "en" give "news-en".
				   GAUtils.trackPageEvent("Push", "Clicked", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);
				   
				   DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				   {
					   public void onClick(DialogInterface dialog, int which)
					   {
						   switch (which)
						   {
						   // Only the positive button plays the channel; any other button just
						   // closes the dialog without opening anything.
						   case DialogInterface.BUTTON_POSITIVE:
						   {
							   GAUtils.trackPageEvent("Push", "Played", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);
							   openChannelByShortName(notification);
							   break;
						   }
						   }
					   }
				   };
					
				   notification.show(context, listener);
			   } 
			   else
			   {
				   openChannelByShortName(notification);
			   }
		   }
		   else
		   {
			   ComponentName activity = QuarovexApplication.getInstance().getActiveActivity();
			   String className = activity.getClassName();
			   
			   // Keep the intent only while an activity outside this app is in front
			   if (!className.startsWith("com.quarovex"))
			   {
		   			ChannelListActivity.this.setIntent(intent);
			   }
		   }
	   }
	};
	
	private void openChannelByShortName(PushNotification notification)
	{
		// Until a channel list has been loaded, the slug cannot be resolved, so the notification
		// is stored and played once channelListUpdated runs.
		if (!mChannelListUpdated)
		{
			mNotification = notification;
			setAutoPlay(true);
		}
		else
		{
			QuarovexApplication lapp = QuarovexApplication.getInstance();
			
			Channel channel = lapp.findChannelBySlug(notification.getChannel());
			
			if (channel != null)
			{
				openChannel(channel, notification);
			}
			else
			{
				// An unknown slug is reported to the user with the slug itself in the message, and
				// no screen is opened.
				lapp.showMessage("Quarovex", this.getString(R.string.channel_not_available_your_region, notification.getChannel()));
			}		
		}
	}
}
