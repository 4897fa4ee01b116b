/*
 * Sets up the broadcast screen. It inflates the layout, records a screen view and gives each
 * control its own click listener, built with this activity and the views that listener acts on. An
 * orientation indicator is shown in portrait and hidden in landscape. Its first state comes from
 * the configuration at creation, and an orientation listener is enabled in onCreate and disabled
 * in onDestroy.
 */
package com.quarovex.quarovex.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

public class BroadcastActivity extends BaseActivity {

    private static final String TAG = BroadcastActivity.class.getSimpleName();

    private OrientationEventListener orientationListener;
    private View orientationIndicatorView;
    private TextView countdownTextView;
    /**
     * Package-visible, as are popupControlsButton and updateOrientation, while the other views are
     * private; the listeners built in onCreate receive this activity.
     */
    View popupControlsView;
    ImageButton popupControlsButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_broadcast);

        AnalyticsHelper.trackScreenView("Broadcast Live");

        orientationIndicatorView = findViewById(R.id.orientation_indicator_view);
        popupControlsView = findViewById(R.id.popup_controls_view);
        popupControlsButton = (ImageButton) findViewById(R.id.popup_controls_imagebutton);
        popupControlsButton.setOnClickListener(new PopupControlsClickListener(this));

        ImageButton switchCameraImageButton = (ImageButton) findViewById(R.id.switch_camera_imagebutton);
        switchCameraImageButton.setOnClickListener(new BroadcastNoOpClickListener(this));

        ImageButton micImageButton = (ImageButton) findViewById(R.id.mic_imagebutton);
        // The mic starts selected before its toggle listener is attached, and the listener is
        // given this same button.
        micImageButton.setSelected(true);
        micImageButton.setOnClickListener(new BroadcastMicToggleListener(this, micImageButton));

        ImageButton flashImageButton = (ImageButton) findViewById(R.id.flash_imagebutton);
        flashImageButton.setOnClickListener(new BroadcastFlashToggleListener(this, flashImageButton));

        ImageButton twitterImageButton = (ImageButton) findViewById(R.id.twitter_imagebutton);
        twitterImageButton.setOnClickListener(new BroadcastTwitterToggleListener(this, twitterImageButton));

        ImageButton facebookImageButton = (ImageButton) findViewById(R.id.facebook_imagebutton);
        ImageButton facebookPrivacyImageButton = (ImageButton) findViewById(R.id.facebook_privacy_imagebutton);
        // The privacy button is passed along with the Facebook button, so one listener receives
        // both views.
        facebookImageButton.setOnClickListener(new BroadcastToggleWithVisibilityListener(this,
                facebookImageButton, facebookPrivacyImageButton));

        ImageButton recordImageButton = (ImageButton) findViewById(R.id.record_imagebutton);
        TextView offAirTextView = (TextView) findViewById(R.id.off_air_textview);
        View liveView = findViewById(R.id.live_view);
        View likesView = findViewById(R.id.likes_view);
        // One listener receives the record button and the three views near it: off-air text, live
        // view and likes view.
        recordImageButton.setOnClickListener(new BroadcastToggleOverlayListener(this, recordImageButton,
                offAirTextView, liveView, likesView));

        View firstRunView = findViewById(R.id.first_run_view);
        firstRunView.setOnClickListener(new BroadcastHideViewListener(this, firstRunView));

        countdownTextView = (TextView) findViewById(R.id.countdown_textview);

        // Sets the indicator from the configuration at creation; until an orientation event
        // arrives, this is the only thing that sets it.
        updateOrientation(getResources().getConfiguration().orientation);

        // The activity is passed as both constructor arguments.
        orientationListener = new BroadcastOrientationListener(this, this);
        orientationListener.enable();

    }

    @Override
    protected void onDestroy() {
        // The check skips disabling when onCreate never reached the listener setup; otherwise
        // disabling stops callbacks into a destroyed activity.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    private void setOrientationIndicatorVisible(boolean enabled) {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so hiding it does
        // not shift nearby views.
        orientationIndicatorView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only portrait and landscape change the indicator; any other value, such as
     * ORIENTATION_UNDEFINED, leaves it as it was.
     */
    void updateOrientation(int orientation) {
        Logger.log(TAG, String.format("updateOrientation %d", orientation));
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientationIndicatorVisible(true);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationIndicatorVisible(false);
        }
    }
}
