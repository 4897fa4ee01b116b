/*
 * A card for a station, modeled as a User, showing a circular avatar over an uncropped blurred
 * background, a live badge, the display name with follower count, and a follow toggle. After
 * inflation, three listeners that receive this view go on the card, the avatar and the follow
 * button. As the callback for follow and unfollow requests, it re-enables the button on success.
 * On failure it also reverts the station's following flag and selected state, then tells the
 * observer through onStationFollowToggled. setStation hides the whole card when given null.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.FollowUserMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.UnfollowUserMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class StationView extends LinearLayout implements RestMethodCallback {

    private TextView titleView;
    private TextView detailsView;
    private View imageContainer;
    private AssetImageView avatarView;
    private AssetImageView backgroundView;
    private ImageView liveImageView;
    ImageButton followButton;
    /**
     * Not private, so the listeners in this package can use it.
     */
    WeakReference<StationViewObserver> observer;
    User station;

    public StationView(Context context) {
        this(context, null);
    }

    public StationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the station card without attaching it. The layout root must be this class.
     */
    public static StationView inflate(ViewGroup parent) {
        StationView view = (StationView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_station, parent, false);

        return view;
    }

    /**
     * Called from onFinishInflate once the children exist. Each id must be present in the layout.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        detailsView = (TextView) findViewById(R.id.details_textview);
        imageContainer = findViewById(R.id.content_image_container);
        avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
        backgroundView = (AssetImageView) findViewById(R.id.avatar_background_imageview);
        liveImageView = (ImageView) findViewById(R.id.live_imageview);
        followButton = (ImageButton) findViewById(R.id.follow_imagebutton);

        // Set view specific properties
        backgroundView.setCroppingType(CroppingType.None);
        // The background fills its frame uncropped, and the avatar on top is cropped to a circle.
        avatarView.setCroppingType(CroppingType.Circular);

        // Add click listeners
        this.setOnClickListener(new StationViewPrimaryClickListener(this));
        // The avatar and the follow button have their own listeners, so as clickable children they
        // take their taps. A tap on either does not also fire the card's primary listener.
        avatarView.setOnClickListener(new StationViewSecondaryClickListener(this));
        followButton.setOnClickListener(new StationViewFollowClickListener(this));
    }

    /**
     * setObserver must have been called first, because the reference itself is dereferenced here
     * without a null check. A collected observer is simply skipped.
     */
    public void notifyObserver() {
        StationViewObserver observer = this.observer.get();

        if (observer != null) {
            observer.onStationFollowToggled(this);
        }
    }

    // INTERFACE IMPLEMENTATION

    @Override
    public void onSuccess(RestMethod method) {
        // Success only re-enables the button. The observer is not told, since the state it already
        // has stands.
        if (method instanceof FollowUserMethod)
        {
            followButton.setEnabled(true);
        }
        else if (method instanceof UnfollowUserMethod)
        {
            followButton.setEnabled(true);
        }
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        // A failed follow reverts to not following, and a failed unfollow reverts to following.
        // After the button is re-enabled, the observer is notified so it learns of the reverted
        // state.
        if (method instanceof FollowUserMethod)
        {
            station.setFollowing(false);
            followButton.setSelected(false);
            followButton.setEnabled(true);

            notifyObserver();
        }
        else if (method instanceof UnfollowUserMethod)
        {
            station.setFollowing(true);
            followButton.setSelected(true);
            followButton.setEnabled(true);

            notifyObserver();
        }
    }

    // GETTERS & SETTERS

    public User getStation() {
        return station;
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void setObserver(StationViewObserver observer) {
        this.observer = new WeakReference<>(observer);
    }

    /**
     * Null is allowed and hides the card. For a non-null station, the current user must be set and
     * the station must have an avatar.
     */
    public void setStation(User station) {
        this.station = station;

        if (this.station != null) {
            // The follow button is hidden, with its space kept, when the station's id equals the
            // signed-in user's id.
            if (this.station.getUserId().compareTo(User.getCurrent().getUserId()) == 0) {
                this.followButton.setVisibility(View.INVISIBLE);
            }
            else {
                this.followButton.setVisibility(View.VISIBLE);
            }

            this.followButton.setSelected(this.station.isFollowing());

            // The live badge uses the station's own live flag. It is INVISIBLE when the station is
            // not live.
            boolean isLive = this.station.isLive();
            this.liveImageView.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);

            this.titleView.setText(this.station.getDisplayName());
            // The count text is used as given. For example, "40" shows as "40 followers".
            this.detailsView.setText(String.format("%s followers", this.station.getFollowerCountText()));
            this.avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
            this.avatarView.setImageUrl(this.station.getAvatar().getThumbnail());
            // The background has its own placeholder and loads the avatar's blurred image,
            // separate from the thumbnail used for the avatar.
            this.backgroundView.setPlaceholderImage(Avatar.getNoAvatarBackgroundBitmap());
            this.backgroundView.setImageUrl(this.station.getAvatar().getBlur());

            // Made visible again here, because a previous null station may have hidden the card.
            this.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the card's space in its parent. The other children keep whatever
            // they showed last.
            this.setVisibility(View.INVISIBLE);
        }
    }
}
