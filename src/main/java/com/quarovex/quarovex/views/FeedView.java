/*
 * Shows one feed entry as a card with the content's title, large thumbnail, duration, view count
 * and start time, plus the author's circular avatar and display text. The static inflate builds it
 * from the view_feed layout without attaching it to the parent. onFinishInflate then finds the
 * children and wires the image container and the avatar to click listeners. setFeed fills the
 * children, and live content swaps the timestamp and duration for the live marker.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Feed;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FeedView extends RelativeLayout {

	public FeedView(Context context) {
		this(context, null);
	}

	public FeedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing the parent with attachToRoot false lets the layout's params be resolved against the
	 * parent, while the caller decides when to add the view. The cast requires the layout's root
	 * element to be a FeedView.
	 */
	public static FeedView inflate(ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		FeedView view = (FeedView) inflater.inflate(R.layout.view_feed, parent, false);
		
		return view;
	}
	
	/**
	 * Held weakly so the view does not keep its observer from being collected. It is
	 * package-private, so classes in this package can read it.
	 */
	WeakReference<FeedObserver> observer;
	
	private Feed feed;
	
	private TextView titleView;
	private TextView authorView;
	private View feedImageContainer;
	private AssetImageView contentImageView;
	private AssetImageView avatarView;
	private ImageView liveView;
	private LinearLayout timestampLayout;
	private TextView viewsTextView;
	private TextView durationTextView;
	private TextView timestampTextView;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		authorView = (TextView) findViewById(R.id.author_textview);
		feedImageContainer = findViewById(R.id.feed_image_container);
		contentImageView = (AssetImageView) findViewById(R.id.content_imageview);
		avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
		liveView = (ImageView) findViewById(R.id.live_imageview);
		timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
		durationTextView = (TextView) findViewById(R.id.duration_textview);
		viewsTextView = (TextView) findViewById(R.id.views_textview);
		timestampTextView = (TextView) findViewById(R.id.timestamp_textview);

		contentImageView.setCroppingType(CroppingType.None);
		avatarView.setCroppingType(CroppingType.Circular);
		
		// Clicks are taken on the whole image container rather than only on the image view inside
		// it.
		feedImageContainer.setOnClickListener(new FeedPrimaryClickListener(this));
		avatarView.setOnClickListener(new FeedSecondaryClickListener(this));
	}
	
	// Public methods.
	
	public Feed getFeed() {
		return feed;
	}
	
	// Overriden methods.
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}	
	
	/**
	 * The children must already be found, and the feed, its content and its user must be non-null,
	 * because none of them is checked.
	 */
	public void setFeed(Feed feed) {
		this.feed = feed;
		
		// For live content the live marker shows and the timestamp and duration hide, and recorded
		// content does the reverse. INVISIBLE keeps the row's layout fixed.
		boolean isLive = this.feed.getContent().isLive();
		liveView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
		timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		durationTextView.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		
		titleView.setText(this.feed.getContent().getTitle());
		authorView.setText(this.feed.getDisplayText());
		durationTextView.setText(this.feed.getContent().getDurationText());
		viewsTextView.setText(this.feed.getContent().getViewsText());
		timestampTextView.setText(this.feed.getContent().getStartedAtText());
		
		contentImageView.setPlaceholderImage(Content.getNoThumbBitmap());
		contentImageView.setImageUrl(this.feed.getContent().getLargeThumbnail());
		avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
		avatarView.setImageUrl(this.feed.getUser().getAvatar().getThumbnail());
	}
	
	public void setObserver(FeedObserver observer) {
		this.observer = new WeakReference<FeedObserver>(observer);
	}
}
