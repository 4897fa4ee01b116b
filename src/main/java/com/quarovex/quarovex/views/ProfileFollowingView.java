/*
 * A list row for a user in a following list: avatar, display name, follower count and a follow
 * toggle button. There is no static inflate helper, so callers inflate its layout themselves.
 * After inflation, onFinishInflate binds the children and attaches listeners that receive this
 * view. setUser fills the row. As the callback for follow and unfollow requests, it re-enables the
 * button on success, and on failure it flips the user's following flag and the button's selected
 * state back.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.FollowUserMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.UnfollowUserMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class ProfileFollowingView extends RelativeLayout implements RestMethodCallback {

    private AssetImageView avatarView;
    private TextView nameView;
    private TextView followersView;
    ImageButton followButton;

    /**
     * A weak reference, so an observer that is gone reads back as null from get().
     */
    WeakReference<ProfileFollowingViewObserver> observer;
    User user;

    public ProfileFollowingView(Context context)
    {
        this(context, null);
    }

    public ProfileFollowingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProfileFollowingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called only from onFinishInflate, after the children exist. The listeners are given this
     * view so they can reach the current user and the button.
     */
    private void initViews()
    {
        nameView = (TextView) findViewById(R.id.name_textview);
        followersView = (TextView) findViewById(R.id.followers_textview);
        avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
        followButton = (ImageButton) findViewById(R.id.follow_imagebutton);

        // Set view specific properties
        avatarView.setCroppingType(CroppingType.Circular);

        // Add click listeners
        avatarView.setOnClickListener(new ProfileFollowingViewClickListener(this));
        followButton.setOnClickListener(new ProfileFollowingViewFollowClickListener(this));
    }

    // INTERFACE IMPLEMENTATION

    @Override
    public void onSuccess(RestMethod method) {
        // Success changes neither the selected state nor the user. It only makes the button usable
        // again.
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
        // The flag and the selected state are kept in step, because setUser reads isFollowing to
        // set the selection.
        if (method instanceof FollowUserMethod)
        {
            user.setFollowing(false);
            followButton.setSelected(false);
            followButton.setEnabled(true);
        }
        else if (method instanceof UnfollowUserMethod)
        {
            user.setFollowing(true);
            followButton.setSelected(true);
            followButton.setEnabled(true);
        }
    }

    // GETTERS & SETTERS

    public User getUser() {
        return user;
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void setObserver(ProfileFollowingViewObserver observer) {
        // Each call replaces the previous observer reference.
        this.observer = new WeakReference<>(observer);
    }

    /**
     * The user must be non-null, have an avatar, and the current user must be set. None of these
     * is null-checked here.
     */
    public void setUser(User user) {
        this.user = user;

        // The button is hidden, not removed, for the signed-in user's own row, so the other
        // children keep their positions.
        if (this.user.getUserId().compareTo(User.getCurrent().getUserId()) == 0) {
            this.followButton.setVisibility(View.INVISIBLE);
        }
        else {
            this.followButton.setVisibility(View.VISIBLE);
        }

        this.followButton.setSelected(this.user.isFollowing());
        this.nameView.setText(this.user.getDisplayName());
        // The count text is used as given. For example, "3" becomes "3 followers".
        this.followersView.setText(String.format("%s followers", this.user.getFollowerCountText()));
        this.avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
        this.avatarView.setImageUrl(this.user.getAvatar().getThumbnail());
    }
}
