/*
 * Plays one channel's stream full screen, with a tap-to-show controls overlay, a volume slider, an
 * optional time-limited trial, video ad playback and a switch to another channel from a push
 * notification. onCreate reads the channel and rendition from the intent extras and calls
 * playMedia, which works out the trial limit and stream URL and passes the URL to playVideo.
 * playVideo attaches the media listeners to the video view and starts it. Trial ticks, error
 * dialogs, ad events and the notification receiver each lead either to playVideo again, to
 * playMedia, or to close. The flags m_isPlayingAd, m_videoStarted, m_playLimitSecs and
 * m_playElapsedSecs are shared by all of these paths.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.interactivemedia.api.AdErrorEvent;
import com.google.ads.interactivemedia.api.AdErrorListener;
import com.google.ads.interactivemedia.api.AdsLoader;
import com.google.ads.interactivemedia.api.AdsManager;
import com.google.ads.interactivemedia.api.SimpleAdsRequest;
import com.google.ads.interactivemedia.api.VideoAdsManager;
import com.google.ads.interactivemedia.api.player.VideoAdPlayer;
import com.quarovex.android.quarovex.GAUtils;
import com.quarovex.android.quarovex.model.PushNotification;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.quarovex.livestream.utils.VolumeControl;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * The activity acts as its own video ad player: addCallback and removeCallback forward to the
 * video view, and playAd and stopAd switch that same view between an ad and the channel stream.
 */
@Instrumented
public class VideoPlayerActivity 
		extends Activity 
		implements 
		AdListener,
		VolumeControl.VolumeChangeListener,
		AdErrorListener,
		AdsLoader.AdsLoadedListener,
		AdsManager.AdEventListener,
		VideoAdPlayer {
	
	/**
	 * Android log tag; mLog writes the same events through java.util.logging.
	 */
	private static String	      mTag			      = VideoPlayerActivity.class.getSimpleName();
	  private static final Logger mLog				= Logger.getLogger("com.quarovex.livestream");
		
	private QuarovexTrackingVideoView mVideoView;
	private Channel mChannel;
	private ChannelRendition mChannelRendition;
	    
	/**
	 * URL last chosen by playMedia; retryVideoRunnable replays it.
	 */
	private String m_finalURL = "";
	RelativeLayout m_videoControlsOverlay;
	
	private String m_loadingMessage;
	private SeekBar m_volumeSeekBar;
	/**
	 * True while the user drags the volume slider, so volumeChanged does not move the thumb under
	 * the finger.
	 */
	private boolean m_volumeSeekBarBeingAdjusted = false;
	FrameLayout m_frameLayout;
	/**
	 * Set on the first sized frame of a non-ad trial playback so that only one trial timer is
	 * created; releaseVideoView clears it.
	 */
	private boolean m_videoStarted = false;
	private Timer m_timer;
	private int m_playElapsedSecs = 0;
	/**
	 * -1 means no trial limit, and a positive value is the number of seconds this playback may
	 * run; chargeTrial resets it to -1.
	 */
	private int m_playLimitSecs = -1;
	private TextView m_title;
	private String m_sponsorShip;
	private TextView m_channelMessage;
	private AdsLoader m_adsLoader;
	private VideoAdsManager m_adsManager;
	private final Handler m_handler = new Handler();
	/**
	 * True between playAd and stopAd; it changes the title countdown, the tap handling and whether
	 * the trial timer may start.
	 */
	private boolean m_isPlayingAd=false;
	int proxyErrorCode;
	/**
	 * Text shown by proxyErrorRunnable, set just before that runnable is posted.
	 */
	String proxyErrorMessage;
			 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the window feature cannot be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.video_playing_screen);
        mVideoView = (QuarovexTrackingVideoView) findViewById( R.id.surface );
        m_volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        // Slider progress 0 to 100 maps to volume 0.0 to 1.0, so progress 40 sets 0.4; a drag
        // cancels the pending auto-hide, and releasing the slider schedules it again 5 seconds
        // later.
        m_volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				m_volumeSeekBarBeingAdjusted=false;
				m_handler.postDelayed(hideMediaControlsRunnable, 5000);
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
				m_handler.removeCallbacks(hideMediaControlsRunnable);
				m_volumeSeekBarBeingAdjusted=true;
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if ( fromUser ) {
					float fVol = progress/100f;
					VolumeControl.sharedVolumeControl().setVolume( fVol );
				}
			}
		});
        m_videoControlsOverlay = (RelativeLayout) findViewById(R.id.VideoControlsOverlay);
        m_frameLayout=(FrameLayout)findViewById(R.id.FrameVideo);
        // The overlay starts hidden and is shown by a tap once the video is prepared.
        m_videoControlsOverlay.setVisibility(View.INVISIBLE);
        
	    m_adsLoader = new AdsLoader(this);
	    m_adsLoader.addAdErrorListener(this);
	    m_adsLoader.addAdsLoadedListener(this);

        m_title = (TextView) findViewById(R.id.TitleText);
	    m_channelMessage = (TextView) findViewById(R.id.channelMessageTextView);
        
	    // Forwards to mVideoView, so it must come after the view lookup above.
	    addCallback(m_videoAdPlayerCallback);
	    
		// Assumes the launching intent carries both the "channel" and "channelRendition" extras.
		mChannel = (Channel)getIntent().getExtras().get("channel");
		mChannelRendition = (ChannelRendition)getIntent().getExtras().get("channelRendition");
		
		// Register for Notifications
    registerReceiver(mHandleMessageReceiver, new IntentFilter(
        "com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION"));
		
		// Must come last, because playMedia reads the channel, rendition and title views set
		// above.
		playMedia();
    }

	/**
	 * Only onProgress does anything: during an ad it writes a countdown into the title. With
	 * totalTime 30000 and currentTime 12500, the long division gives 17, so the title reads 17
	 * seconds.
	 */
	private final VideoAdPlayer.VideoAdPlayerCallback m_videoAdPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
		public void onVolumeChanged(int volume) {
		}
		public void onResume() {
		}
		public void onProgress(long currentTime, long totalTime) {
			if (m_isPlayingAd) {
				int timeLeftSec = (int) Math.floor((totalTime-currentTime)/1000);
				m_title.setText(String.format("Advertisement will finish in %d seconds\nTap here for more information", timeLeftSec));
			}
		}
		public void onPlay() {
		}
		public void onPause() {
		}
		public void onComplete() {
		}
		public void onClick() {
		}
	};
	
	/**
	 * The banner ad listener methods deliberately do nothing.
	 */
	public void onDismissScreen(Ad ad) {
	}
	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}
	public void onReceiveAd(Ad ad) {
	}
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}
	
	/**
	 * Showing turns on the spinner, progress text and logo, and resets the buffering bar to 0; the
	 * buffering bar is only made visible below Honeycomb. The message line appears only when
	 * showing and m_loadingMessage is non-null, and is hidden otherwise.
	 */
	private void showProgressIndicator( boolean show ) {
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
		ProgressBar bufferingProgressBar = (ProgressBar)findViewById(R.id.bufferingProgressBar);
		TextView progressTextView = (TextView)findViewById(R.id.progressTextView);
		ImageView logoImageView = (ImageView)findViewById(R.id.logoImageView);
		final TextView messageTextView = (TextView)this.findViewById(R.id.messageTextView);
		progressBar.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
		  bufferingProgressBar.setVisibility( show ? View.VISIBLE : View.INVISIBLE );			
		}
		if (show) {
			bufferingProgressBar.setProgress(0);
		}
		progressTextView.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
		logoImageView.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
		if (show && m_loadingMessage!=null) {
			messageTextView.setText(m_loadingMessage);			
			messageTextView.setVisibility(View.VISIBLE);
		} else  {
			messageTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Receives the 0 to 100 percentage from MediaPlayer buffering updates.
	 */
	private void setBufferingProgress(final int bufferingProgress) {
		ProgressBar bufferingProgressBar = (ProgressBar)findViewById(R.id.bufferingProgressBar);
		bufferingProgressBar.setProgress(bufferingProgress);
	}
	
	/**
	 * Called by playMedia, retryVideoRunnable and playAd. It resets the overlay and progress
	 * display, attaches all listeners and then sets the URI and starts, so the listeners are in
	 * place before playback begins.
	 */
	private void playVideo( String url )
	{		
		m_handler.removeCallbacks(hideMediaControlsRunnable);
		m_videoControlsOverlay.setVisibility(View.INVISIBLE);
		showProgressIndicator( true );
		// Looked up again because releaseVideoView sets mVideoView to null.
		mVideoView = (QuarovexTrackingVideoView)findViewById(R.id.surface);
		// The first size report hides the progress display. The trial timer starts only for a
		// non-ad stream with a real size, a positive limit and no timer yet.
		mVideoView.setOnVideoSizeChangedListener( new MediaPlayer.OnVideoSizeChangedListener () {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            	showProgressIndicator( false );
				if (!m_isPlayingAd && width >0 && height>0 && !m_videoStarted && m_playLimitSecs>0) {
					m_videoStarted = true;
					m_timer = new Timer();
					// Runs on the timer's own thread, first after 1 second and then every second,
					// and moves the text update onto the UI thread. With a limit of 60, after 45
					// ticks the message shows 15 seconds, and on tick 60 the activity closes.
					m_timer.scheduleAtFixedRate(new TimerTask() {
				        @Override
				        public void run() {
				        	// A retry does not reset m_playElapsedSecs, so seconds keep adding up
				        	// across retries and count fully against the trial.
				        	m_playElapsedSecs++;
				        	if (m_playElapsedSecs>=m_playLimitSecs) {
				        		close(Activity.RESULT_OK);
				        	} else {
				        		runOnUiThread(new Runnable() {
									
									public void run() {
										String s = String.format("Trial will expire in %d seconds",(m_playLimitSecs-m_playElapsedSecs) );
										m_channelMessage.setText(s);
									}
								});			        		
				        	}
				        }
				    }, 1000, 1000);
				}
            }
        }); 	
        // On prepare the MediaPlayer is handed to the shared VolumeControl, whose monitor reports
        // back through volumeChanged, and only then is tap handling installed.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaplayer)
            {
				VolumeControl.sharedVolumeControl().configure( VideoPlayerActivity.this, mediaplayer );
				VolumeControl.sharedVolumeControl().addVolumeChangeListener( VideoPlayerActivity.this );
				VolumeControl.sharedVolumeControl().startVolumeMonitor();
				
				m_frameLayout.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Acts only on a finger lift while the video is playing; every touch is
						// consumed because the method returns true.
						if(mVideoView.isPlaying()&&event.getAction()==MotionEvent.ACTION_UP) {
							if ( m_videoControlsOverlay.getVisibility() == View.VISIBLE ) {
								boolean isClickHandled=false;
								// During an ad, a tap inside the title's on-screen rectangle goes
								// to onAdClick instead of hiding the overlay; getGlobalVisibleRect
								// and getRawX/getRawY are both screen coordinates.
								if (m_isPlayingAd) {
									Rect rTitle = new Rect();
									m_title.getGlobalVisibleRect(rTitle);
									if (rTitle.contains((int)event.getRawX(),(int)event.getRawY())) {
										if (mVideoView!=null) {
											mVideoView.onAdClick();
											isClickHandled=true;
										}
									}
								} 
								if (!isClickHandled) {
									m_handler.removeCallbacks(hideMediaControlsRunnable);
									m_videoControlsOverlay.setVisibility(View.INVISIBLE);
								}
							} else {
								// A hidden overlay is shown and set to hide itself after 5
								// seconds.
								m_handler.removeCallbacks(hideMediaControlsRunnable);
								m_videoControlsOverlay.setVisibility( View.VISIBLE );
								m_handler.postDelayed(hideMediaControlsRunnable, 5000);
							}
							// Asks the overlay's parent to recompute the transparent region over
							// the video surface after the visibility change.
							m_videoControlsOverlay.getParent().requestTransparentRegion(mVideoView);
						}
						return true;
					}
				});
		    }
		});
        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				setBufferingProgress(percent);
			}
		});
		// Logs and tracks the error, maps the code to text and asks whether to retry: OK replays
		// m_finalURL after 1 second, and Cancel closes. Returning true marks the error as handled
		// for MediaPlayer.
		mVideoView.setOnErrorListener( new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(mTag, "Video error: what = "+String.valueOf(what)+" extra ="+String.valueOf(extra));
				mLog.warning("Video error: what = "+String.valueOf(what)+" extra ="+String.valueOf(extra));
				showProgressIndicator(false);
				AlertDialog alertDialog = new AlertDialog.Builder(VideoPlayerActivity.this).create();
				GAUtils.trackPageEvent( "channel", "Error", mChannel.name()+"-"+mChannelRendition.language(), 0 );

				String msg;
				switch (what ) {
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
					break;
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					msg = "The service just stopped unexpectedly.";
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					msg = "The service is currently unavailable.";
					break;
				case 800:
					msg = "Cannot play the stream.";
					break;
				default:
					// Codes not listed are shown raw as what and extra joined by a comma.
					msg = String.valueOf(what)+","+String.valueOf(extra);
					break;
				}
				alertDialog.setTitle("Video Error");
				alertDialog.setMessage("Error was " + msg + "\nDo you wish to retry?");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_handler.postDelayed(retryVideoRunnable, 1000);
					}
				});
		        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						close(Activity.RESULT_OK);
					}
				});
				alertDialog.show();
				return true;
			}
		});
    	mVideoView.setVideoURI( Uri.parse( url ) );
        mVideoView.setSoundEffectsEnabled( true );
		mVideoView.start();		
    }
	
	/**
	 * Posted 5 seconds after the overlay is shown or the slider is released.
	 */
	private Runnable hideMediaControlsRunnable = new Runnable() {
		public void run() {
			m_videoControlsOverlay.setVisibility(View.INVISIBLE);
		}
	};
	
	private boolean retryVideo() {
		return false;
	}
    
	/**
	 * Releases the old view before playVideo fetches it again and restarts the same URL.
	 */
	private Runnable retryVideoRunnable = new Runnable() {
		public void run() {
	    	releaseVideoView();
	    	mLog.info("Playing: "+m_finalURL);
			playVideo( m_finalURL );
		}
	};
	
	/**
	 * Posted by adFinished; any exception is logged here instead of escaping the Handler.
	 */
	private Runnable playMediaRunnable = new Runnable() {
		public void run() {
			try {
				playMedia();
			} catch (Exception e) {
				Log.e("playMedia", e.toString());
		        mLog.warning(e.toString());
			}
		}
	};
	
	/**
	 * Offers the same OK and Cancel choices as the media error dialog.
	 */
	private Runnable proxyErrorRunnable = new Runnable() {
		public void run() {
			AlertDialog alertDialog = new AlertDialog.Builder(VideoPlayerActivity.this).create();
			alertDialog.setTitle("Video Error");
			alertDialog.setMessage("Error was " + proxyErrorMessage + "\nDo you wish to retry?");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_handler.postDelayed(retryVideoRunnable, 1000);
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					close(Activity.RESULT_OK);
				}
			});
			alertDialog.show();
		}
	};
	
	/**
	 * When a trial applies, the limit is the channel's stored remaining seconds, and zero or less
	 * closes at once. Otherwise m_playLimitSecs keeps its current value, which is -1 at start and
	 * after chargeTrial. A null URL is only logged, a playVideo failure shows the retry dialog,
	 * and any other exception closes the activity.
	 */
	private void playMedia() {
		try {
			if ( Channel.isTrialAvailable(mChannel, mChannelRendition)) {
				m_playLimitSecs = mChannel.getTrialRemainingSecs();
				if (m_playLimitSecs <=0) {
					close(Activity.RESULT_OK);
					return;
				}

			}
			m_finalURL = mChannelRendition.url();
			
			m_title.setText(mChannel.name());
			m_loadingMessage=null;
			if (m_playLimitSecs>0) {
				// With 90 seconds left, the loading line reads that the trial will expire in 90
				// seconds.
				m_loadingMessage = String.format("Please Note: This time limited trial will expire in %d seconds", m_playLimitSecs);
			} 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			getWindow().setFormat(PixelFormat.TRANSPARENT);        

			if (m_finalURL!=null) {
				try {
					mLog.info("Playing: "+m_finalURL);
					playVideo( m_finalURL );
				} catch (Exception e) {
					Log.e(mTag, e.toString());
					mLog.warning(e.toString());
					showProgressIndicator(false);
					proxyErrorMessage = e.toString();
					// Posted so the dialog is built on the next pass of the handler rather than
					// inside this catch.
					m_handler.post(proxyErrorRunnable);
					retryVideo();
				}
			} else {
				Log.e(mTag,"finalURL was blank");
		        mLog.warning("finalURL was blank");
			}
		} catch (Exception e) {
			Log.e("playMedia", e.toString());
			close(Activity.RESULT_OK);
		}
	}
	
	/**
	 * Clears m_videoStarted so that a later playback can start a new trial timer; mVideoView stays
	 * null until playVideo looks it up again.
	 */
	private void releaseVideoView() {
		if ( mVideoView != null ) {
     	 	mVideoView.stopPlayback();
     	 	mVideoView.suspend();
			m_videoStarted=false;
		}
		mVideoView = null;	
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    if ( mVideoView != null ) {
	    			mVideoView.pause();
	    }
		// Each pause records an End event for the channel and language, paired with the Play event
		// in onStart.
		GAUtils.trackPageEvent( "channel", "End", mChannel.name()+"-"+mChannelRendition.language(), 0 );
	}
	
	@Override
    protected void onStart() {
    	// The state monitor is told before super.onStart runs.
    	ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
    	GAUtils.trackPageEvent( "channel", "Play", mChannel.name()+"-"+mChannelRendition.language(), 0 );
    }	
	
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mHandleMessageReceiver);
	    doCleanUp();
	    super.onDestroy();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
	    if ( mVideoView != null ) {
	    	// Resumes and restarts a view that onPause paused.
	    	mVideoView.resume();
	    	mVideoView.start();
	    }
	}
	
	private void doCleanUp() {
	}
	
	/**
	 * Returns to the channel stream 1 second after an ad ends.
	 */
	public void adFinished() {
		m_handler.postDelayed(playMediaRunnable, 1000);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back stops the stream and closes with the channel returned; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)  {
        	releaseVideoView();
        	close(Activity.RESULT_OK);
        	handled=true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
	}

	/**
	 * Called by VolumeControl with a volume from 0.0 to 1.0, so 0.75 sets progress 75; it is
	 * skipped while the user is dragging.
	 */
	public void volumeChanged(float volume) {
		if ( !m_volumeSeekBarBeingAdjusted ) {
			m_volumeSeekBar.setProgress((int)(volume * 100));
		}
	}
	
	/**
	 * Stops the trial timer and deducts the seconds watched from the channel's stored trial time,
	 * e.g. 120 remaining minus 30 elapsed leaves 90. The count then starts afresh with no limit.
	 */
	private void chargeTrial() {
		if (m_timer!=null) {
			m_timer.cancel();
		}
		if (m_playLimitSecs!=-1) {
			int trialRemainingSecs = mChannel.getTrialRemainingSecs();
			mChannel.setTrialRemainingSecs(trialRemainingSecs-m_playElapsedSecs);
		}
		m_playElapsedSecs = 0;
		m_playLimitSecs = -1;
	}

	private void close( int result ) {
		chargeTrial();
		// The channel and rendition are returned to the caller in the result intent.
		Intent intent = new Intent();
		intent.putExtra("channel", mChannel);
		intent.putExtra("rendition", mChannelRendition);
		setResult(result, intent);
		finish();
	}
	
	/**
	 * The result arrives at onAdsLoaded, or at onAdError on failure.
	 */
	protected void requestAd(String adTagUrl) {
	    SimpleAdsRequest adsRequest = new SimpleAdsRequest();
	    adsRequest.setAdTagUrl(adTagUrl);
	    adsRequest.setAdType(SimpleAdsRequest.AdType.VIDEO);
	    m_adsLoader.requestAds(adsRequest);
	  }
	
	@Override
	public void onAdsLoaded(AdsLoader.AdsLoadedEvent adsLoadedEvent) {
	    m_adsManager = (VideoAdsManager) adsLoadedEvent.getManager();
	    m_adsManager.addAdErrorListener(this);
	    m_adsManager.addAdEventListener(this);
	    // Plays through this activity as the ad player, which leads to playAd.
	    m_adsManager.play(this);
	}

	/**
	 * Unloads the ads manager once the ad has completed.
	 */
	@Override
	public void onAdEvent(AdsManager.AdEvent adEvent) {
		switch (adEvent.getEventType()) {
		case COMPLETE:
			m_adsManager.unload();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
	    Log.e(mTag, adErrorEvent.getError().toString());
	    // On an ad failure, stopAd drops the ad and goes back to the channel stream.
	    stopAd();
	}

	/**
	 * The ad flag and message are set before playVideo, so the size listener skips the trial timer
	 * and the progress display shows the ad notice.
	 */
	public void playAd(String url) {
		m_title.setText("Advertisement");
		m_isPlayingAd=true;
		m_loadingMessage = "The following is an advertisement";
		playVideo(url);
	}

	/**
	 * Does nothing when there is no video view; otherwise it clears the ad state before playMedia,
	 * so the title and trial logic treat the next playback as the channel.
	 */
	public void stopAd() {
		if (mVideoView!=null) {
     	 	mVideoView.stopPlayback();
     	 	mVideoView.setVisibility(View.INVISIBLE);
     	 	mVideoView.setVisibility(View.VISIBLE);
     	 	m_isPlayingAd=false;
     		m_loadingMessage = null;
     		playMedia();
		}
	}

	/**
	 * Requires mVideoView to be non-null.
	 */
	public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
		mVideoView.addCallback( videoAdPlayerCallback );
	}

	public void removeCallback(
			VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
		mVideoView.removeCallback( videoAdPlayerCallback );
	}


    /**
     * Acts only on a notification aimed at this activity that names a different channel slug or
     * locale than the one playing; only notifications for which isFromGCM is true are tracked and
     * shown with a click handler.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
        new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, Intent intent) {
        final PushNotification notification = PushNotification.getFromIntent(intent);
        if ( notification.checkTarget( VideoPlayerActivity.class ) && (mChannel.slug().compareTo(notification.getChannel())!=0 || mChannelRendition.locale().compareTo(notification.getLocale())!=0)) {
    	  if (notification.isFromGCM()) {
            GAUtils.trackPageEvent("Push", "Clicked", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);
    		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					switch(which) {
    					  case DialogInterface.BUTTON_POSITIVE:
    					  {
                GAUtils.trackPageEvent("Push", "Played", String.format("%s-%s", notification.getChannel(), notification.getLocale()), 0);
    					    // The slug from the notification is looked up; if nothing is found, a
    					    // region message is shown.
    					    Channel channel = QuarovexApplication.getInstance().findChannelBySlug(notification.getChannel());
    					    if (channel == null) {
    					      QuarovexApplication.getInstance().showMessage("Quarovex", context.getString(R.string.channel_not_available_your_region, notification.getChannel()));
    					    }
    					    else {
    			          // The seconds watched are charged to the channel being left, then the
    			          // channel and rendition are swapped before playMedia because playMedia
    			          // reads both. If the channel is not found, the current stream keeps playing.
    			          chargeTrial();
    			          m_channelMessage.setText("");
    			          mChannel = channel;
    			          mChannelRendition = channel.getRenditionByLocale(notification.getLocale());
    					      releaseVideoView();
    			          playMedia();
    					    }
      					    break;
      					}
      				}
    		  	}
    		};
    		notification.show(context, onClickListener);
    	  }
        }
      }
    };
}
