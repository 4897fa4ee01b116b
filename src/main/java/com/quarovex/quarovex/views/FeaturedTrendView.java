/*
 * Shows one trend as a card with the content's title, large thumbnail, duration, views, likes and
 * start time, plus the author's circular avatar and display text. Child views are found in
 * onFinishInflate, and the thumbnail and avatar get click listeners. setTrend then fills the
 * children from the trend, so it must run after inflation. setSortType must run before setTrend,
 * because the sort is only read there, where it chooses between the likes and viewers counts. Live
 * content shows the live marker in place of the timestamp and duration.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.TrendsOrder;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Trend;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FeaturedTrendView extends RelativeLayout {

	public FeaturedTrendView(Context context) {
		this(context, null);
	}

	public FeaturedTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FeaturedTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Held weakly and package-private, so classes in this package can reach it.
	 */
	WeakReference<FeaturedTrendObserver> observer;
	
	private Trend trend;
	
	private TextView titleView;
	private TextView authorView;
	private View contentImageContainer;
	private AssetImageView contentImageView;
	private AssetImageView avatarView;
	private ImageView liveView;
	private LinearLayout timestampLayout;
	private LinearLayout viewersView;
	private LinearLayout likesView;
	private TextView viewersTextView;
	private TextView likesTextView;
	private TextView durationTextView;
	private TextView timestampTextView;
	
	/**
	 * Only Likes switches the card to the likes count. Any other order, including the default
	 * Recommended, shows viewers.
	 */
	private TrendsOrder sortType = TrendsOrder.Recommended;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		authorView = (TextView) findViewById(R.id.author_textview);
		contentImageContainer = findViewById(R.id.content_image_container);
		contentImageView = (AssetImageView) findViewById(R.id.content_imageview);
		avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
		liveView = (ImageView) findViewById(R.id.live_imageview);
		timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
		durationTextView = (TextView) findViewById(R.id.duration_textview);
		viewersView = (LinearLayout) findViewById(R.id.viewers_view);
		viewersTextView = (TextView) findViewById(R.id.viewers_textview);
		likesView = (LinearLayout) findViewById(R.id.likes_view);
		likesTextView = (TextView) findViewById(R.id.likes_textview);
		timestampTextView = (TextView) findViewById(R.id.timestamp_textview);
		
		// The thumbnail is drawn uncropped and the avatar is cropped to a circle.
		contentImageView.setCroppingType(CroppingType.None);
		avatarView.setCroppingType(CroppingType.Circular);

		contentImageView.setOnClickListener(new FeaturedTrendPrimaryClickListener(this));
		avatarView.setOnClickListener(new FeaturedTrendSecondaryClickListener(this));
	}
	
	// Public methods.
	
	public Trend getTrend() {
		return trend;
	}
	
	// Overriden methods.
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}	
	
	public void setObserver(FeaturedTrendObserver observer) {
		this.observer = new WeakReference<FeaturedTrendObserver>(observer);
	}
	
	public void setSortType(TrendsOrder sortType) {
		this.sortType = sortType;
	}
	
	/**
	 * The trend, its content and its user must all be non-null, because each is dereferenced
	 * without a check.
	 */
	public void setTrend(Trend trend) {
		this.trend = trend;
		
		// Live content shows the live marker and hides the timestamp and duration, and recorded
		// content does the reverse. INVISIBLE keeps the hidden views' space, so the card does not
		// reflow between the two states.
		boolean isLive = this.trend.getContent().isLive();
		liveView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
		timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		durationTextView.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		
		titleView.setText(this.trend.getContent().getTitle());
		authorView.setText(this.trend.getDisplayText());
		durationTextView.setText(this.trend.getContent().getDurationText());
		viewersTextView.setText(this.trend.getContent().getViewsText());
		likesTextView.setText(this.trend.getContent().getLikesText());
		timestampTextView.setText(this.trend.getContent().getStartedAtText());

		// Each image gets its placeholder bitmap and then its URL: the content's large thumbnail
		// and the thumbnail of the user's avatar.
		contentImageView.setPlaceholderImage(Content.getNoThumbBitmap());
		contentImageView.setImageUrl(this.trend.getContent().getLargeThumbnail());
		avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
		avatarView.setImageUrl(this.trend.getUser().getAvatar().getThumbnail());
		
		// Exactly one of the two counts is visible. For example, a sort of Likes shows the likes
		// count and hides viewers, while Recommended shows viewers and hides likes.
		if(sortType == TrendsOrder.Likes) {
			likesView.setVisibility(View.VISIBLE);
			viewersView.setVisibility(View.INVISIBLE);
		} else {
			likesView.setVisibility(View.INVISIBLE);
			viewersView.setVisibility(View.VISIBLE);
		}
	}
}
