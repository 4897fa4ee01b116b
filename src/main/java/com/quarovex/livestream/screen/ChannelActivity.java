/*
 * Shows one channel's details (name, description, poster, language and output-device choices) and
 * starts playback of the current rendition on the phone or on a media-link renderer chosen in the
 * device spinner. onCreate wires the listeners and registers this activity with the application
 * singleton, its MediaLinkManager and a push-notification broadcast receiver; onDestroy undoes all
 * three. onStart takes the channel from the "selected-channel" intent extra and reloads by
 * language, or finishes when updateLanguages returns null. Push notifications go through
 * openChannel into playChannel, and player results return through onActivityResult, which writes
 * the returned channel back into the intent.
 */
package com.quarovex.livestream.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.quarovex.android.quarovex.GAUtils;
import com.quarovex.android.quarovex.model.PushNotification;
import com.quarovex.android.quarovex.view.ChannelViewActivity;
import com.quarovex.android.quarovex.view.RenditionEmptyException;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.AdMobConfig;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.quarovex.livestream.network.NetworkChecker;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

public class ChannelActivity extends ChannelViewActivity 
implements FeedbackDialog.FeedbackDialogObserver,
QuarovexApplication.QuarovexApplicationObserver,
MediaLinkManager.MediaLinkManagerObserver,
QuarovexAdView.QuarovexAdViewObserver
{
	// /
	// / Tag
	// /
    private static final String mTag = "ChannelActivity";
    private static final Logger mLog = Logger.getLogger(mTag);
    
	// /
	// / Activity Code
	// /
    private static final int VIDEO_PLAYER_ACTIVITY_CODE = 1;

    // /
	// / Push Notification
	// /
    private PushNotification mNotification;
    
    // /
    // / Button
    // /
    private Button mSignInButton;
    
    public ChannelActivity()
    {
    	setTablet(false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before content is added, so this call has to stay
    	// ahead of setContentView or Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.channel_screen);
    	super.onCreate(savedInstanceState);
    	
    	// Paired with unregisterReceiver in onDestroy; both observer registrations below are
    	// likewise removed there.
    	registerReceiver(mHandleMessageReceiver, new IntentFilter("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION"));
    	
    	final QuarovexApplication app = QuarovexApplication.getInstance();
    	app.addObserver(this);
    	app.getMediaLinkManager().addObserver(this);
    	
    	// Also rerun whenever a renderer is added or removed, so the device list follows the
    	// MediaLinkManager.
    	updateDevices();
    	

    	ImageView playButton = (ImageView)findViewById(R.id.playbutton);
    	playButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view)
    		{
    			playChannel();
    		}
    	});
    	playButton.setVisibility(View.VISIBLE);
    	
    	mSignInButton = (Button)findViewById(R.id.signin_button);
    	mSignInButton.setOnClickListener( new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View v) {
    			if( app.getIsSignedIn() )
    			{
    				app.onSignOut();
    			}
    			else
    			{
	    			Intent intent = new Intent(ChannelActivity.this, SignInActivity.class);
	    			startActivity(intent);
    			}
    		}
    	});
    	
    	// Language
    	final Spinner languageSpinner = (Spinner)findViewById(R.id.languageSpinner);
    	languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    	{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				// With no current channel the selection is ignored and nothing is saved; otherwise
				// the language is stored under the channel id as text before the content reloads.
				Channel channel = getCurrentChannel();
				if( null != channel )
				{
					String language = parent.getItemAtPosition(pos).toString();
					app.saveChannelLanguage(String.valueOf(channel.id()), language);
					reloadByLanguage(language);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
    	});
    	
    	// Label reflects the sign-in state at creation; signInStatusChanged relabels it when the
    	// state changes.
    	mSignInButton.setText(app.getIsSignedIn() ? "Sign Out" : "Sign In");
    	
    	// A cached ad config is shown at once; updateAdConfig asks for a refresh, which is applied
    	// when adConfigUpdated is called.
    	AdMobConfig adMobConfig = app.getAdMobConfig();
    	if( null != adMobConfig )
    	{
    		updateAdView(adMobConfig, this);
    	}
    	app.updateAdConfig();
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	
		// Starts from the current channel, but any intent carrying extras replaces it with its
		// "selected-channel" extra.
		Channel channel = getCurrentChannel();
		Intent intent = getIntent();
		if( null != intent 
				&& null != intent.getExtras() )
		{
			channel = (Channel)intent.getExtras().get("selected-channel");
			setCurrentChannel(channel);
			
			// push notifications.
			PushNotification notification = PushNotification.getFromIntent(intent);
			// An auto-play notification is acted on once: auto-play is cleared and written back
			// into the intent, so a later onStart with the same intent does not repeat it.
			if( null != notification && notification.getAutoPlay() )
			{
				notification.passThrough(this);
				notification.setAutoPlay(false);
				
				intent = notification.putExtrasTo(intent);
				setIntent(intent);
			}
		}
		
		TextView channelNameTextView = (TextView)findViewById(R.id.channelname);
		channelNameTextView.setText(channel.name());
		
		TextView channelDescriptionTextView = (TextView)findViewById(R.id.description);
		channelDescriptionTextView.setText(channel.description());
		// Long descriptions are limited to three lines and scroll inside the view instead of
		// pushing the layout.
		channelDescriptionTextView.setMaxLines(3);
		channelDescriptionTextView.setMovementMethod(new ScrollingMovementMethod());
		
		ImageView channelLogoImageView = (ImageView)findViewById(R.id.biglogo);
		QuarovexApplication app = QuarovexApplication.getInstance();
		
		Bitmap defaultBitmap = app.getMissingLargeBitmap();
		// The poster is fetched through the bitmap cache, with the missing-image bitmap standing
		// in until or unless it loads.
		app.getBitmapCache().get(
				channel.getIdentUrl("poster"),
				channelLogoImageView, 
				defaultBitmap);
    	
		// Language
		final String language = updateLanguages(channel);
		// A null language closes the screen instead of reloading content.
		if( null == language )
		{
			// close.
			this.finish();
		}
		else
		{
			reloadByLanguage(language);
		}
    	
    }
        
    
    @Override
	public void onDestroy()
	{
		QuarovexApplication.getInstance().removeObserver(this);
		QuarovexApplication.getInstance().getMediaLinkManager().removeObserver(this);
		
 		unregisterReceiver(mHandleMessageReceiver);
 		
 		super.onDestroy();
 		System.gc();
	}
	
	@Override
	protected void onPause()
	{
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
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		// Back is consumed here and closes the screen directly; every other key goes to the base
		// class.
		if(KeyEvent.KEYCODE_BACK== keyCode) 
		{
			this.finish();
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	@Override
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();
		
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}
    
    
    /**
     * Rebuilds the output-device spinner: "Phone" (id "phone") always comes first, followed by one
     * entry per renderer, and both views are hidden when there are no renderers. For example, two
     * renderers give three entries, and a saved id equal to the second renderer's selects position
     * 2. Each selection the user makes is saved as the last device id.
     */
    private void updateDevices()
    {
		TextView deviceTextView = (TextView)findViewById(R.id.deviceTextView);
		final Spinner deviceSpinner = (Spinner)findViewById(R.id.deviceSpinner);
    	deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    	{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				Device d = (Device)parent.getItemAtPosition(pos);
				QuarovexApplication.getInstance().saveLastDeviceId(d.getId());				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
    	});
    	
		MediaLinkManager mediaLinkManager = QuarovexApplication.getInstance().getMediaLinkManager();
		ArrayList<MediaLinkManager.DlnaInfo> mediaLinkDevices = mediaLinkManager.getRenderers();
		
    	if( 0 < mediaLinkDevices.size() )
    	{
    		Vector<Device> devices = new Vector<ChannelActivity.Device>();
    		
    		devices.add(new Device("phone","Phone"));
    		
    		// add rendered devices
    		for(int n=0; n<mediaLinkDevices.size(); ++n)
    		{
    			devices.add(new Device(
    					mediaLinkDevices.get(n).GetId(), 
    					mediaLinkDevices.get(n).GetName()));
    		}
    		
    		ArrayAdapter<Device> dataAdapter = new ArrayAdapter<Device>(this,
            	android.R.layout.simple_spinner_item, devices);
 
    		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		deviceSpinner.setAdapter(dataAdapter);
    		
            // "phone" is passed to the lookup and is also the id of the first entry; if no entry
            // matches the saved id, the spinner keeps its default position.
            String deviceId = QuarovexApplication.getInstance().loadLastDeviceId("phone");
        	for(int n=0; n<deviceSpinner.getCount(); ++n)
        	{
        		Device d = (Device) deviceSpinner.getItemAtPosition(n);
        		if( 0 == deviceId.compareTo(d.getId()) )
        		{
        			deviceSpinner.setSelection(n);
        			break;
        		}
        	}
        	
    		deviceTextView.setVisibility(View.VISIBLE);
    		deviceSpinner.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		deviceTextView.setVisibility(View.GONE);
    		deviceSpinner.setVisibility(View.GONE);
    	}
    }
    
	// ////////////////////////////////////////////////////////////////////////////
	// / FeedbackDialog.FeedbackDialogObserver methods 
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public void feedbackDialogSavePressed(FeedbackDialog dialog) {
	}


	@Override
	public void feedbackDialogCancelPressed(FeedbackDialog dialog) {
	}


	@Override
	public void feedbackDialogClosed(FeedbackDialog dialog) {
	}
	// ------------------------------------------------------------------------
    
    
    // ////////////////////////////////////////////////////////////////////////////
	// / QuarovexApplication.QuarovexApplicationObserver methods
	// ////////////////////////////////////////////////////////////////////////////
    
	@Override
	public void adConfigUpdated(QuarovexApplication application,	AdMobConfig adMobConfig) 
	{
		updateAdView(adMobConfig, this);
	}

	@Override
	public void adConfigUpdateFailed(QuarovexApplication application) 
	{
	}

	@Override
	public void channelListBeginUpdate(
			QuarovexApplication application,
			boolean fullUpdate) 
	{
		// The flag from the application is passed straight through; both completion and failure
		// hide the indicator again.
		showProgressIndicator(fullUpdate);
	}

	@Override
	public void channelListUpdated(QuarovexApplication application) 
	{
		showProgressIndicator(false);
	}

	@Override
	public void channelListUpdateFailed(QuarovexApplication application)
	{
		showProgressIndicator(false);
	}
	// ------------------------------------------------------------------------
	
	
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results from the player are handled. The returned channel and rendition
		// become current, the channel is written back as "selected-channel" so a later onStart
		// shows the same one, and the rendition's language is saved for the channel. When a trial
		// applies and no seconds remain (0 or fewer), the message text changes and the expired
		// alert appears; with 1 second left nothing is shown. A RenditionEmptyException stops this
		// handling silently.
		switch( requestCode )
		{
		case VIDEO_PLAYER_ACTIVITY_CODE:
			if( RESULT_OK == resultCode )
			{
				try
				{
					if( null != data
							&& null != data.getExtras()  )
					{
						Channel channel = (Channel)data.getExtras().get("channel");
						setCurrentChannel(channel);
						
						ChannelRendition rendition = (ChannelRendition)data.getExtras().get("rendition");
						setCurrentRendition(rendition);
						
						Intent intent = getIntent();
						intent.putExtra("selected-channel", this.getCurrentChannel());
						
						setIntent(intent);
						
						//----------------------------------------------------------
						// SAVE language of the current `Channel`
						//----------------------------------------------------------
						QuarovexApplication.getInstance()
							.saveChannelLanguage(
								String.valueOf(this.getCurrentChannel().id()), 
								this.getCurrentRendition().language());
						//----------------------------------------------------------
					}
					
					Channel channel = getCurrentChannel();
					ChannelRendition rendition = getCurrentRendition();

					if( null != channel 
							&& null != rendition )
					{
						if( Channel.isTrialAvailable(channel, rendition) 
							&& channel.getTrialRemainingSecs() <= 0 )
						{
							// trial is over: update the message
							TextView messageTextView = getMessageTextView();
							messageTextView.setText(R.string.premium_trial_expired_message);
	
							showTrialExpiredAlert();
						}
					}
				}
				catch (RenditionEmptyException e) {
				}
			}
			break;
		}
		
	}

	private void showTrialExpiredAlert()
	{
		// show alert
		final TrialExpiredDialog trialExpiredDialog = new TrialExpiredDialog(this);
		trialExpiredDialog.show();
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// / QuarovexApplication.QuarovexApplicationObserver methods
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public void signInStatusChanged(QuarovexApplication application,
			boolean signedIn) {
		// Any sign-in change relabels the button and then closes the screen.
		mSignInButton.setText(signedIn ? "Sign Out" : "Sign In");
		finish();
	}

	// ------------------------------------------------------------------------

	
	
	// ////////////////////////////////////////////////////////////////////////////
	// / MediaLinkManager.MediaLinkManagerObserver methods
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public void MediaLinkManagerUpdateUI(HtcDLNAServiceManager.ControllerInfo ctlInfo) {
	}

	@Override
	public void MediaLinkManagerRendererAdded(String uniqueId) {
		// Adding or removing a renderer rebuilds the adapter, and the saved device selection is
		// restored afterwards.
		updateDevices();
	}

	@Override
	public void MediaLinkManagerRendererRemoved(String uniqueId) {
		updateDevices();
	}
	
	@Override
	public void MediaLinkManagerReadyDongle()
	{
		
	}
	
	@Override
	public void MediaLinkManagerNoReadyDongle()
	{
		
	}
	
	@Override
	public void MediaLinkManagerMirrorRendererConnected() {
		
	}
	
	@Override
	public void MediaLinkManagerPlaybackError(String rendererID, int errorID,
			String errorReason) {
		
	}

	@Override
	public void MediaLinkManagerPlaybackCompleted(int dlnaServiceManagerState) {
		
	}

	@Override
	public void MediaLinkManagerPlaybackResponse(String rendererID,
			int responseID, String responseReason) {
		
	}
	
	@Override
	public void MediaLinkManagerPlayStateChanged(int playState) {
		
	}
	// ------------------------------------------------------------------------

	@Override
	public void receivedAd(Ad ad) {
	}

	@Override
	public void failedToReceiveAd() {
	}


	/**
	 * Offline, only an error message is shown. Otherwise a pending notification locale first
	 * switches the rendition and the language spinner; if no current rendition results, the first
	 * rendition is used when the channel has any. An expired trial shows the alert instead of
	 * playing. Otherwise the player is started from a background thread, with the phone player
	 * used when no renderer is chosen.
	 */
	public void playChannel()
	{
		final QuarovexApplication app = QuarovexApplication.getInstance();
		
		boolean networkConnected = NetworkChecker.checkNow(app.getApplicationContext());
		if( !networkConnected )
		{
			String title = "Error";
			String message = "No internet connection found. Please check your internet connection.";
			
			app.showMessage(title, message);
		}
		else
		{
			final Channel channel = this.getCurrentChannel();
			if( null != mNotification
					&& null != mNotification.getLocale() )
			{
				// set specified locale.
				this.setCurrentRendition( 
						channel.getRenditionByLocale(mNotification.getLocale())
						);
				
				Spinner languageSpinner = (Spinner)findViewById(R.id.languageSpinner);
				try {
					// Select the one of current rendition.
					for(int n=0; n<languageSpinner.getCount(); ++n)
					{
						// Matches the rendition's language text against each spinner entry;
						// without a match the spinner selection stays as it was.
						if( 0 == this.getCurrentRendition().language().compareTo((String)languageSpinner.getItemAtPosition(n)) )
						{
							languageSpinner.setSelection(n);
							break;
						}
					}
				} catch (RenditionEmptyException e) {
					// if `currentRenditon` cannot be gotten, force to select first item.
					if( channel.renditions().size() > 0 )
					{
						this.setCurrentRendition( channel.renditions().get(0) );
					}
				}
				mNotification = null;
			}
			
			final ChannelRendition rendition;
			try {
				rendition = this.getCurrentRendition();
			} catch (RenditionEmptyException e) {
				//--------------------------------------------------------------------------
				// It should not be thrown *****************************
				//--------------------------------------------------------------------------
				Log.e("Quarovex", "T.T.... IT SHOULD NOT BE THROWN HERE...");
				
				return;
			}
			
			boolean canPlay = true;

			if( Channel.isTrialAvailable(channel, rendition) 
				&& channel.getTrialRemainingSecs() <= 0 )
			{
				canPlay = false;
				
				// show alert
				showTrialExpiredAlert();
			}
			
			if( canPlay )
			{
				final Channel fChannel = channel;
				
				// The output device is read here on the UI thread, before the spinner can change.
				Spinner renderSpinner = (Spinner)findViewById(R.id.deviceSpinner);
				// Position 0 is always "Phone", so only a visible spinner set to a later position
				// picks a renderer; null means the phone player.
				final Device selectedDevice = ( View.VISIBLE == renderSpinner.getVisibility()
						&& 0 != renderSpinner.getSelectedItemPosition() )
						? (Device)renderSpinner.getSelectedItem()
						: null;
				
		    	// The active rendition is set and the player started off the UI thread; any
		    	// exception there is only logged as a warning.
		    	Thread thread = new Thread(new Runnable(){
					
					@Override
					public void run() {		

						try
						{
							
		    				//----------------------------------------------------------
		    				// SET active rendition
		    				//----------------------------------------------------------
							app.setActiveChannelRendition(rendition);
			    			//----------------------------------------------------------
							
							
							if( null != selectedDevice )
							{
								// MediaLink
								Device d = selectedDevice;
								
								// The media-link player also receives the device id and name; the
								// phone player gets only the channel and rendition. Both use the
								// same request code, so onActivityResult handles either.
								Intent intent = new Intent(ChannelActivity.this, MediaLinkVideoPlayerActivity.class);

								intent.putExtra("deviceId", d.getId());
								intent.putExtra("deviceName", d.getName());
								intent.putExtra("channel", fChannel );
								intent.putExtra("channelRendition", rendition );
								
								startActivityForResult(intent, VIDEO_PLAYER_ACTIVITY_CODE);
							}
							else
							{
								// phone
								Intent intent = new Intent(ChannelActivity.this, VideoPlayerActivity.class);

								intent.putExtra("channel", fChannel );
								intent.putExtra("channelRendition", rendition );
								
								startActivityForResult(intent, VIDEO_PLAYER_ACTIVITY_CODE);
							}
						}
						catch( Exception e )
						{							
							mLog.warning(e.toString());							
						}
					}
				});
				
				thread.start();
			}
		}
	}
	
	
	
	/**
	 * A notification for another slug (compared ignoring case) switches the channel by lookup; an
	 * unknown slug shows the region message and plays nothing. A found channel is also stored in
	 * the intent so a later onStart shows it.
	 */
	private void openChannel(PushNotification notification)
	{
		QuarovexApplication app = QuarovexApplication.getInstance();
		
		Channel channel = getCurrentChannel();
		
		if( 0 != channel.slug().compareToIgnoreCase(notification.getChannel()) )
		{
			channel = app.findChannelBySlug(notification.getChannel());
			if( null == channel )
			{
				app.showMessage(
						"Quarovex", 
						getString(
							R.string.channel_not_available_your_region, 
							notification.getChannel() ));
				return;
			}
			
		    getIntent().putExtra("selected-channel", channel);
			setCurrentChannel(channel);
		}
		
		// Clears the rendition so playChannel chooses one from the notification's locale instead
		// of reusing the old one.
		setCurrentRendition(null);
		
		mNotification = notification;
		
		playChannel();
	}
	
    private final BroadcastReceiver mHandleMessageReceiver =
        	new BroadcastReceiver() {
    	    @Override
    	    public void onReceive(Context context, Intent intent) {
    	    	
    	    	final Context final_context = context;
    	    	// Only notifications targeting this activity are handled, each tracked as
    	    	// "Clicked". GCM ones first ask through a dialog and are tracked as "Played" on
    	    	// yes; others open at once.
    	    	final PushNotification notification = PushNotification.getFromIntent(intent);
    	            
    	        // Send tracking information
    			if( notification.checkTarget(ChannelActivity.class) )
    			{
		            GAUtils.trackPageEvent(
		            		"Push", 
		            		"Clicked", 
		            		String.format("%s-%s", notification.getChannel(), notification.getLocale()),
		            		0
		            		);
					
					if( notification.isFromGCM() )
					{
						// From GCM (while in foreground): ask first, and on YES handle it the same way as from background.
						
						// show open dialog
						DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which){
					            case DialogInterface.BUTTON_POSITIVE:
						            GAUtils.trackPageEvent(
						            		"Push", 
						            		"Played", 
						            		String.format("%s-%s", notification.getChannel(), notification.getLocale()),
						            		0
						            		);
					            	openChannel(notification);
					                break;

					            case DialogInterface.BUTTON_NEGATIVE:
					                break;
					            }
					        }
					    };					
					
					    notification.show(final_context, dialogListener);
				    } 
					else
					{
				        openChannel(notification);
				    }
    			}
    	    }
    	};

    	
	/**
	 * toString returns the name because ArrayAdapter displays each item's toString in the spinner.
	 */
	private class Device
	{
		private String mId;
		private String mName;
		public Device(String id, String name)
		{
			mId = id;
			mName = name;
		}
		
		public String getId()
		{
			return mId;
		}
		
		public String getName()
		{
			return mName;
		}
		
		@Override
		public String toString()
		{
			return mName;
		}
	}
}
