/*
 * A list row that shows another user's avatar, display name and follower count, with a follow
 * toggle button. When the layout inflates, onFinishInflate looks up the child views and gives the
 * click listeners this view. setUser then fills the row and hides the button on the signed-in
 * user's own row. The view is also the callback for follow and unfollow requests. Success only
 * re-enables the button. Failure sets the user's following flag and the button's selected state
 * back to the opposite of the attempted action.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ProfileFollowerView extends RelativeLayout implements RestMethodCallback {

    private AssetImageView avatarView;
    private TextView nameView;
    private TextView followersView;
    ImageButton followButton;
    /**
     * Held weakly, so this row does not keep its observer alive after the owner is gone.
     */
    WeakReference<ProfileFollowerViewObserver> observer;
    User user;

    public ProfileFollowerView(Context context)
    {
        this(context, null);
    }

    public ProfileFollowerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProfileFollowerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot false so the caller, typically an adapter, decides when to add
     * the row. The cast requires the layout's root element to be this class. onFinishInflate has
     * already run by the time this returns, so the children are bound.
     */
    public static ProfileFollowerView inflate(ViewGroup parent) {
        ProfileFollowerView view = (ProfileFollowerView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_profile_follower, parent, false);

        return view;
    }

    /**
     * Runs from onFinishInflate because the child views exist only after inflation. Each id must
     * be present in the layout, or the casts or later calls fail. Both listeners get this view so
     * they can reach its user and button.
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
        avatarView.setOnClickListener(new ProfileFollowerViewClickListener(this));
        followButton.setOnClickListener(new ProfileFollowerViewFollowClickListener(this));
    }

    // INTERFACE IMPLEMENTATION

    @Override
    public void onSuccess(RestMethod method) {
        // Both branches only re-enable the button. The selected state is left as it is, and any
        // other method type is ignored.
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
        // Rolls the local state back. A failed follow marks the user as not followed and deselects
        // the button. A failed unfollow does the reverse. The button is enabled again in both
        // cases.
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

    public void setObserver(ProfileFollowerViewObserver observer) {
        // A new wrapper is made on each call. Passing null stores a reference whose get() returns
        // null.
        this.observer = new WeakReference<>(observer);
    }

    /**
     * Must be called after inflation with a non-null user that has a non-null avatar, and
     * User.getCurrent() must not be null.
     */
    public void setUser(User user) {
        this.user = user;

        // A compareTo result of 0 means the ids match the signed-in user. INVISIBLE hides the
        // button but keeps its space, so the row layout does not shift.
        if (this.user.getUserId().compareTo(User.getCurrent().getUserId()) == 0) {
            this.followButton.setVisibility(View.INVISIBLE);
        }
        else {
            this.followButton.setVisibility(View.VISIBLE);
        }

        this.followButton.setSelected(this.user.isFollowing());
        this.nameView.setText(this.user.getDisplayName());
        // Whatever text getFollowerCountText returns goes in front of the word. A value of "12"
        // shows as "12 followers".
        this.followersView.setText(String.format("%s followers", this.user.getFollowerCountText()));
        // The placeholder is set before the URL is handed over, so it is already in place when the
        // thumbnail request begins.
        this.avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
        this.avatarView.setImageUrl(this.user.getAvatar().getThumbnail());
    }
}
