/*
 * Plays one content item, either on the device through a VideoFragment or on a cast receiver
 * through CastManager, with a portrait or a landscape control fragment shown over it. Content is
 * fetched by id; applyContent stores the item and, when it is playable and not cast, builds a
 * fresh VideoFragment that becomes the control fragment's playback controller. The casting flag,
 * read from CastManager in onStart and changed by the connect and disconnect callbacks, picks the
 * target for play, pause, seek, stop and volume. A main-thread Handler runs the delayed controls
 * auto-hide and progress updates, each with at most one pending post. Subscription, reporting,
 * like and follow actions go through dialogs and service callbacks that come back through
 * onResult, handlePendingSubscription, setLiked and setFollowing.
 */
package com.quarovex.quarovex.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.android.gms.cast.MediaStatus;

import com.quarovex.quarovex.controls.ChromecastButton;
import com.quarovex.quarovex.data.fetch.ContentsService;
import com.quarovex.quarovex.data.fetch.ReportsService;
import com.quarovex.quarovex.data.fetch.SocialService;
import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.managers.BillingManager;
import com.quarovex.quarovex.data.managers.BroadcastState;
import com.quarovex.quarovex.data.managers.CastManager;
import com.quarovex.quarovex.data.managers.ChromecastListener;
import com.quarovex.quarovex.data.managers.FacebookManager;
import com.quarovex.quarovex.data.managers.ShareListener;
import com.quarovex.quarovex.data.managers.SharingManager;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.quarovex.dialogs.AlertDialogObserver;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.dialogs.AlertInfoDialogObserver;
import com.quarovex.quarovex.dialogs.EnumPickerDialogFragment;
import com.quarovex.quarovex.dialogs.EnumPickerDialogObserver;
import com.quarovex.quarovex.dialogs.QualityReason;
import com.quarovex.quarovex.dialogs.QualityReasonPickerDialogFragment;
import com.quarovex.quarovex.fragments.BaseVideoFragment;
import com.quarovex.quarovex.fragments.ContentLandscapeFragment;
import com.quarovex.quarovex.fragments.ContentLandscapeFragmentObserver;
import com.quarovex.quarovex.fragments.ContentPortraitFragment;
import com.quarovex.quarovex.fragments.ContentPortraitFragmentObserver;
import com.quarovex.quarovex.fragments.ControlsListener;
import com.quarovex.quarovex.fragments.PlayerState;
import com.quarovex.quarovex.fragments.VideoFragment;
import com.quarovex.quarovex.fragments.VideoFragmentObserver;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

public class ContentActivity extends BaseActivity implements AlertDialogObserver,
        AlertInfoDialogObserver, EnumPickerDialogObserver<QualityReason>,
        VideoFragmentObserver, ControlsListener, ContentLandscapeFragmentObserver,
        ContentPortraitFragmentObserver, ChromecastListener, ShareListener {

    static final String TAG = ContentActivity.class.getSimpleName();

    /**
     * Null until applyContent stores an item; most actions check it before using it.
     */
    private Content content;
    /**
     * Read by isLiveBlocked; while null, live is never treated as blocked.
     */
    private User user;
    private ContentPortraitFragment portraitFragment;
    private ContentLandscapeFragment landscapeFragment;
    /**
     * The control fragment on screen; null until the first switchFragment, which is why each
     * forwarder checks it.
     */
    BaseVideoFragment currentFragment;
    /**
     * True from onResumeFragments until onPause. onConfigurationChanged applies an orientation
     * only while this is set, since onResumeFragments applies the current one again on resume.
     */
    boolean resumed = false;
    /**
     * Set between onSeekStart and onSeekStop; onSeekProgress updates the time display only while
     * it is set.
     */
    private boolean seeking = false;
    boolean keyboardShown = false;
    boolean playbackStarted = false;
    /**
     * Set by back press and user selection before finishing, so that onCastDisconnected does not
     * reapply the content and build a new player for an activity that is going away.
     */
    boolean finishRequested = false;
    private boolean broadcastEnded = false;

    /**
     * The local player. applyContent replaces it for playable content when not casting, and
     * releaseContentFragment destroys it and sets it to null.
     */
    VideoFragment contentFragment;
    /**
     * handlePendingSubscription reads these three fields; it acts only while subscribing is true
     * and clears it first, so each result shows at most one dialog.
     */
    boolean subscribing = false;
    String subscriptionError;
    boolean subscriptionSucceeded = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Created with no arguments during activity construction, so it uses the main thread's looper
     * and every posted task runs on the UI thread.
     */
    final Handler handler = new Handler();
    private boolean contentLogged = false;
    boolean casting = false;

    /**
     * These two tasks are single instances, so removeCallbacks can find and cancel the exact
     * runnable that was posted.
     */
    private final Runnable autoHideRunnable = new ContentAutoHideTask(this);
    private final Runnable progressUpdater = new ContentPlaybackProgressUpdater(this);

    /**
     * Cancelling before posting restarts the 3000 ms timer instead of stacking posts. While live
     * is blocked, no hide is ever scheduled, so the controls stay up.
     */
    private void scheduleAutoHide() {
        if (!isLiveBlocked()) {
            cancelAutoHide();
            handler.postDelayed(autoHideRunnable, 3000);
        }
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }

    /**
     * At most one progress update is pending: the previous one is removed first. A delay of 0
     * runs it on the next pass of the message loop.
     */
    public void scheduleProgressUpdate(long delay) {
        cancelProgressUpdate();
        handler.postDelayed(progressUpdater, delay);
    }

    public void cancelProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResult(Bundle data, AlertInfoDialogFragment dialog) {
        if (data != null) {
            ContentAction action = (ContentAction) data.getSerializable("action");
            if (action != null) {
                switch (action) {
                    case StopContent:
                        stopContentAndFinish();
                        break;
                    case RefreshContent:
                        loadContent(content.getId(), false);
                        break;
                    case SubscriptionCompleted:
                        currentFragment.setPremiumVisible(false);
                        loadContent(content.getId(), false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showBadQualityDialog() {
        FragmentManager fm = getSupportFragmentManager();
        QualityReasonPickerDialogFragment fragment = new QualityReasonPickerDialogFragment();

        QualityReason defaultFlag;
        // The reason preselected in the picker depends on the target: frequent stopping or
        // starting when casting, poor picture or sound on the device.
        if (casting) {
            defaultFlag = QualityReason.FrequentStoppingOrStarting;
        } else {
            defaultFlag = QualityReason.PoorPictureOrSound;
        }
        fragment.setSelected(defaultFlag);
        fragment.show(fm, "flag_bad_quality_dialog_fragment");
    }

    @Override
    public void onResult(Bundle data, boolean ok, AlertDialogFragment dialog) {
        if (ok && data != null && data.containsKey("action")) {
            ContentAction action = (ContentAction) data.getSerializable("action");
            switch (action) {
                case Subscribe:
                    awaitSubscriptionResult();
                    break;
                default:
                    break;
            }
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginSelectActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Fetches the content section with a callback that receives this activity; this method itself
     * shows nothing.
     */
    private void awaitSubscriptionResult() {
        Logger.log(TAG, "Awaiting subscription result");

        ContentsService.fetchContentSection(content.getId(), new ContentPlaylistCallback(this));
    }

    /**
     * Runs from onResumeFragments, so a result that arrived while the activity was paused is shown
     * once fragments are resumed. If the error is null the message still ends in a space, as in
     * "Subscription to this station failed ".
     */
    final void handlePendingSubscription() {
        if (subscribing) {
            subscribing = false;

            Logger.log(TAG, "Handling subscription now");

            if (subscriptionSucceeded) {
                showSubscriptionCompleted();
            } else {
                showSubscriptionError(String.format
                        ("Subscription to this station failed %s",
                                subscriptionError != null ? subscriptionError : ""));
            }
        }
    }

    private void showSubscribeDialog() {
        Bundle extras = new Bundle();
        extras.putSerializable("action", ContentAction.Subscribe);
        AlertDialogFragment.show(getSupportFragmentManager(), "Subscribe", "Are you sure you wish to subscribe to " +
                "this station?", R.drawable.icon_subscribe, "Proceed", "Cancel", extras);
    }

    private void showSubscriptionCompleted() {
        Logger.log(TAG, "Show subscription completed");

        Bundle extras = new Bundle();
        extras.putSerializable("action", ContentAction.SubscriptionCompleted);

        AlertInfoDialogFragment.show(getSupportFragmentManager(), "Subscription Complete", "You are now subscribed to " +
                "this station.", R.drawable.icon_subscribe, extras);
    }

    private void showSubscriptionError(String message) {
        Logger.log(TAG, "Show subscription error");

        AlertInfoDialogFragment.show(getSupportFragmentManager(), "Subscription Error", message,
                R.drawable.icon_subscribe, null);
    }

    private void showPurchasesDisabledError() {

        AlertInfoDialogFragment.show(getSupportFragmentManager(), "Subscription Error", "Purchases are not " +
                "enabled on this device", R.drawable.icon_subscribe, null);
    }

    /**
     * Analytics and stopping cast playback need a loaded item; finish runs either way.
     */
    private void stopContentAndFinish() {
        if (content != null) {
            AnalyticsHelper.trackCloseContent(content);
            CastManager.getInstance().stopPlayback();
        }
        finish();
    }

    /**
     * The result arrives asynchronously in ContentLoadCallback.
     */
    private void loadContent(String contentId, boolean showLoading) {
        ContentsService.fetchContentById(contentId, true, new ContentLoadCallback(this));
    }

    private void showFragment(Fragment fragment) {
        // Compares against the fragment that is still current, so a request for the one already
        // shown commits nothing; commit schedules the replace rather than running it at once.
        if (currentFragment != fragment) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.content_container, fragment);
            trans.commit();
        }
    }

    /**
     * Hands the local player to the target fragment only when one exists; while none does, the
     * fragment has no controller.
     */
    private void attachContentFragment(BaseVideoFragment targetFragment) {
        if (contentFragment != null) {
            targetFragment.setPlaybackController(contentFragment);
        }
    }

    /**
     * A null item is only stored. Analytics records the open once per activity instance, while the
     * station is fetched on every call. For playable content not being cast, the old player is
     * destroyed before a new VideoFragment with the item in its arguments takes its place; when
     * casting, the item is loaded on the receiver instead.
     */
    void applyContent(Content content) {
        this.content = content;

        if (content != null) {
            if (!contentLogged) {
                AnalyticsHelper.trackOpenContent(content);
                contentLogged = true;
            }

            loadStation(content.getBroadcasterId());
            if (isContentPlayable()) {
                if (casting) {
                    CastManager.getInstance().loadMedia(this.content);
                } else {
                    releaseContentFragment();
                    contentFragment = new VideoFragment();
                    Bundle contentFragmentArgs = new Bundle();
                    contentFragmentArgs.putParcelable("content", content);
                    contentFragment.setArguments(contentFragmentArgs);
                }
            }

            // The current fragment learns the target and, when not casting, gets the new player.
            // Its play button stays hidden until a playback or state callback shows it again.
            if (currentFragment != null) {
                currentFragment.setCastPlayback(casting);

                if (!casting) {
                    if (contentFragment != null) {
                        currentFragment.setPlaybackController(contentFragment);
                    }
                }

                currentFragment.setPlayButtonVisible(false);
            }
        }
    }

    private void loadStation(String broadcasterId) {
        StationsService.fetchStationById(broadcasterId, new ContentStationCallback(this));
    }

    @Override
    public void onBufferingUpdate(int secondaryProgress) {
    }

    /**
     * These forwarders do nothing until a fragment is current. Each calls the fragment method
     * of the same name.
     */
    public void setBackgroundVisible(boolean visible) {
        if (currentFragment != null) {
            currentFragment.setBackgroundVisible(visible);
        }
    }

    public void setPlayButtonSelected(boolean selected) {
        if (currentFragment != null) {
            currentFragment.setPlayButtonSelected(selected);
        }
    }

    public void setPlayButtonVisible(boolean visible) {
        if (currentFragment != null) {
            currentFragment.setPlayButtonVisible(visible);
        }
    }

    public void setLoading(boolean loading) {
        if (currentFragment != null) {
            currentFragment.setLoading(loading);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (currentFragment != null) {
            currentFragment.setProgressVisible(visible);
        }
    }

    @Override
    public void onResult(EnumPickerDialogFragment dialog, QualityReason reason) {
        if (currentFragment != null) {
            currentFragment.setFlagSelected(true);
        }

        if (content != null) {
            ReportsService.submitReport("content", content.getId(), "report",
                    "Poor Quality", reason.toString(), new ContentEmptyCallback(this));
        }
    }

    @Override
    public void onUserSelected(User user) {
        finishRequested = true;

        Intent resultIntent = new Intent();
        resultIntent.putExtra("user", user);
        setResult(Activity.RESULT_OK, resultIntent);

        stopContentAndFinish();
    }

    /**
     * Both fragments get the same state, so a rotation shows it without refetching. Both must
     * already exist; onCreate creates them.
     */
    void applyUser(User user) {
        this.user = user;

        if (user != null) {
            // Viewers are shown exactly when live is blocked, and live is set to the opposite; for
            // example, premium content with an unsubscribed user shows viewers and is not live.
            portraitFragment.setShowViewers(isLiveBlocked());
            landscapeFragment.setShowViewers(isLiveBlocked());

            portraitFragment.setLive(!isLiveBlocked());
            landscapeFragment.setLive(!isLiveBlocked());

            portraitFragment.setContent(content);
            landscapeFragment.setContent(content);

            portraitFragment.setUser(user);
            landscapeFragment.setUser(user);
        }
    }

    public boolean isPremiumContent() {
        // False while no item is loaded.
        return content != null ? content.isPremium() : false;
    }

    public boolean isLiveBlocked() {
        // True only with both objects loaded, premium content and an unsubscribed user; for
        // example, premium content with no user yet gives false.
        return content != null && user != null && content.isPremium() && !user.isSubscribed();
    }

    /**
     * Portrait and landscape each pick their fragment; any other orientation value keeps the
     * current one.
     */
    private void applyOrientation(int orientation) {
        Logger.log(TAG, "updateOrientation");

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.log(TAG, "ORIENTATION_PORTRAIT");
            showPortraitFragment();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log(TAG, "ORIENTATION_LANDSCAPE");
            showLandscapeFragment();
        }
    }

    /**
     * Does nothing while live is blocked, so hiding cannot take the controls away from a viewer
     * who must subscribe.
     */
    public void hideControls(boolean animate) {
        if (!isLiveBlocked()) {
            cancelAutoHide();
            if (currentFragment != null) {
                currentFragment.setControlsVisible(false, animate);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * With autoHide the controls hide after 3000 ms unless live is blocked, since scheduleAutoHide
     * skips then.
     */
    public void showControls(boolean autoHide, boolean shouldAnimate) {
        if (currentFragment != null) {
            currentFragment.setControlsVisible(true, shouldAnimate);
            if (autoHide) {
                scheduleAutoHide();
            }
        }
    }

    /**
     * The order matters. The cast flag is set first; the old fragment gives up the local player
     * before the new one receives it; the visibility of the controls is copied without animation
     * so a rotation keeps them as they were; showFragment runs while currentFragment still names
     * the old fragment, and only then is currentFragment updated.
     */
    private void switchFragment(BaseVideoFragment targetFragment) {
        if (targetFragment != null && targetFragment != currentFragment) {
            targetFragment.setCastPlayback(casting);

            if (!casting) {
                stopCurrentFragment();

                attachContentFragment(targetFragment);
            }

            if (currentFragment != null) {
                targetFragment.setControlsVisible(currentFragment.isControlsVisible(), false);
            }

            showFragment(targetFragment);

            currentFragment = targetFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingManager consumes its own purchase results; everything else goes to the default
        // handling and to FacebookManager, whose share dialog reports through it.
        if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is handled here in the running activity, and the fragment is switched only
        // while resumed.
        super.onConfigurationChanged(newConfig);

        Logger.log(TAG, "onConfigurationChanged");

        if (resumed) {
            applyOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(TAG, "onCreate");

        // getMemoryClass reports megabytes and maxMemory reports bytes, so the two logged numbers
        // use different units.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        long maxMemory = Runtime.getRuntime().maxMemory();
        Logger.log(TAG, String.format("Memory class = %d, Max memory = %d",
                memoryClass, maxMemory));

        setContentView(R.layout.activity_content);

        AnalyticsHelper.trackScreenView("Content");

        // Keeps the screen from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The content load, layout listener, fragment creation and orientation setup also run on
        // recreation from saved state. The restored VideoFragment is kept as contentFragment, so
        // its player is released when the content is applied again.
        if (savedInstanceState != null) {
            contentFragment = (VideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_fragment_container);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Content content = extras.getParcelable("content");
            if (content != null) {
                loadContent(content.getId(), true);
            }
        }
        // The keyboard layout listener on content_container is removed again in onDestroy.
        addLayoutListener();

        // Both fragments must exist before applyOrientation, because switchFragment and applyUser
        // use them; showControls comes last so a current fragment exists.
        initFragments();

        applyOrientation(getResources().getConfiguration().orientation);
        showControls(false, false);
    }

    @Override
    public void onSeekProgress(int progress, boolean userInitiated) {
        if (seeking && currentFragment != null) {
            if (casting) {
                // NOOP
            } else if (contentFragment != null) {
                int totalDuration = contentFragment.getDuration();
                double percentage = progress / 100D;
                int seekPosition = (int) Math.round(totalDuration * percentage);

                currentFragment.setRemainingTime(seekPosition, totalDuration);
            }
        }
    }

    @Override
    public void onSeekStop(int progress) {
        seeking = false;
        cancelProgressUpdate();

        if (casting) {
            int totalDuration = (int) CastManager.getInstance().getDuration();
            double percentage = progress / 100D;
            int seekPosition = (int) Math.round(totalDuration * percentage);
            CastManager.getInstance().seek(seekPosition);
        } else if (contentFragment != null) {
            int totalDuration = contentFragment.getDuration();
            double percentage = progress / 100D;
            int seekPosition = (int) Math.round(totalDuration * percentage);
            contentFragment.seekTo(seekPosition);
        }
    }

    @Override
    public void onSeekStart() {
        seeking = true;

        cancelProgressUpdate();
        cancelAutoHide();
        setPlayButtonVisible(false);
    }

    @Override
    public void onSeekComplete() {
        // The seek sent in onSeekStop is done: the controls come back and progress updates resume.
        setPlayButtonVisible(true);
        scheduleProgressUpdate(0);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        setLoading(false);
        return false;
    }

    @Override
    public void onMediaLoaded(Content content) {
        CastManager.getInstance().resumePlayback();
    }

    @Override
    public void onMediaStopped() {
    }

    @Override
    public void onCastConnected() {
        if (contentFragment != null) {
            stopPlayback();
            stopCurrentFragment();
            setPlayButtonVisible(false);
        }
        casting = true;
        CastManager.getInstance().loadMedia(content);
    }

    @Override
    public void onCastDisconnected() {
        casting = false;
        if (!finishRequested) {
            applyContent(content);
        }
    }

    @Override
    public void onSessionEnded() {
        // The cast session ending leaves the device the same way a disconnect does, unless a
        // disconnect of the route has already brought playback back here.
        if (casting) {
            onCastDisconnected();
        }
    }

    @Override
    public void onPlaybackReady() {
        // The progress update runs 250 ms after the player is ready.
        scheduleProgressUpdate(250);
        showControls(true, true);
        setPlayButtonVisible(true);
        startPlaybackIfAllowed();
    }

    @Override
    public void onPlayerStateChanged(PlayerState state) {
        switch (state) {
            case Stopped: // STOPPED
                cancelAutoHide();
                setPlayButtonSelected(false);
                setPlayButtonVisible(true);
                showControls(false, false);
                setBackgroundVisible(true);

                if (!isPremiumContent()) {
                    cancelProgressUpdate();
                    setProgressVisible(false);
                }
                break;
            case Preparing: // PREPARING
                setPlayButtonVisible(false);
                setLoading(true);
                break;
            case Prepared: // PREPARED
                setLoading(false);
                setBackgroundVisible(false);
                showControls(true, true);
                startPlaybackIfAllowed();
                break;
            case Playing: // PLAYING
                if (!isPremiumContent()) {
                    setPlayButtonSelected(true);
                    setPlayButtonVisible(true);
                    scheduleProgressUpdate(0);
                    setProgressVisible(true);
                }
                break;
            case Paused: // PAUSED
                if (!isPremiumContent()) {
                    cancelProgressUpdate();
                    cancelAutoHide();
                    setPlayButtonSelected(false);
                    setPlayButtonVisible(true);
                    setProgressVisible(true);
                    showControls(false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMediaStatusUpdated(com.google.android.gms.cast.MediaStatus mediaStatus) {
        if (casting) {
            if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                setLoading(false);

                if (!isPremiumContent()) {
                    setPlayButtonSelected(true);
                    setPlayButtonVisible(true);
                    scheduleProgressUpdate(0);
                    setProgressVisible(true);
                }
            } else if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
                setPlayButtonVisible(false);
                setLoading(true);
            } else if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                cancelAutoHide();
                setPlayButtonSelected(false);
                setPlayButtonVisible(true);
                showControls(false, false);
                setBackgroundVisible(true);

                if (!isPremiumContent()) {
                    cancelProgressUpdate();
                    setProgressVisible(false);
                }
            } else if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                if (!isPremiumContent()) {
                    cancelProgressUpdate();
                    cancelAutoHide();
                    setPlayButtonSelected(false);
                    setPlayButtonVisible(true);
                    setProgressVisible(true);
                    showControls(false, false);
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (casting) {
            int action = event.getAction();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (action == KeyEvent.ACTION_DOWN) {
                        CastManager.getInstance().volumeUp();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action == KeyEvent.ACTION_DOWN) {
                        CastManager.getInstance().volumeDown();
                    }
                    break;
                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Destroys the local player and removes the keyboard layout listener that onCreate added.
        super.onDestroy();

        releaseContentFragment();

        removeLayoutListener();

        Logger.log(TAG, "onDestroy");
    }

    @Override
    public void onPlaybackComplete() {
        cancelProgressUpdate();
        setPlayButtonVisible(true);
        setPlayButtonSelected(false);
        cancelAutoHide();
        showControls(false, true);

        if (broadcastEnded) {
            portraitFragment.setBroadcastEnded(true);
            landscapeFragment.setBroadcastEnded(true);
        }
    }

    @Override
    public void attachChromecastButton(ChromecastButton mediaRouteButton) {
        CastManager.getInstance().attachButton(mediaRouteButton);
    }

    @Override
    public void onPause() {
        if (isFinishing()) {
            CastManager.getInstance().stopDiscovery();
        }

        super.onPause();

        resumed = false;

        Logger.log(TAG, "onPause");
    }

    @Override
    public void onFollowToggle(boolean selected, BaseVideoFragment targetFragment) {
        if (content != null) {
            targetFragment.setFollowSelected(selected);
            targetFragment.setFollowEnabled(false);

            ContentFollowCallback callback = new ContentFollowCallback(this, selected);
            if (selected) {
                SocialService.followUser(content.getBroadcasterId(), callback);
            } else {
                SocialService.unfollowUser(content.getBroadcasterId(), callback);
            }
        }
    }

    @Override
    public void onVideoClick(BaseVideoFragment targetFragment) {
        if (casting) {
            if (CastManager.getInstance().isPlaying()) {
                if (targetFragment.isControlsVisible()) {
                    hideControls(true);
                } else {
                    showControls(true, true);
                }
            } else if (!targetFragment.isControlsVisible()) {
                showControls(false, true);
            }
        } else if (contentFragment != null) {
            if (contentFragment.isPlaying()) {
                if (targetFragment.isControlsVisible()) {
                    hideControls(true);
                } else {
                    showControls(true, true);
                }
            } else if (!targetFragment.isControlsVisible()) {
                showControls(false, true);
            }
        }
    }

    @Override
    public void onPlayClick(BaseVideoFragment targetFragment) {
        if (casting) {
            if (CastManager.getInstance().isPlaying()) {
                CastManager.getInstance().pausePlayback();

                cancelAutoHide();
            } else if (CastManager.getInstance().isPaused()) {
                CastManager.getInstance().resumePlayback();

                showControls(true, false);
            } else {
                CastManager.getInstance().loadMedia(content);
            }
        } else if (contentFragment != null) {
            if (contentFragment.isPlaying()) {
                contentFragment.pausePlayer();

                cancelAutoHide();
            } else if (contentFragment.isPaused()) {
                contentFragment.startPlayer();

                showControls(true, false);
            } else if (contentFragment.isStopped()) {
                contentFragment.restartPlayer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.log(TAG, "onResume");
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        Logger.log(TAG, "onResumeFragments");
        resumed = true;

        CastManager.getInstance().startDiscovery();

        applyOrientation(getResources().getConfiguration().orientation);
        startPlaybackIfAllowed();
        handlePendingSubscription();
    }

    @Override
    public void onShareClick(BaseVideoFragment targetFragment) {
        if (user != null) {
            SharingManager.getInstance()
                    .share(this, content, user, BroadcastState.Watching);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Sharer.Result shareDialogResult) {
    }

    @Override
    public void onError(FacebookException exception) {
        AlertInfoDialogFragment.show(getSupportFragmentManager(), "Share Error", exception.getMessage(),
                R.drawable.icon_error, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        Logger.log(TAG, "onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();

        CastManager.getInstance().addListener(this);
        CastManager.getInstance().startDiscovery();

        casting = CastManager.getInstance().isConnected();

        Logger.log(TAG, "onStart");
    }

    @Override
    public void onStop() {
        CastManager.getInstance().stopDiscovery();
        CastManager.getInstance().removeListener(this);

        super.onStop();

        Logger.log(TAG, "onStop");
    }

    @Override
    public void onLikeToggle(boolean selected, BaseVideoFragment targetFragment) {
        // Same pattern as the follow toggle: the like button is disabled until the request
        // completes, and the selected state picks the call.
        if (content != null) {
            targetFragment.setLikeSelected(selected);
            targetFragment.setLikeEnabled(false);

            ContentLikeCallback callback = new ContentLikeCallback(this, selected);
            if (selected) {
                ContentsService.likeContent(content.getId(), callback);
            } else {
                ContentsService.unlikeContent(content.getId(), callback);
            }
        }
    }

    @Override
    public void onFlagClick(BaseVideoFragment targetFragment) {
        hideControls(false);
        targetFragment.setFlagVisible(true);
    }

    @Override
    public void onFlagBadQualityClick(BaseVideoFragment targetFragment) {
        targetFragment.setFlagVisible(false);
        showBadQualityDialog();
    }

    @Override
    public void onFlagCloseClick(BaseVideoFragment targetFragment) {
        targetFragment.setFlagSelected(false);

        targetFragment.setFlagVisible(false);

        showControls(true, false);
    }

    @Override
    public void onFlagInappropriateClick(BaseVideoFragment targetFragment) {
        targetFragment.setFlagVisible(false);

        onVideoClick(targetFragment);

        if (currentFragment != null) {
            currentFragment.setFlagSelected(true);
        }

        if (content != null) {
            ReportsService.submitReport("content", content.getId(),
                    "report", "Inappropriate", "", new ContentIgnoreCallback(this));
        }
    }

    @Override
    public void onMenuClick(BaseVideoFragment targetFragment) {
        if (Session.getCurrent().getGuest()) {
            startLogin();
        } else if (BillingManager.getInstance().isReady()) {
            showSubscribeDialog();
        } else {
            showPurchasesDisabledError();
        }
    }

    /**
     * Updates the content's liked state and re-enables the like button that onLikeToggle
     * disabled.
     */
    public void setLiked(boolean liked) {
        if (content != null) {
            content.setLiked(liked);

            if (currentFragment != null) {
                currentFragment.setLikeSelected(liked);
                currentFragment.setLikeEnabled(true);
            }
        }
    }

    /**
     * Updates the user's following state and re-enables the follow button that onFollowToggle
     * disabled.
     */
    public void setFollowing(boolean following) {
        if (user != null) {
            user.setFollowing(following);

            if (currentFragment != null) {
                currentFragment.setFollowSelected(following);
                currentFragment.setFollowEnabled(true);
            }
        }
    }

    private void addLayoutListener() {
        // The listener gets the container view; onDestroy looks the view up again to remove it.
        View view = findViewById(R.id.content_container);
        layoutListener = new ContentKeyboardLayoutListener(this, view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        View view = findViewById(R.id.content_container);

        // removeGlobalOnLayoutListener is the older name; removeOnGlobalLayoutListener exists from
        // API 16 (Jelly Bean) on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * New instances on each onCreate; they reach the fragment manager only through switchFragment.
     */
    private void initFragments() {
        portraitFragment = ContentPortraitFragment.newInstance();
        landscapeFragment = ContentLandscapeFragment.newInstance();
    }

    /**
     * Setting the field to null makes every later local-player check skip it until applyContent
     * creates a new one.
     */
    private void releaseContentFragment() {
        if (contentFragment != null) {
            contentFragment.destroyPlayer();
            contentFragment = null;
        }
    }

    private void showPortraitFragment() {
        switchFragment(portraitFragment);
    }

    private void showLandscapeFragment() {
        switchFragment(landscapeFragment);
    }

    private void stopCurrentFragment() {
        if (currentFragment != null) {
            currentFragment.releasePlaybackController();
        }
    }

    /**
     * Playable means present, not removed, not upcoming, and either unrestricted or accessible; a
     * restricted item that is not accessible gives false.
     */
    private boolean isContentPlayable() {
        return content != null && !content.isRemoved()
                && !content.isUpcoming() && (!content.isRestricted() || content.isRestricted()
                && content.isAccessible());
    }

    /**
     * Called on resume, when the player is ready and when it is prepared; content that is not
     * playable never starts on either target.
     */
    private void startPlaybackIfAllowed() {
        if (casting) {
            if (isContentPlayable()) {
                CastManager.getInstance().resumePlayback();
            }
        } else {
            if (contentFragment != null && isContentPlayable()) {
                contentFragment.startPlayer();
            }
        }
    }

    /**
     * Stops playback on whichever target is active.
     */
    private void stopPlayback() {
        if (casting) {
            CastManager.getInstance().stopPlayback();
        } else {
            if (contentFragment != null) {
                contentFragment.stopPlayer();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishRequested = true;
        stopContentAndFinish();
    }
}
