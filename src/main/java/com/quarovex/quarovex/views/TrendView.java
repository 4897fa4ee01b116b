/*
 * Shows one Trend's content as a card. After inflation, bindViews finds the child views and sends
 * clicks on the image container to a TrendViewClickListener. setTrend then fills in the texts,
 * switches between live and recorded indicators, and starts the thumbnail load over a placeholder.
 * setTrend must come after onFinishInflate, because the child fields are null until then. The
 * observer is held weakly and is null until setObserver is called.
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
import com.quarovex.quarovex.data.objects.Trend;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class TrendView extends RelativeLayout {

    /**
     * A weak reference, so this view does not keep its observer alive.
     */
    WeakReference<TrendViewObserver> observer;

    private TextView titleText;
    private TextView authorText;
    private View contentImageContainer;
    private AssetImageView contentImage;
    private TextView locationText;
    private ImageView liveImage;
    private LinearLayout timestampLayout;
    private TextView durationText;
    private LinearLayout viewersLayout;
    private TextView viewersText;
    private LinearLayout likesLayout;
    private TextView likesText;
    private TextView timestampText;

    /**
     * Null until setTrend is called, which is also what getTrend returns before then.
     */
    private Trend trend;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children don't exist yet when the constructor runs, so binding waits for onFinishInflate.
     */
    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.title_textview);
        authorText = (TextView) findViewById(R.id.author_textview);
        contentImageContainer = findViewById(R.id.content_image_container);
        contentImage = (AssetImageView) findViewById(R.id.content_imageview);
        locationText = (TextView) findViewById(R.id.location_textview);

        liveImage = (ImageView) findViewById(R.id.live_imageview);
        timestampLayout = (LinearLayout) findViewById(R.id.timestamp_layout);
        durationText = (TextView) findViewById(R.id.duration_textview);
        viewersLayout = (LinearLayout) findViewById(R.id.viewers_view);
        viewersText = (TextView) findViewById(R.id.viewers_textview);
        likesLayout = (LinearLayout) findViewById(R.id.likes_view);
        likesText = (TextView) findViewById(R.id.likes_textview);
        timestampText = (TextView) findViewById(R.id.timestamp_textview);

        contentImage.setCroppingType(CroppingType.None);

        // Only the image container takes clicks, not the whole card.
        contentImageContainer.setOnClickListener(new TrendViewClickListener(this));
    }

    public Trend getTrend() {
        return trend;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    public void setObserver(TrendViewObserver observer) {
        // Every call wraps a new reference, replacing the previous observer.
        this.observer = new WeakReference<TrendViewObserver>(observer);
    }

    public void setTrend(Trend trend) {
        this.trend = trend;

        // The trend and its content must be non-null, since both are dereferenced here. A live
        // item shows the live icon and hides the timestamp and duration, and a recorded item does
        // the opposite. INVISIBLE keeps their space, so the layout does not shift between the two.
        boolean isLive = this.trend.getContent().isLive();
        liveImage.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        timestampLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
        durationText.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);

        titleText.setText(this.trend.getContent().getTitle());
        // The author line comes from the trend itself; the other texts come from its content.
        authorText.setText(this.trend.getDisplayText());
        locationText.setText(this.trend.getContent().getLocation());
        durationText.setText(this.trend.getContent().getDurationText());
        viewersText.setText(this.trend.getContent().getViewsText());
        likesText.setText(this.trend.getContent().getLikesText());
        timestampText.setText(this.trend.getContent().getStartedAtText());

        // The placeholder is set before the URL, so it is in place when the load begins.
        contentImage.setPlaceholderImage(Content.getNoThumbBitmap());
        contentImage.setImageUrl(this.trend.getContent().getLargeThumbnail());
    }
}
