/*
 * Base activity for channel pages. Subclasses set the current channel and the tablet flag, call
 * updateLanguages to fill the language spinner and get the chosen language, then call
 * reloadByLanguage. That selects the matching rendition, and showChannelRenditionInfo sizes the
 * description and sets the premium badge, the message line and ad visibility from it. The ad
 * banner is created lazily by updateAdView inside the adLayout container, and showAds attaches or
 * detaches it. The lifecycle methods pause, resume and destroy the banner. mChannel must be set
 * before any rendition is shown, and onCreate must run before showProgressIndicator.
 */
package com.quarovex.android.quarovex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.quarovex.android.quarovex.GAUtils;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.AdMobConfig;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;
import com.quarovex.livestream.screen.QuarovexAdView;
import com.quarovex.livestream.screen.QuarovexApplication;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;
import java.util.Vector;

/**
 * Base Activity for channel pages: language selection, premium message and ads
 */
@Instrumented
public class ChannelViewActivity extends Activity {

	/**
	 * Shows the premium, trial or freemium text; a single tap on it opens a browser page.
	 */
	private TextView mMessageTextView;

	/**
	 * Decoded once in onCreate and reused each time a Premium channel is shown.
	 */
	private Bitmap mPremiumBadgeBitmap;

	private Channel mChannel;

	/**
	 * Stays null until setCurrentRendition is called; while null, getCurrentRendition throws
	 * RenditionEmptyException.
	 */
	private ChannelRendition mChannelRendition;

	/**
	 * Null means no banner exists yet. updateAdView creates it, or a subclass injects it with
	 * setAdView.
	 */
	private QuarovexAdView mAdView;

    private ProgressDialog mProgress;

    /**
     * Chooses the description view id and the container type cast for adLayout (RelativeLayout on
     * tablet, LinearLayout otherwise).
     */
    private boolean mTablet = true;

	/**
	 * Collects the distinct rendition languages and sorts them. The default is English
	 * (case-insensitive) when there is more than one language, otherwise the first. A saved choice
	 * for the channel id overrides it. Example: French, English, French gives [English, French]; a
	 * saved "French" selects position 1. Returns null when there are no renditions.
	 */
	protected String updateLanguages(Channel channel) {
        TextView languageTextView = (TextView) findViewById(R.id.languageTextView);
        Spinner languageSpinner = (Spinner)findViewById(R.id.languageSpinner);

        Vector<String> languages = new Vector<String>();
        Vector<ChannelRendition> channelRenditions = channel.renditions();
        for (ChannelRendition r : channelRenditions) {
            if (!languages.contains(r.language()))
                languages.add(r.language());
        }
        Collections.sort(languages);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);
        
        if (languages.size() > 0) {
	        String defaultLanguage = languages.get(0);
	        if (languages.size() > 1) {
		        for (String language : languages) {
		        	if (0 == language.compareToIgnoreCase("English")) {
		        		defaultLanguage = language;
		        		break;
		        	}
		        }
	        }
	        
	        String mDefaultLocale = QuarovexApplication.getInstance().loadChannelLanguage(String.valueOf(channel.id()), defaultLanguage);

	        // If the returned language is not in the list, no selection is made and the spinner
	        // keeps its initial position.
	        for (int j = 0; j < languageSpinner.getCount(); j++) {
	        	if (mDefaultLocale.compareTo((String)languageSpinner.getItemAtPosition(j)) == 0) {
	    	        languageSpinner.setSelection(j);
	    			break;
	        	}
	        }       

	        // With a single language there is nothing to choose, so the spinner and its label are
	        // hidden.
	        languageSpinner.setEnabled((languages.size() > 1));
	        
	        languageTextView.setVisibility((languages.size() > 1) ? View.VISIBLE : View.GONE);
	        languageSpinner.setVisibility((languages.size() > 1) ? View.VISIBLE : View.GONE);
	        
	        return mDefaultLocale;
        }
        
        return null;
	}

	/**
	 * Does nothing when the channel has no rendition in that language. The page view is tracked
	 * only after the rendition info has been shown.
	 */
	protected void reloadByLanguage(String language) {
        if (mChannel.getRenditionByLanguage(language) != null) {
            setCurrentRendition(mChannel.getRenditionByLanguage(language));
            try {
				showChannelRenditionInfo(getCurrentRendition());
			} catch (RenditionEmptyException e) {
				return;
			}
            GAUtils.trackPageView(mChannel.slug(), language);
        }
	}

	protected void setCurrentRendition(ChannelRendition r) {
        mChannelRendition = r;
    }

    protected ChannelRendition getCurrentRendition() throws RenditionEmptyException {
        if (mChannelRendition == null)
        	throw new RenditionEmptyException();
        return mChannelRendition;
    }

    protected void setCurrentChannel(Channel c) {
        mChannel = c;
    }

    protected Channel getCurrentChannel() {
        return mChannel;
    }
	
    /**
     * mProgress is created in onCreate, so calling this earlier fails.
     */
    protected void showProgressIndicator(boolean yes) {
        if (yes)
            mProgress.show();
        else
            mProgress.dismiss();
    }

    protected TextView getMessageTextView() {
        return mMessageTextView;
    }

    protected QuarovexAdView getAdView() {
        return mAdView;
    }

    protected void setAdView(QuarovexAdView adView) {
    	mAdView = adView;
    }

    protected void setTablet(boolean tablet) {
    	mTablet = tablet;
    }
    
    /**
     * Description lines: 8 when the spinner is hidden, 3 or 8 on tablet for landscape or portrait,
     * and 3 on phone with the spinner visible.
     */
    protected void showChannelRenditionInfo(ChannelRendition channelRendition) {
        // Size the channel description
        Spinner languageSpinner = (Spinner)findViewById(R.id.languageSpinner);
        TextView channelDescriptionTextView = (TextView) findViewById(mTablet ? R.id.channelpage_channeldescription : R.id.description);

        if (languageSpinner.getVisibility() == View.GONE)
        {
            channelDescriptionTextView.setMaxLines(8);
        } else if (mTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                channelDescriptionTextView.setMaxLines(3);
            } else {
                channelDescriptionTextView.setMaxLines(8);
            }
        }  else {
            channelDescriptionTextView.setMaxLines(3);
        }

        // Ads stay on except for a purchased Premium rendition; the message shows for unpurchased
        // Premium or non-premium Freemium renditions.
        boolean showAds = true;
        boolean showMessage = false;

        ImageView premiumImageViewBadge = (ImageView) findViewById(R.id.premium_badge_large_imageview);
        if (mChannel.channelType() == Channel.ChannelType.Premium) {
        	premiumImageViewBadge.setImageBitmap(mPremiumBadgeBitmap);	
        	premiumImageViewBadge.setVisibility(View.VISIBLE);

        	if (!channelRendition.purchased()) {
        		// A positive remaining trial time chooses the trial text; zero or less chooses the
        		// expired text.
        		if (mChannel.getTrialRemainingSecs() > 0) {
        			mMessageTextView.setText(R.string.premium_trial_message);
        		} else {
        			mMessageTextView.setText(R.string.premium_trial_expired_message);
        		}
        		
        		showAds = true;
        		showMessage = true;
        	} else {
        		showAds = false;
        	}
        } else if (mChannel.channelType() == Channel.ChannelType.Freemium) {
        	premiumImageViewBadge.setImageBitmap(null);	
        	premiumImageViewBadge.setVisibility(View.INVISIBLE);			

			if (!channelRendition.premium()) {
				mMessageTextView.setText(R.string.premium_available_message);
				showMessage = true;
			}

        } else {
        	premiumImageViewBadge.setImageBitmap(null);	
        	premiumImageViewBadge.setVisibility(View.INVISIBLE);			
        }

        showAds(showAds);

        mMessageTextView.setVisibility(showMessage ? View.VISIBLE : View.INVISIBLE);
        if (showMessage) mMessageTextView.requestFocus();
    }

    /**
     * The first call that finds adLayout creates the banner. Tablet landscape gets BANNER;
     * portrait and phones get SMART_BANNER. Later calls only change the refresh interval. Without
     * adLayout nothing is created and the next call tries again.
     */
    protected void updateAdView(AdMobConfig adMobConfig, QuarovexAdView.QuarovexAdViewObserver observer) {
        if (mAdView == null) {
            // The ad banner goes into the adLayout container, if the page has one
            ViewGroup mainLayout;
            if (mTablet) {
                mainLayout = (RelativeLayout) findViewById(R.id.adLayout);
            }
            else {
                mainLayout = (LinearLayout) findViewById(R.id.adLayout);
            }
            if (mainLayout != null) {
                // Tablets in landscape use a fixed-size banner
                if (mTablet) {
                    AdSize adSize;
                    int configOrientation = getResources().getConfiguration().orientation;
                    if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adSize = AdSize.BANNER;
                    } else {
                        adSize = AdSize.SMART_BANNER;
                    }
                    mAdView = QuarovexAdView.createAdView(this, adSize, adMobConfig.getPublisherId());
                }
                else {
                    mAdView = QuarovexAdView.createAdView(this, AdSize.SMART_BANNER, adMobConfig.getPublisherId());
                }
                mAdView.setObserver(observer);

                // Without a channel and rendition the banner is not attached here; the later
                // showChannelRenditionInfo call attaches it through showAds.
                if (mChannel != null && mChannelRendition != null) {
                    // Same rule as showChannelRenditionInfo: hide only for a Premium rendition
                    // already purchased.
                    showAds(!(mChannel.channelType() == Channel.ChannelType.Premium && mChannelRendition.purchased()));
                }
            }
        } else {
            mAdView.setRefreshInterval(adMobConfig.getRefreshPeriod());
        }
    }

    /**
     * Hiding stops refresh and detaches the banner. Showing attaches it only while it has no
     * parent, since a view cannot be added to two parents. Refresh starts even when the page has
     * no adLayout.
     */
    protected void showAds(boolean show) {
        ViewGroup mainLayout;
        if (mTablet) {
            mainLayout = (RelativeLayout) findViewById(R.id.adLayout);
        }
        else {
            mainLayout = (LinearLayout) findViewById(R.id.adLayout);
        }
        
        if (!show) {
            if (mAdView != null) {
                mAdView.stopRefreshing();
                if (mainLayout != null)
                	mainLayout.removeView(mAdView);
            }
        } else if (mAdView != null && mAdView.getParent() == null) {
            if (mainLayout != null)
            	mainLayout.addView(mAdView);
            mAdView.startRefreshing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading...");

        // Load the image to be used as the premium badge
        mPremiumBadgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.premium_badge);

        // Requires the subclass to have set a layout containing channelMessage before this runs;
        // otherwise findViewById returns null.
        mMessageTextView = (TextView) findViewById(R.id.channelMessage);
        final GestureDetector gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
    	    @Override
    	    public boolean onSingleTapConfirmed(MotionEvent e) {
    	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.streamsite.example"));
    	    	startActivity(browserIntent);
    	    	return true;
    	    }
    	});

    	// Returns true so every touch on the message is consumed and passed to the gesture
    	// detector.
    	mMessageTextView.setOnTouchListener(new View.OnTouchListener() {
    	    @Override
    	    public boolean onTouch(View arg0, MotionEvent e) {
    	        gd.onTouchEvent(e);
    	        return true;
    	    }
    	});    	
    }
    @Override
    public void onDestroy() {
    	// A dialog still showing when the activity is destroyed would leak its window.
    	if (mProgress != null && mProgress.isShowing()) {
    		mProgress.dismiss();
    	}
    	super.onDestroy();
    	
    	if (mAdView != null) {
            // The observer is cleared before the banner is destroyed, so no callback reaches this
            // finished activity.
            mAdView.setObserver(null);
            QuarovexAdView.destroyAdView(mAdView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mAdView != null) {
            // Refresh is stopped while the page is not visible and restarted in onResume.
            mAdView.stopRefreshing();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.startRefreshing();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports activity start and stop to the application state monitor, which uses them to
        // track foreground and background.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
