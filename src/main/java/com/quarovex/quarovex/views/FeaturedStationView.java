/*
 * Shows one station (a User) as a card with a blurred avatar background, a circular avatar, a
 * name, a follower or broadcast count, a live marker and a follow button. After inflation the
 * child views are looked up and given click listeners. setStation then stores the user and fills
 * the children from it through updateViews, so setSortType must run before setStation for the
 * count text to match the sort. Follow and unfollow requests report back through the
 * RestMethodCallback methods. These re-enable the follow button and, on failure, roll the
 * following flag back and tell the weakly held observer.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.FollowUserMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationsOrder;
import com.quarovex.quarovex.data.api.methods.UnfollowUserMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FeaturedStationView extends FixedAspectRatioRelativeLayout implements RestMethodCallback {

	public FeaturedStationView(Context context) {
		this(context, null);
	}

	public FeaturedStationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FeaturedStationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Held weakly so this view does not keep its observer from being collected. It is
	 * package-private, so other classes in this package can read it.
	 */
	WeakReference<FeaturedStationObserver> observer;
	/**
	 * The user shown. While it is null, updateViews leaves every child untouched.
	 */
	User station;
	
	private AssetImageView avatarBackgroundView;
	private AssetImageView avatarView;
	private TextView titleView;
	private TextView detailsView;
	private ImageView liveView;
	ImageButton followButton;
	
	/**
	 * Chooses which count updateViews shows. It starts as Live, which shows followers.
	 */
	private StationsOrder sortType = StationsOrder.Live;
	
	/**
	 * Must run after inflation, because findViewById only finds children once the layout has added
	 * them. onFinishInflate calls it.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		detailsView = (TextView) findViewById(R.id.details_textview);
		avatarBackgroundView = (AssetImageView) findViewById(R.id.avatar_background_imageview);
		avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
		 liveView = (ImageView) findViewById(R.id.live_imageview);
		followButton = (ImageButton) findViewById(R.id.follow_imagebutton);
		
		avatarBackgroundView.setCroppingType(CroppingType.None);
		avatarView.setCroppingType(CroppingType.Circular);
		
		// The background, the avatar and the follow button each get their own listener, and each
		// listener holds this view.
		avatarBackgroundView.setOnClickListener(new FeaturedStationPrimaryClickListener(this));
		avatarView.setOnClickListener(new FeaturedStationSecondaryClickListener(this));
		followButton.setOnClickListener(new FeaturedStationFollowClickListener(this));
	}
	
	public void updateViews() {
		if(station != null) {
			// Hides the follow button on the current user's own station, where a compareTo of 0
			// means the two ids match. INVISIBLE keeps the button's space, so the card layout does
			// not shift.
			if(station.getUserId().compareTo(User.getCurrent().getUserId()) == 0) {
				followButton.setVisibility(View.INVISIBLE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
	
			// The button's selected state mirrors the station's following flag.
			followButton.setSelected(station.isFollowing());
			
			boolean isLive = station.isLive();
			liveView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
			
			titleView.setText(station.getDisplayName());
			detailsView.setText(String.format("%s followers", station.getFollowerCountText()));
			
			avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
			avatarView.setImageUrl(station.getAvatar().getThumbnail());
	
			avatarBackgroundView.setPlaceholderImage(Avatar.getNoAvatarBackgroundBitmap());
			avatarBackgroundView.setImageUrl(station.getAvatar().getBlur());
			
			// The count text set above is replaced here. Live and Followers sorts show "<n>
			// followers", and any other sort shows "<n> broadcasts" from the content count.
			if(sortType == StationsOrder.Live || sortType == StationsOrder.Followers) {
				detailsView.setText(String.format("%s followers", station.getFollowerCountText()));
			}
			else {
				detailsView.setText(String.format("%s broadcasts", station.getContentCountText()));
			}
		}
	}
	
	/**
	 * Success of either request only re-enables the button. The following flag set before the
	 * request is kept.
	 */
	@Override
	public void onSuccess(RestMethod method) {
		if(method instanceof FollowUserMethod) {
			followButton.setEnabled(true);
		} else if(method instanceof UnfollowUserMethod) {
			followButton.setEnabled(true);
		}
	}
	
	/**
	 * A failed follow puts the station and the button back to not-following, and a failed unfollow
	 * puts them back to following. Either way the button is re-enabled and the observer is told.
	 * Other method types are ignored.
	 */
	@Override
	public void onFailure(RestMethod method, Exception exception) {
		if(method instanceof FollowUserMethod) {
			station.setFollowing(false);
			followButton.setSelected(false);
			followButton.setEnabled(true);
			notifyObserver();
		} else if(method instanceof UnfollowUserMethod) {
			station.setFollowing(true);
			followButton.setSelected(true);
			followButton.setEnabled(true);
			notifyObserver();
		}
	}
	
	/**
	 * Calls the observer only if it has not been collected. setObserver must have run first,
	 * because the field is read without a check.
	 */
	public void notifyObserver() {
		FeaturedStationObserver observer = this.observer.get();
		if(observer != null) {
			observer.onStationFollowToggled(this);
		}
	}
	
	// Public methods.
	
	public User getStation() {
		return station;
	}
	
	// Overriden methods.
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups happen here, once the inflater has added the layout's children.
		initViews();
	}
	
	public void setObserver(FeaturedStationObserver observer) {
		this.observer = new WeakReference<FeaturedStationObserver>(observer);
	}
	
	public void setSortType(StationsOrder sortType) {
		this.sortType = sortType;
	}
	
	/**
	 * Stores the station and redraws at once. A null station keeps whatever was drawn before.
	 */
	public void setStation(User station) {
		this.station = station;
		
		updateViews();
	}
}
