/*
 * Plays a channel rendition on a remote renderer, chosen by device id, through the application's
 * shared MediaLinkManager, and shows loading, controls and volume on screen. onCreate reads the
 * device and channel from the intent, registers as an observer and sets a trial limit for
 * unpurchased premium channels. It then builds the views and calls playMedia, which calls
 * playVideo to select the renderer and play the URL. Manager callbacks then drive the UI:
 * play-state reports switch the progress indicator and controls, start the trial timer once, and
 * finish the activity after a requested stop. Errors and renderer removal post a delayed alert.
 * The back key and trial expiry both go through stopPlayback, which either waits for the next
 * state report or closes at once.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

@Instrumented
public class MediaLinkVideoPlayerActivity extends Activity implements MediaLinkManager.MediaLinkManagerObserver  {

	/**
	 * Taken from the rendition in onCreate; playMedia refuses to play when it is null.
	 */
	private String m_finalURL = "";
	private TextView m_title;
    private TextView m_channelMessage;
	private FrameLayout m_frameLayout;
	private SeekBar m_volumeSeekBar;
	private RelativeLayout m_videoControlsOverlay;
	/**
	 * Text shown by errorRunnable, set by the error and renderer-removed callbacks just before
	 * they post it.
	 */
	private String m_errorMessage;

	private String m_deviceId;
	private String m_deviceName;
	private Channel m_channel;
	private ChannelRendition m_channelRendition;
	/**
	 * Trial notice set in playMedia; showProgressIndicator shows it only while the indicator is
	 * visible.
	 */
	private String m_loadingMessage;
	/**
	 * True while the user drags the volume bar, so MediaLinkManagerUpdateUI does not move the
	 * thumb under the finger with the renderer's volume.
	 */
	private boolean m_volumeSeekBarBeingAdjusted = false;
	/**
	 * Set by stopPlayback when stopping while playing; the next play state 1 report then closes
	 * the activity.
	 */
	private boolean m_stopRequested = false;
	/**
	 * Makes checkPlayLimit act only on the first play state 0 report, so only one trial timer is
	 * ever created.
	 */
	private boolean m_videoStarted = false;
	/**
	 * Incremented on the timer thread each second and subtracted from the channel's remaining
	 * trial time in stopPlayback.
	 */
	private int m_playElapsedSecs = 0;
	private int m_playLimitSecs = -1; // if -1 then no play limit
	/**
	 * Created only when a trial limit applies; cancelled by stopPlayback and by close.
	 */
	private Timer m_timer;
	private static final Logger mLog = Logger.getLogger("com.quarovex.livestream");

    private static String mTag = "MediaLinkVideoPlayerActivity";

    /**
     * Built while the activity is constructed on the main thread, so errorRunnable runs where
     * dialogs may be shown.
     */
    private final Handler m_handler = new Handler();
    /**
     * Shows m_errorMessage in an alert; pressing OK stops the manager and closes the activity.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            AlertDialog alertDialog = new AlertDialog.Builder(MediaLinkVideoPlayerActivity.this).create();
            alertDialog.setTitle("Playback Error");
            alertDialog.setMessage(m_errorMessage);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    QuarovexApplication app = QuarovexApplication.getInstance();
                    app.getMediaLinkManager().stop();

                    close(RESULT_OK);
                }
            });

            alertDialog.show();
        }
    };
	/**
	 * Keeps the device and channel across recreation; onRestoreInstanceState reads them back under
	 * the same keys.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    savedInstanceState.putString("deviceId", m_deviceId);
	    savedInstanceState.putString("deviceName", m_deviceName);
	    savedInstanceState.putSerializable("channel", m_channel);
	    savedInstanceState.putSerializable("channelRendition", m_channelRendition);
	}

	/**
	 * Runs after onCreate, so these values replace the ones read from the intent at that point.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  m_deviceId = savedInstanceState.getString("deviceId");
	  m_deviceName = savedInstanceState.getString("deviceName");
	  m_channel = (Channel)savedInstanceState.getSerializable("channel");
	  m_channelRendition = (ChannelRendition)savedInstanceState.getSerializable("channelRendition");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLog.info("onCreate");

		/* ensure the activity is notified of MediaLink events */
		QuarovexApplication app = QuarovexApplication.getInstance();
	    MediaLinkManager manager = app.getMediaLinkManager();
	    // Registered before playback starts so no state report is missed; onDestroy removes it.
	    manager.addObserver(this);

	    if (getIntent() != null) {
			// Expects the launching intent to carry extras with these four keys.
			m_deviceId = getIntent().getExtras().getString("deviceId");
			m_deviceName = getIntent().getExtras().getString("deviceName");
			m_channel = (Channel)getIntent().getExtras().get("channel");
			m_channelRendition = (ChannelRendition)getIntent().getExtras().get("channelRendition");
	    }

	    // A premium channel whose rendition is not purchased gets the channel's remaining trial
	    // seconds as its limit, e.g. 90 remaining gives a 90 second limit. Zero or less closes at
	    // once, before any view is built.
	    if (m_channel.channelType() == Channel.ChannelType.Premium && !m_channelRendition.purchased()) {
	    	// trial mode
	    	m_playLimitSecs = m_channel.getTrialRemainingSecs();
	    	if (m_playLimitSecs <= 0) {
				close(RESULT_OK);
				return;
	    	}
    	}

		// Both window features are set before setContentView, which the platform requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.medialink_video_playing_screen);
		
		ImageView imageView = (ImageView) findViewById(R.id.ChannelLogoImageView);
		String url = m_channel.getIdentUrl("poster");
		Bitmap defaultBmp = QuarovexApplication.getInstance().getMissingLargeBitmap();
		// Loads the channel poster through the bitmap cache, passing the missing-image bitmap as
		// the default.
		QuarovexApplication.getInstance().getBitmapCache().get(url, imageView,defaultBmp);

	    this.m_volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
	    this.m_volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    	
	       @Override
	       public void onStopTrackingTouch(SeekBar seekBar) { 
	    	   m_volumeSeekBarBeingAdjusted = false;
	       }    
	 
	       @Override
	       public void onStartTrackingTouch(SeekBar seekBar) { 
	    	   m_volumeSeekBarBeingAdjusted = true;
	       }
	 
	       @Override
	       public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    	   // Only drags by the user are sent to the renderer; setProgress from
	    	   // MediaLinkManagerUpdateUI arrives with fromUser false and is not echoed back.
	    	   if (fromUser)
	    	   {
	    		   QuarovexApplication.getInstance().getMediaLinkManager().setVolume(seekBar.getProgress());
	    	   }
	       }
	    });

	    this.m_videoControlsOverlay = (RelativeLayout) findViewById(R.id.VideoControlsOverlay);
	    this.m_frameLayout = (FrameLayout) findViewById(R.id.FrameVideo);
	    // Controls stay hidden until play state 0 is reported.
	    this.m_videoControlsOverlay.setVisibility(View.INVISIBLE);

		m_finalURL = m_channelRendition.url();
	    m_title = (TextView) findViewById(R.id.TitleText);
	    m_channelMessage = (TextView) findViewById(R.id.channelMessageTextView);
	    m_title.setText(m_channel.name());

		playMedia();
	}
	
	/**
	 * Shows or hides the progress bar, its text and the logo together; the trial notice appears
	 * only while showing and when m_loadingMessage is set.
	 */
	private void showProgressIndicator(boolean show, String text) {
		mLog.fine("showProgressIndicator " + String.valueOf(show));
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		TextView textView = (TextView) findViewById(R.id.progressTextView);
		ImageView imageView = (ImageView) findViewById(R.id.logoImageView);
		TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
		
		progressBar.setVisibility(show?View.VISIBLE:View.INVISIBLE);
		textView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
		textView.setText(text);
		imageView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
		if (show && m_loadingMessage != null) {
			messageTextView.setText(m_loadingMessage);
			messageTextView.setVisibility(View.VISIBLE);
		} else {
			messageTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showMediaControls(boolean show) {
		mLog.fine("showMediaControls " + String.valueOf(show));
		m_videoControlsOverlay.setVisibility(show?View.VISIBLE:View.INVISIBLE);
	}
	
	/**
	 * Shows the loading indicator, then selects the renderer by m_deviceId. The URL is played only
	 * if that selection succeeds; otherwise the failure is only logged and the indicator stays up.
	 */
	private void playVideo(String url) {
		mLog.info("playVideo " + url);
		MediaLinkVideoPlayerActivity.this.showProgressIndicator(true, "Loading...");

		QuarovexApplication app = QuarovexApplication.getInstance();
	    if (app.getMediaLinkManager().setRenderer(this.m_deviceId))
		{		    	
		    app.getMediaLinkManager().playUrl(url);
		}
		else
		{
	    	Log.e(mTag, "Could not find renderer");
		}
	}
	 
	 // Play the video using the stored url

	private void playMedia() {
		try {
			m_loadingMessage = null;
			// With a 90 second limit the notice reads "...will expire in 90 seconds"; with no
			// limit (-1) it stays null and no notice is shown.
			if (m_playLimitSecs > 0) {
				m_loadingMessage = String.format("Please Note: This time limited trial will expire in %d seconds", m_playLimitSecs);
			}
			
			MediaLinkVideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			getWindow().setFormat(PixelFormat.TRANSPARENT);
			if (m_finalURL == null) {
				Log.e(mTag, "finalURL was blank");
				mLog.warning("finalURL was blank");
				return;
			}
		} catch (Exception e) {
			Log.e("playMedia", e.toString());
			close(RESULT_OK);
			return;
		}
		try {
			mLog.info("Playing: " + m_finalURL);
			
			playVideo(m_finalURL);
		} catch (Exception ex) {
			Log.e("playMedia", ex.toString());
			close(RESULT_OK);
		}
	}

 	/**
 	 * Cancels the trial timer when a limit applies and charges the elapsed seconds to the channel,
 	 * e.g. 120 remaining and 45 elapsed leaves 75. If the manager reports playing, it shows
 	 * "Stopping..." and leaves closing to the play state 1 report; otherwise it stops and closes
 	 * at once.
 	 */
 	private void stopPlayback() {
 		QuarovexApplication app = QuarovexApplication.getInstance();
 		
 		// If playing then wait for the stopped state before closing
 		if (app.getMediaLinkManager().isPlaying()) {
 			if (m_timer != null) {
 				m_timer.cancel();
 				if (this.m_playLimitSecs != -1) {
 	 				this.m_channel.setTrialRemainingSecs(this.m_channel.getTrialRemainingSecs() - this.m_playElapsedSecs);
 				}
 			}
 			app.getMediaLinkManager().stop();
 			MediaLinkVideoPlayerActivity.this.showProgressIndicator(true,"Stopping...");
 	        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
 			// Hides the trial notice that showProgressIndicator may have just shown.
 			messageTextView.setVisibility(View.INVISIBLE);
 			this.showMediaControls(false);
 	        m_stopRequested = true;
 		} else {
 			app.getMediaLinkManager().stop();
 	        this.close(RESULT_OK);
 		}
	}
 	
 	protected void onPause() {
        super.onPause();
    }
 	
    protected void onStart(){
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
    }
	
	protected void onDestroy()
 	{
		mLog.fine("onDestroy"); 
 		QuarovexApplication app = QuarovexApplication.getInstance();
 	    app.getMediaLinkManager().removeObserver(this);
 	    // Drops a pending error alert so it cannot run after the activity is destroyed.
 	    m_handler.removeCallbacks(errorRunnable);
 		super.onDestroy(); 
 	} 

	@Override
    protected void onResume(){
        super.onResume();
    }
    
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	boolean ret;
    	// The back key is consumed here, and stopPlayback decides when the activity finishes.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		stopPlayback();
    		ret = true;
    	}else{
    		ret = super.onKeyDown(keyCode,event);
    	}
    	return ret;
    }
    
    protected void onStop(){
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

	@Override
	public void MediaLinkManagerPlaybackResponse(String rendererID, int response, String reason) {
		
	}

	@Override
	public void MediaLinkManagerPlaybackError(String rendererID, int status, String errorString) {
		// Status 3 with "timeout" becomes "[3] timeout"; the alert appears one second later.
		m_errorMessage = "[" + String.valueOf(status) + "] " + errorString;
		m_handler.postDelayed(errorRunnable, 1000);
	}

	@Override
	public void MediaLinkManagerPlaybackCompleted(int playbackCommand) {
		
	}

	@Override
	public void MediaLinkManagerPlayStateChanged(int playState) {
		// Only states 0, 1 and 5 are handled; any other value changes nothing.
		switch (playState)
		{
			case 0:
			{
				// Starts the trial countdown only on the first report; later reports only refresh
				// the UI.
				checkPlayLimit();
				MediaLinkVideoPlayerActivity.this.showProgressIndicator(false,"");
				MediaLinkVideoPlayerActivity.this.showMediaControls(true);
				break;
			}
			case 1:
			{
				// A state 1 report closes the activity only after stopPlayback asked for it;
				// otherwise it is ignored.
				if (m_stopRequested)
				{
					m_stopRequested = false;
					m_videoStarted = false;
					this.close(RESULT_OK);
				}
				break;
			}
			case 5:
			{
				MediaLinkVideoPlayerActivity.this.showProgressIndicator(true,"Loading...");
				MediaLinkVideoPlayerActivity.this.showMediaControls(false);
				break;
			}
		}
	}

	@Override
	public void MediaLinkManagerUpdateUI(HtcDLNAServiceManager.ControllerInfo ctlInfo) {

		// A null controller info is ignored, leaving the volume bar unchanged.
		if (ctlInfo != null)
		{
			if (!m_volumeSeekBarBeingAdjusted)
			{
				this.m_volumeSeekBar.setProgress(ctlInfo.getVolume());
			}
		}
	}

	@Override
	public void MediaLinkManagerReadyDongle() {
		
	}

	@Override
	public void MediaLinkManagerNoReadyDongle() {
		
	}

	@Override
	public void MediaLinkManagerMirrorRendererConnected() {
		
	}
	
	@Override
	public void MediaLinkManagerRendererAdded(String uniqueId) {
		//ignore renderers added
	}
	
	@Override
	public void MediaLinkManagerRendererRemoved(String uniqueId) {
		// If our renderer disconnected then reflect that
		if (this.m_deviceId.compareTo(uniqueId) == 0) {
			m_errorMessage = "MediaLink was disconnected";
			m_handler.postDelayed(errorRunnable, 1000);
		}
	}

	/**
	 * On the first call with a positive limit, starts a timer that ticks after one second and then
	 * every second. Each tick raises the elapsed count; once it reaches the limit, stopPlayback
	 * runs on the UI thread. Before that, the countdown text is updated, e.g. with a limit of 3,
	 * ticks 1 and 2 show 2 and 1 seconds and tick 3 stops.
	 */
	private void checkPlayLimit() {
		if (m_videoStarted == false) {	
			m_videoStarted = true;
			if (m_playLimitSecs > 0) {
				// activity must have a limit
				m_timer = new Timer();
				m_timer.scheduleAtFixedRate(new TimerTask() {

				  @Override
				  public void run() {
					  MediaLinkVideoPlayerActivity.this.m_playElapsedSecs++;
					  if (MediaLinkVideoPlayerActivity.this.m_playElapsedSecs >= MediaLinkVideoPlayerActivity.this.m_playLimitSecs) { 
						  MediaLinkVideoPlayerActivity.this.runOnUiThread(new Runnable() {
		                      public void run() {
		                    	  MediaLinkVideoPlayerActivity.this.stopPlayback();
		                      }
		                    });
					  } else {
						  MediaLinkVideoPlayerActivity.this.runOnUiThread(new Runnable() {
		                      public void run() {
		                    	  String message = String.format("Trial will expire in %d seconds", m_playLimitSecs - m_playElapsedSecs);
		                    	  m_channelMessage.setText(message);
		                      }
		                    });
					  }
				  }
				}, 1*1000, 1*1000); 
			}    				
		}
	}	
	
	/**
	 * Cancels the timer first so no further ticks post UI work after finish.
	 */
	private void close(int result_code) {
		if (this.m_timer != null) {
			m_timer.cancel();
		}
		this.setResult(result_code);
		finish();
	}

}
