/*
 * A swipeable row for one of the user's broadcasts on a profile. It shows the content's thumbnail,
 * title, location, view count, duration and start time, with upload and edit buttons, and a delete
 * button on a menu that a swipe reveals. After inflation the children are found, click listeners
 * are attached, and the content and menu views are handed to SwipeLayout. While a swipe is under
 * way the parent is told not to intercept touches, so a scrolling container does not take over the
 * gesture. A left swipe shows the menu and a right swipe hides it.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class ProfileBroadcastView extends SwipeLayout {
	private static final String tag = ProfileBroadcastView.class.getSimpleName();

	public ProfileBroadcastView(Context context) {
		this(context, null);
	}

	public ProfileBroadcastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileBroadcastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Held weakly, so getObserver returns null once the observer has been collected or if none was
	 * set.
	 */
	private WeakReference<ProfileBroadcastViewObserver> observer;

	/**
	 * The broadcast shown. It is package-private, so classes in this package can read it.
	 */
	Content content;

	private TextView titleView;
	private TextView locationView;
	private View contentContainer;
	private AssetImageView contentImageView;
	private View timestampLayout;
	private View viewsView;
	private View likesView;
	private TextView viewsTextView;
	private TextView likesTextView;
	private TextView durationTextView;
	private TextView timestampTextView;
	private Button uploadButton;
	private ImageButton editButton;
	private View uploadProgressContainer;
	private View uploadFinishedContainer;
	
	/**
	 * The two views passed to setSwipeViews: the row's main content and its swipe menu.
	 */
	private View contentView;
	private View swipeMenuView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		contentContainer = findViewById(R.id.content_image_container);
		contentImageView = (AssetImageView) findViewById(R.id.content_imageview);
		locationView = (TextView) findViewById(R.id.location_textview);
		timestampLayout = findViewById(R.id.timestamp_layout);
		durationTextView = (TextView) findViewById(R.id.duration_textview);
		viewsView = findViewById(R.id.views_view);
		viewsTextView = (TextView) findViewById(R.id.views_textview);
		likesView = findViewById(R.id.likes_view);
		likesTextView = (TextView) findViewById(R.id.likes_textview);
		timestampTextView = (TextView) findViewById(R.id.timestamp_textview);
		uploadButton = (Button) findViewById(R.id.upload_button);
		editButton = (ImageButton) findViewById(R.id.edit_imagebutton);
		uploadProgressContainer = findViewById(R.id.upload_progress_container);
		uploadFinishedContainer = findViewById(R.id.upload_finished_container);
		swipeMenuView = findViewById(R.id.swipe_menu_view);
		contentView = findViewById(R.id.content_view);
		
		contentImageView.setCroppingType(CroppingType.None);
		
		// The thumbnail container, the upload button, the edit button and the delete button each
		// get their own listener, and each listener holds this row.
		contentContainer.setOnClickListener(new ProfileBroadcastViewClickListener(this));
		uploadButton.setOnClickListener(new ProfileBroadcastViewNoOpClickListener(this));
		editButton.setOnClickListener(new ProfileBroadcastViewIdleClickListener(this));
		
		// The delete button is only needed to attach its listener, so it is kept in a local rather
		// than a field.
		ImageButton deleteButton;
		deleteButton = (ImageButton) findViewById(R.id.delete_imagebutton);
		deleteButton.setOnClickListener(new ProfileBroadcastViewContentClickListener(this));
		
		// Runs after both swipe views have been found, because SwipeLayout receives them here.
		setSwipeViews(contentView, swipeMenuView);
		makeClickable();
	}
	
	// SwipeLayout overrides.
	
	@Override
	public void onSwipeStarted() {
		super.onSwipeStarted();
				
		// Stops the parent from intercepting touches while the row is being swiped. It is skipped
		// when the row has no parent.
		if(getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public void onSwipeEnded() {
		super.onSwipeEnded();
				
		if(getParent() != null) {
			// Lets the parent intercept touches again once the swipe is over, so the parent's own
			// scrolling works.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onSwipeLeft() {
		super.onSwipeLeft();

		// A left swipe shows the menu, and a right swipe, below, hides it.
		setSwipeMenuShown(true, true);
	}
	
	@Override
	public void onSwipeRight() {
		super.onSwipeRight();
		
		setSwipeMenuShown(false, true);
	}
	
	// Public methods.
	
	public Content getContent() {
		return content;
	}

	// Overriden methods.

	@Override
	protected String getLogTag() {
		// Gives SwipeLayout this class's simple name as its tag.
		return tag;
	}
	
	public ProfileBroadcastViewObserver getObserver() {
		return observer != null ? observer.get() : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}
	
	/**
	 * The children must already be found and content must be non-null. The likes count is not
	 * written here, and only the views count is filled.
	 */
	public void setContent(Content content) {
		this.content = content;

		// Live content hides the timestamp and the duration. INVISIBLE keeps their space, so live
		// and recorded rows line up.
		boolean isLive = this.content.isLive();
		timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		durationTextView.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);

		titleView.setText(this.content.getTitle());
		durationTextView.setText(this.content.getDurationText());
		locationView.setText(this.content.getLocation());
		viewsTextView.setText(this.content.getViewsText());
		timestampTextView.setText(this.content.getStartedAtText());

		contentImageView.setPlaceholderImage(Content.getNoThumbBitmap());
		contentImageView.setImageUrl(this.content.getLargeThumbnail());
	}
	
	public void setObserver(ProfileBroadcastViewObserver observer) {
		this.observer = new WeakReference<ProfileBroadcastViewObserver>(observer);
	}
}
