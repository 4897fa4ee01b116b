/*
 * A card for a liked content item, showing its thumbnail, title, location, view count, start time
 * and duration, or a live badge. onFinishInflate looks up the children and attaches one click
 * listener to the image container, which receives this view. setContent then fills the card from a
 * Content. Live items show the badge and hide the timestamp and duration. Other items show the
 * timestamp and duration and hide the badge.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class ProfileLikeView extends RelativeLayout {

    private TextView titleView;

    private TextView authorView;

    private View imageContainer;

    private AssetImageView contentImageView;

    private ImageView liveImageView;

    private LinearLayout timestampLayout;

    private TextView durationView;

    private TextView timestampView;

    private LinearLayout viewsLayout;

    private TextView viewsTextView;

    private LinearLayout likesLayout;

    private TextView likesTextView;

    private TextView locationView;

    /**
     * Not private, so listeners in this package can read it. It is held weakly.
     */
    WeakReference<ProfileLikeViewObserver> observer;
    private Content content;

    public ProfileLikeView(Context context)
    {
        this(context, null);
    }

    public ProfileLikeView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProfileLikeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onFinishInflate once the children exist. All of these ids must be in the layout
     * for the casts to succeed.
     */
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title_textview);
        authorView = (TextView) findViewById(R.id.author_textview);
        imageContainer = findViewById(R.id.content_image_container);
        contentImageView = (AssetImageView) findViewById(R.id.content_imageview);
        locationView = (TextView) findViewById(R.id.location_textview);
        liveImageView = (ImageView) findViewById(R.id.live_imageview);
        timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
        durationView = (TextView) findViewById(R.id.duration_textview);
        viewsLayout = (LinearLayout) findViewById(R.id.views_view);
        viewsTextView = (TextView) findViewById(R.id.views_textview);
        likesLayout = (LinearLayout) findViewById(R.id.likes_view);
        likesTextView = (TextView) findViewById(R.id.likes_textview);
        // Only the image container gets a click listener, so taps on the text area do not reach
        // it.
        timestampView = (TextView) findViewById(R.id.timestamp_textview);

        // Set view specific properties
        contentImageView.setCroppingType(CroppingType.None);

        // Add click listeners
        imageContainer.setOnClickListener(new ProfileLikeViewClickListener(this));
    }

    // GETTERS & SETTERS

    public Content getContent() {
        return content;
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void setContent(Content content) {
        // The content must be non-null and the view already inflated. The null-check is absent.
        this.content = content;

        boolean isLive = this.content.isLive();

        // INVISIBLE rather than GONE keeps each element's space, so live and recorded cards have
        // the same layout.
        liveImageView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
        durationView.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);

        this.titleView.setText(this.content.getTitle());
        // The duration text is set even for live items, where its view is hidden.
        this.durationView.setText(this.content.getDurationText());
        this.locationView.setText(this.content.getLocation());
        this.viewsTextView.setText(this.content.getViewsText());
        this.timestampView.setText(this.content.getStartedAtText());

        // The no-thumbnail bitmap is set before the large thumbnail URL, so it is in place when
        // the image request starts.
        this.contentImageView.setPlaceholderImage(Content.getNoThumbBitmap());
        this.contentImageView.setImageUrl(this.content.getLargeThumbnail());
    }

    /**
     * Stored weakly. Setting it again replaces the previous observer.
     */
    public void setObserver(ProfileLikeViewObserver observer) {
        this.observer = new WeakReference<>(observer);
    }
}
