/*
 * A card for one of a station's broadcasts, showing a thumbnail, title, location, view count,
 * start time and duration, or a live badge. onFinishInflate binds the children and attaches one
 * click listener to the image container, which receives this view. setContent then fills the card
 * from a Content. The live flag decides whether the badge or the timestamp and duration are shown.
 * The observer is held weakly for the listeners in this package.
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

public class StationProfileBroadcastView extends RelativeLayout {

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
     * Not private, so listeners in this package can read it. A collected observer reads back as
     * null.
     */
    WeakReference<StationProfileBroadcastViewObserver> observer;
    private Content content;

    public StationProfileBroadcastView(Context context)
    {
        this(context, null);
    }

    public StationProfileBroadcastView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StationProfileBroadcastView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after inflation. A missing id, or a view of the wrong type, fails at the cast or the
     * first call on the view.
     */
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title_textview);
        authorView = (TextView) findViewById(R.id.author_textview);
        imageContainer = findViewById(R.id.content_image_container);
        contentImageView = (AssetImageView) findViewById(R.id.content_imageview);
        liveImageView = (ImageView) findViewById(R.id.live_imageview);
        locationView = (TextView) findViewById(R.id.location_textview);
        timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
        durationView = (TextView) findViewById(R.id.duration_textview);
        viewsLayout = (LinearLayout) findViewById(R.id.views_view);
        viewsTextView = (TextView) findViewById(R.id.views_textview);
        likesLayout = (LinearLayout) findViewById(R.id.likes_view);
        likesTextView = (TextView) findViewById(R.id.likes_textview);
        // Only the image container is made clickable. Text parts of the card do not carry the
        // listener.
        timestampView = (TextView) findViewById(R.id.timestamp_textview);

        // Set view specific properties
        contentImageView.setCroppingType(CroppingType.None);

        // Add click listeners
        imageContainer.setOnClickListener(new StationProfileBroadcastViewClickListener(this));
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
        // Requires a non-null content and a bound view. Nothing here checks either.
        this.content = content;

        boolean isLive = this.content.isLive();

        // For a live item, the badge shows and the timestamp row and duration are hidden.
        // Otherwise it is the reverse. INVISIBLE keeps the spacing identical in both cases.
        liveImageView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
        durationView.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);

        this.titleView.setText(this.content.getTitle());
        // Duration text is always written, even when the live case hides its view.
        this.durationView.setText(this.content.getDurationText());
        this.locationView.setText(this.content.getLocation());
        this.viewsTextView.setText(this.content.getViewsText());
        this.timestampView.setText(this.content.getStartedAtText());

        // The placeholder is set first, and then the large thumbnail URL is given to the image
        // view.
        this.contentImageView.setPlaceholderImage(Content.getNoThumbBitmap());
        this.contentImageView.setImageUrl(this.content.getLargeThumbnail());
    }

    /**
     * Replaces any earlier observer, which is held weakly.
     */
    public void setObserver(StationProfileBroadcastViewObserver observer) {
        this.observer = new WeakReference<>(observer);
    }
}
