/*
 * Base class for a video screen fragment that draws the overlay UI around a playback view:
 * playback controls, seek bar, remaining time, social buttons, and overlays that are inflated from
 * stubs on first use. Callers push state through setters such as setContent, setUser and
 * setPlaybackController. Most of these store the value in a field and apply it to views only when
 * getView() is non-null. onStart calls refreshState once per created view to replay that stored
 * state, and onDestroyView clears the view fields so later setter calls have no effect on views.
 * updateControls derives what the controls show from an attached VideoFragment, from the
 * CastManager session, or from neither.
 */
package com.quarovex.quarovex.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarovex.quarovex.controls.ChromecastButton;
import com.quarovex.quarovex.data.managers.CastManager;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.quarovex.util.UnitHelper;
import com.quarovex.quarovex.views.CroppingType;
import com.quarovex.quarovex.views.AssetImageView;
import com.quarovex.quarovex.views.ViewerInfoView;
import com.quarovex.livestream.R;

import java.util.ArrayList;

/**
 * Subclasses must implement createPresenter. Every view field is null until bindViews or a stub
 * inflater sets it, and null again after onDestroyView.
 */
public abstract class BaseVideoFragment extends Fragment {
		
	/**
	 * Inflates the flag overlay and gives its three buttons handlers that share one listener from
	 * createPresenter. Leaves flagContainer null when there is no view or the stub is already
	 * gone; setFlagVisible calls this only while flagContainer is null.
	 */
	public void setupFlagButtons() {
		flagContainer = inflateStub(R.id.flag_container_stub);

		if (flagContainer != null) {
			ControlsListener listener = createPresenter();
			((ImageButton) flagContainer.findViewById(R.id.flag_bad_quality_button)).setOnClickListener(new FlagBadQualityClickListener(this, listener));
			((ImageButton) flagContainer.findViewById(R.id.flag_inappropriate_button)).setOnClickListener(new FlagInappropriateClickListener(this, listener));
			((ImageButton) flagContainer.findViewById(R.id.flag_close_button)).setOnClickListener(new FlagCloseClickListener(this, listener));
		}
	}
	
	protected View videoControlsContainer;
	protected TextView timeTextView;
	protected ImageButton flagButton;
	
	/**
	 * Uses the same stub pattern as the flag overlay, but the subscribe button's MenuClickListener
	 * is built from this fragment alone, without the presenter.
	 */
	public void setupPremiumButton() {
		premiumContainer = inflateStub(R.id.premium_container_stub);
		
		if (premiumContainer != null) {
			premiumSubscribeButton = (Button) premiumContainer.findViewById(R.id.premium_subscribe_button);
			premiumSubscribeButton.setOnClickListener(new MenuClickListener(this));
		}
	}
	
	public void inflateGeoContainer() {
		geoContainer = inflateStub(R.id.geo_container_stub);
	}
	
	/**
	 * Inflates the overlay hidden so that setBroadcastEndedVisible decides when it appears. The
	 * circular avatar gets the default placeholder here; setUser later fills in the image URL, but
	 * only if this container already exists.
	 */
	protected void setupBroadcastEnded() {
		broadcastEndedContainer = inflateStub(R.id.broadcast_ended_container_stub);
		
		if (broadcastEndedContainer != null) {
			broadcastEndedContainer.setVisibility(View.INVISIBLE);
			((Button) broadcastEndedContainer.findViewById(R.id.profile_button)).setOnClickListener(new UserClickListener(this));
			endedAvatarImageView = (AssetImageView) broadcastEndedContainer.findViewById(R.id.avatar_imageview);
			endedAvatarImageView.setCroppingType(CroppingType.Circular);
			endedAvatarImageView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
		}
	}
	
	public void inflateMissingContainer() {
		missingContainer = inflateStub(R.id.missing_container_stub);
	}
	
	protected void inflateViewerInfo() {
        viewerInfoView = (ViewerInfoView) inflateStub(R.id.viewer_info_view_stub);
	}
	
	/**
	 * bindViews and setupFlagButtons call this to get the listener handed to the control handlers;
	 * bindViews guards against a null result only for the chromecast button.
	 */
	protected abstract ControlsListener createPresenter();
	
	/**
	 * A ViewStub removes itself from the hierarchy when inflated, so a second lookup of the same
	 * id finds no stub and this returns null. For that reason callers keep the returned view in a
	 * field and call this only while that field is null. It also returns null when no view exists.
	 */
	public View inflateStub(int res) {
		if(getView() != null) {
			ViewStub stub = (ViewStub) getView().findViewById(res);
			if(stub != null) {
				return stub.inflate();
			}
		}
		return null;
	}
	
	/**
	 * When this is non-null, updateControls reads its playing, paused, preparing and stopped state
	 * and its position.
	 */
	protected VideoFragment playbackController;
		
	protected AssetImageView backgroundImageView;
	protected AssetImageView avatarImageView;
	protected AssetImageView endedAvatarImageView;
	protected ProgressBar loadingProgressBar;
	protected SeekBar seekBar;
	protected View progressContainer;
	
	protected ImageButton followButton;
	protected ImageButton likeButton;
	protected ImageButton shareButton;
	protected ImageButton playButton;
	
	/**
	 * Holds the requested controls visibility. updateControls re-applies it without a fade, and
	 * setControlsVisible records it even when the container is null or the fade request is
	 * dropped.
	 */
	protected boolean controlsVisible = false;
	protected boolean contentPending = false;
	protected boolean userPending = false;

	// Special Status Containers
	protected View flagContainer;
	protected View premiumContainer;
	protected View geoContainer;
	protected View missingContainer;
	protected View broadcastEndedContainer;

	// Viewer Info
	protected ViewerInfoView viewerInfoView;
  
    // content is live
	protected boolean live;

	protected User user;
	protected Content content;
	
	// viewers
	protected ArrayList<User> viewers;

	protected Button premiumSubscribeButton;

	/**
	 * A running animation blocks new fade requests; onDestroyView cancels it.
	 */
	protected ObjectAnimator controlsAnimator;
	
	/**
	 * Makes onStart replay the stored state only once per created view; onDestroyView resets it.
	 */
	protected boolean viewsInitialized = false;
	
	protected boolean broadcastEnded = false;
	protected boolean showViewers = false;
	// when set and no playback controller is attached, the controls follow the cast session
	protected boolean castPlayback = false;

	/**
	 * Uses the runtime subclass's simple name, so log lines name the concrete fragment.
	 */
	private final String tag = getClass().getSimpleName();

	/**
	 * Reads the container's actual visibility rather than controlsVisible, so this is false when
	 * the container is null. A fade-in reports true from its first frame because the container is
	 * made VISIBLE before it animates.
	 */
	public boolean isControlsVisible() {
		return isViewVisible(videoControlsContainer);
	}
	
	/**
	 * Logs and returns null. With no view, getView() stays null and the setters below only store
	 * their values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(tag, "onCreateView");
		return null;
	}
	
	/**
	 * Re-adds the playback controller only if it is not currently added, so a controller already
	 * in place is left alone. Content is applied before the user because setUser reads
	 * content.getLocation() for the author line. The broadcast-ended and viewer overlays are only
	 * switched on here, never off.
	 */
	protected void refreshState() {
				if (playbackController != null && !playbackController.isAdded()) {
						setPlaybackController(playbackController);
				}
				
				setContent(content);
				
				setUser(user);
				
				if (broadcastEnded) {
					setBroadcastEndedVisible(true);
				}
				
				if(showViewers) {
					setViewerInfoVisible(true);
					
					if(viewers != null) {
						viewerInfoView.setViewers(viewers);
					}
				}
	}
	
	
	/**
	 * Shows "- " followed by UnitHelper.formatDuration(duration - pos). For example, pos 30000 and
	 * duration 120000 format 90000. A duration of zero or less, or a pos outside 0..duration,
	 * shows "00:00" instead.
	 */
	public void setRemainingTime(int pos, int duration) {
		if (timeTextView != null) {
			if (duration > 0 && pos >= 0 && pos <= duration) {
				int val = duration - pos;
				String rem = UnitHelper.formatDuration(val);
				timeTextView.setText(String.format("- %s", rem));
			} else {
				timeTextView.setText("00:00");
			}
		}
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.log(tag, "onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(tag, "onCreate");
	}

	/**
	 * When useChildManager is true the manager comes from getChildFragmentManager(); otherwise the activity's support manager
	 * is used.
	 */
	protected void removeFragment(Fragment fragment, boolean useChildManager)
	{
		// When useChildManager is false, getActivity() must be non-null, so this needs the
		// fragment to be attached.
		FragmentManager fm = (useChildManager) ? getChildFragmentManager() : getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(fragment);
		// commit() only schedules the transaction on the main thread; the fragment has not yet
		// been removed when this method returns.
		ft.commit();
	}

	/**
	 * Uses the same manager choice as removeFragment, with viewId as the target container.
	 */
	protected void replaceFragment(Fragment fragment, int viewId, boolean useChildManager)
	{
		FragmentManager fm = (useChildManager) ? getChildFragmentManager() : getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(viewId, fragment);
		ft.commit();
	}
		
	/**
	 * Wires each control to a handler that shares one listener from createPresenter, then calls
	 * updateControls to match the current playback mode. The avatar, progress bar, buttons, seek
	 * bar and video_fragment_container are dereferenced, so v must contain all of them.
	 */
	public void bindViews(View v) {
		
		avatarImageView = (AssetImageView) v.findViewById(R.id.avatar_imageview);
		avatarImageView.setCroppingType(CroppingType.Circular);
			
		videoControlsContainer = v.findViewById(R.id.video_controls_container);
		backgroundImageView = (AssetImageView) v.findViewById(R.id.video_background_imageview);
		
		loadingProgressBar = (ProgressBar) v.findViewById(R.id.video_loading_progressbar);
		loadingProgressBar.setIndeterminateDrawable(new SpinnerDrawable(getActivity(), getResources().getColor(R.color.white_progressbar), 3.0f));		
		
		ControlsListener listener = createPresenter();
		
		playButton = (ImageButton) v.findViewById(R.id.play_imagebutton);
		playButton.setOnClickListener(new PlayClickListener(this, listener));
		v.findViewById(R.id.video_fragment_container).setOnClickListener(new VideoClickListener(this, listener));
		
		followButton = (ImageButton) v.findViewById(R.id.follow_imagebutton);
		followButton.setOnClickListener(new FollowToggleListener(this, listener));
		
		likeButton = (ImageButton) v.findViewById(R.id.like_imagebutton);
		likeButton.setOnClickListener(new LikeToggleListener(this, listener));	

		shareButton = (ImageButton) v.findViewById(R.id.share_imagebutton);
		shareButton.setOnClickListener(new ShareClickListener(this, listener));
		
		flagButton = (ImageButton) v.findViewById(R.id.flag_imagebutton);
		flagButton.setOnClickListener(new FlagClickListener(this, listener));
		
		ChromecastButton chromecast = (ChromecastButton) v.findViewById(R.id.chromecast_button);
		if(listener!=null)
			listener.attachChromecastButton(chromecast);
		
		seekBar = (SeekBar) v.findViewById(R.id.video_seekbar);
		seekBar.setOnSeekBarChangeListener(new ControlSeekBarListener(this, listener));
		
		progressContainer = v.findViewById(R.id.video_progress_container);
		timeTextView = (TextView) v.findViewById(R.id.video_time_textview);
		
		updateControls();
	}
		
	/**
	 * INVISIBLE, unlike GONE, keeps the view's layout space, so toggling it does not move sibling
	 * views. This helper and the two that follow ignore null views, which is why the setters have
	 * no effect before binding or after onDestroyView.
	 */
	protected void setViewVisible(View v, boolean visible) {
		if(v!=null)
			v.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}
	
	protected void setViewSelected(View v , boolean selected) {
		if(v!=null)
			v.setSelected(selected);
	}
	
	protected void setViewEnabled(View v, boolean enabled) {
		if(v!=null)
			v.setEnabled(enabled);
	}
	
	protected boolean isViewVisible(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Without a view, the controller waits: refreshState adds it on the next onStart because it is
	 * not yet added.
	 */
	public void setPlaybackController(VideoFragment fragment) {
		playbackController = fragment;
		if(getView() != null) {
			replaceFragment(playbackController, R.id.video_fragment_container, false);
		}
	}
	
	/**
	 * With a view, fills in the title, thumbnail and like state, then shows at most one blocking
	 * overlay in priority order: deleted, then georestricted, then premium and not purchased. For
	 * example, content that is both deleted and georestricted shows only the missing overlay. Null
	 * content only clears the field.
	 */
	public void setContent(Content content) {
		this.content = content;
		if(content != null) {
			View view = getView();
			if(view != null) {
				TextView titleTextView = (TextView) view.findViewById(R.id.title_textview);
				titleTextView.setText(content.getTitle());
				
				AssetImageView thumbnailView =  (AssetImageView) view.findViewById(R.id.video_background_imageview);
				thumbnailView.setPlaceholderImage(Content.getNoThumbBitmap());
				thumbnailView.setImageUrl(content.getLargeThumbnail());
				
				// likeButton is dereferenced here, so bindViews must have run before any call made
				// while a view exists.
				likeButton.setSelected(this.content.isLiked());
				
				if(content.isDeleted()) {
					setMissingVisible(true);
				} else if(content.isGeorestricted()) {
					setGeoVisible(true);
				} else if(content.isPremium() && !content.isPurchased()) {
					setPremiumVisible(true);
				}
			} else {
				contentPending = true;
			}
		}
	}
	
	/**
	 * A non-live user is shown as "name - location"; with no content set, the location is empty
	 * and the text ends in "name - ". User.getCurrent() and user.getAvatar() must be non-null when
	 * a view exists.
	 */
	public void setUser(User user) {
		this.user = user;
		if(user != null) {
			View view = getView();
			if(view != null) {
				// Author
				TextView authorTextView = (TextView) view.findViewById(R.id.author_textview);
				if (user.isLive()) {
					authorTextView.setText(user.getDisplayName());
				} else {
					authorTextView.setText(String.format("%s - %s", user.getDisplayName(), content != null ? content.getLocation() : ""));
				}
				
				// Avatar
				avatarImageView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
				avatarImageView.setImageUrl(user.getAvatar().getThumbnail());
				
				// Broadcast Ended Avatar
				if(endedAvatarImageView!=null) {
					endedAvatarImageView.setImageUrl(user.getAvatar().getThumbnail());
				}
				
				// Users cannot follow themselves
				if(user.getUserId() == User.getCurrent().getUserId()) {
					followButton.setEnabled(false);
				} else {
					followButton.setEnabled(true);
				}
				
				followButton.setSelected(user.isFollowing());
			} else {
				userPending = true;
			}
		}
	}
	
	/**
	 * Only records the mode; the controls change on the next updateControls call.
	 */
	public void setCastPlayback(boolean casting) {
		this.castPlayback = casting;
	}

	/**
	 * With fade, the request is dropped while a fade is running or when the container already has
	 * the requested visibility. Otherwise the alpha is animated over 200 ms, from 0 to 1 to show
	 * or from 1 to 0 to hide, and ControlAnimatorListener is given the target. Without fade, the
	 * visibility is set at once.
	 */
	public void setControlsVisible(boolean visible, boolean fade) {
		if (videoControlsContainer != null) {
			if(fade) {
				if (controlsAnimator != null && controlsAnimator.isStarted()) {
					return;
				} else {
					if (visible == (videoControlsContainer.getVisibility() == View.VISIBLE)) {
						return;
					}
				}
				// Alpha is reset first so every fade starts from the opposite end. The container
				// must be VISIBLE for the fade to be seen.
				videoControlsContainer.setAlpha(visible ? 0.0f : 1.0f);
				videoControlsContainer.setVisibility(View.VISIBLE);
				controlsAnimator = ObjectAnimator.ofFloat(videoControlsContainer, View.ALPHA, videoControlsContainer.getAlpha(), visible ? 1.0f : 0.0f);
				controlsAnimator.addListener(new ControlAnimatorListener(this, visible));
				controlsAnimator.setDuration(200L);
				controlsAnimator.start();
			} else {
				setViewVisible(videoControlsContainer, visible);
			}
		}
		
		controlsVisible = visible;
	}
	
	/**
	 * Does nothing without a view and then keeps playbackController. Otherwise clearing it makes
	 * updateControls fall back to cast or loading mode.
	 */
	public void releasePlaybackController() {
		if(getView() != null) {
			if(playbackController != null) {
				removeFragment(playbackController, false);
				playbackController = null;
			}
		}
	}
	
	/**
	 * Rounds pos/duration to a whole percentage: 30000 of 120000 gives 25. Results outside 0..100
	 * reset to 0. A zero duration gives infinity or NaN, and either way this also ends at 0.
	 */
	public void setProgress(int pos, int duration) {
		if(seekBar != null) {
			int progress = (int) Math.round((double) pos / duration * 100);
			if (progress >= 0 && progress <= 100) {
				seekBar.setProgress(progress);
			} else {
				seekBar.setProgress(0);
			}
		}
	}
	
	/**
	 * There are three modes: a playback controller, the cast session when castPlayback is set, or
	 * neither. With neither, the spinner shows over the background with the controls visible.
	 */
	public void updateControls() {
		if(playbackController != null) {
			setControlsVisible(controlsVisible, false);
			
			// Paused counts as playing, so the background stays hidden and the progress stays
			// visible while paused.
			boolean playing = playbackController.isPlaying() || playbackController.isPaused();
			
			setBackgroundVisible(!playing);
			setLoading(playbackController.isPreparing());
			
			if(content!=null) {
				// For live content the time and progress are skipped and playing is forced to
				// false.
				if(!content.isLive()) {
					setRemainingTime(playbackController.getCurrentPosition(), playbackController.getDuration());
					setProgress(playbackController.getCurrentPosition(), playbackController.getDuration());
					setProgressVisible(playing);
				} else {
					playing = false;
				}
				
				// The play button shows when playback is stopped, or, for non-live content, when
				// it is playing or paused; for live content it shows only when stopped. With null
				// content the button is left untouched.
				playing = playbackController.isStopped() || playing;
				setPlayButtonSelected(playbackController.isPlaying());
				setPlayButtonVisible(playing);
			}
		} else if(castPlayback) {
			setControlsVisible(controlsVisible, false);
			
			// The spinner shows while the cast session is neither playing nor paused.
			boolean castActive = CastManager.getInstance().isPlaying() || CastManager.getInstance().isPaused();
			
			setBackgroundVisible(true);
			setLoading(!castActive);
			
			if(content!=null) {
				if(!content.isLive()) {
					// Position and duration are narrowed to int before they are formatted.
					int pos = (int) CastManager.getInstance().getPosition();
					int duration = (int) CastManager.getInstance().getDuration();
					setRemainingTime(pos, duration);
					setProgress(pos, duration);
					setProgressVisible(castActive);
				} else {
					// A live cast hides the play button even while the session is active.
					castActive = false;
				}

				setPlayButtonSelected(CastManager.getInstance().isPlaying());
				setPlayButtonVisible(castActive);
			}
		} else { // loading meanwhile
			setLoading(true);
			setBackgroundVisible(true);
			// Also sets controlsVisible to true.
			setControlsVisible(true, false);
		}
	}
	
	public void setBackgroundVisible(boolean visible) {
		setViewVisible(backgroundImageView, visible);
	}
	
	public void setProgressVisible(boolean visible) {
		setViewVisible(progressContainer, visible);
	}
	
	public void setPlayButtonVisible(boolean visible) {
		setViewVisible(playButton, visible);
	}
	
	/**
	 * The button is selected when playback is not playing, the inverse of the argument.
	 */
	public void setPlayButtonSelected(boolean playing) {
		setViewSelected(playButton, !playing);
	}
	
	public void setLoading(boolean visible) {
		setViewVisible(loadingProgressBar, visible);
	}
	
	/**
	 * Unlike the other overlays, the flag overlay does not hide the controls.
	 */
	public void setFlagVisible(boolean visible) {
		if(flagContainer == null) {
			setupFlagButtons();
		}
		
		setViewVisible(flagContainer, visible);
	}
	
	/**
	 * The premium, geo and missing setters inflate their stub on first use, then hide the controls
	 * without fading, whether the overlay is being shown or hidden.
	 */
	public void setPremiumVisible(boolean visible) {
		if(premiumContainer ==null) {
	        setupPremiumButton();
	    }
	    
		setViewVisible(premiumContainer, visible);
		setControlsVisible(false, false);
	}
	
	public void setGeoVisible(boolean visible) {
		if(geoContainer == null) {
	        inflateGeoContainer();
		}
		
		setViewVisible(geoContainer, visible);
		setControlsVisible(false, false);
	}
	
	/**
	 * Hiding an overlay that was never inflated returns early, so it neither inflates the stub nor
	 * touches the controls.
	 */
	public void setBroadcastEndedVisible(boolean visible) {
		if(broadcastEndedContainer == null) {
			if(visible) {
				setupBroadcastEnded();
			} else {
				return;
			}
	    }
		
		setViewVisible(broadcastEndedContainer, visible);
		setControlsVisible(false, false);
	}
	
	public void setMissingVisible(boolean visible) {
		if(missingContainer == null) {
	        inflateMissingContainer();
	    }
		setViewVisible(missingContainer, visible);
		setControlsVisible(false, false);
	}
	
	/**
	 * Hiding before inflation does nothing. Showing pushes the current viewers list, if there is
	 * one, before the view becomes visible.
	 */
	public void setViewerInfoVisible(boolean visible) {
		if(viewerInfoView == null) {
			if(visible) {
				inflateViewerInfo();
			} else {
				return;
			}
		}
		
		if(visible && viewers != null) {
			viewerInfoView.setViewers(viewers);
		}
		
		setViewVisible(viewerInfoView, visible);
	}

	/**
	 * Without a view, refreshState applies this on the next onStart, but only when it is true.
	 */
	public void setBroadcastEnded(boolean isBroadcastEnded) {
		this.broadcastEnded = isBroadcastEnded;
		if(getView()!=null) {
			setBroadcastEndedVisible(isBroadcastEnded);
		}
	}
	
	/**
	 * Follows the same deferral as setBroadcastEnded; refreshState shows the viewers only when
	 * this is true.
	 */
	public void setShowViewers(boolean showViewers) {
		this.showViewers = showViewers;
		if(getView()!=null) {
			setViewerInfoVisible(showViewers);
		}
	}
	
	public void setLive(boolean live) {
		this.live = live;
	}
	
	public void setLikeEnabled(boolean enabled) {
		setViewEnabled(likeButton, enabled);
	}
	
	public void setLikeSelected(boolean selected) {
		setViewSelected(likeButton, selected);
	}

	public void setFollowEnabled(boolean enabled) {
		setViewEnabled(followButton, enabled);
	}
	
	public void setFollowSelected(boolean selected) {
		setViewSelected(followButton, selected);
	}
	
	public void setFlagSelected(boolean selected) {
		setViewSelected(flagButton, selected);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.log(tag, "onStart");
		
		// refreshState runs only once per view, even though onStart can run many times.
		if(!viewsInitialized) {
			refreshState();
			viewsInitialized = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log(tag, "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(tag, "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(tag, "onStop");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log(tag, "onDestroyView");
		
		// The reset makes onStart replay the stored state onto the next view.
		viewsInitialized = false;
				
		// Cancel animator if applicable
		if(controlsAnimator != null && controlsAnimator.isStarted()) {
			controlsAnimator.cancel();
		}
		
		// null(ify) views
		videoControlsContainer = null;
		loadingProgressBar = null;
		progressContainer = null;
		// Clearing the overlay fields makes the set*Visible methods inflate fresh stubs on the
		// next view instead of touching the old ones.
		flagContainer = null;
		premiumContainer = null;
		geoContainer = null;
		missingContainer = null;
		broadcastEndedContainer = null;
		viewerInfoView = null;
		followButton = null;
		likeButton = null;
		shareButton = null;
		flagButton = null;
		playButton = null;
		backgroundImageView = null;
		avatarImageView = null;
		seekBar = null;
		timeTextView = null;
		// The next view starts with controls recorded as hidden; only the no-controller branch of
		// updateControls turns them on.
		controlsVisible = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(tag, "onDestroy");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Logger.log(tag, "onDetach");
	}
}
