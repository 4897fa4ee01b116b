/*
 * Shows a row with a user's name, recent broadcast count and circular avatar, plus a switch for
 * push notifications on broadcasts. Children are bound in onFinishInflate, so setUser works only
 * after inflation. Switch changes go to BroadcastNotificationCheckListener. As the
 * RestMethodCallback, this view then brings the switch and the user's isMobilePushOnBroadcast into
 * line with the request result.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.BroadcastNotificationMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;

public class BroadcastNotificationView extends RelativeLayout implements RestMethodCallback {
    private static final String logTag = ChatView.class.getSimpleName();
    private TextView nameView;
    private TextView broadcastsView;
    private AssetImageView avatarView;
    private SwitchCompat toggle;
    User user;
    boolean updatingToggle = false;

    public BroadcastNotificationView(Context context) {
        this(context, null);
    }

    public BroadcastNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void bindViews() {
        nameView = (TextView)findViewById(R.id.name_textview);
        broadcastsView = (TextView)findViewById(R.id.broadcasts_textview);
        avatarView = (AssetImageView)findViewById(R.id.avatar_imageview);
        toggle = (SwitchCompat)findViewById(R.id.toggle_switch);

        avatarView.setCroppingType(CroppingType.Circular);
        // The listener receives this view, through which it can reach the user and updatingToggle.
        toggle.setOnCheckedChangeListener(new BroadcastNotificationCheckListener(this));
    }

    /**
     * setChecked notifies the change listener synchronously when the state changes. updatingToggle
     * is therefore true for exactly that callback on programmatic updates, and false for user
     * taps.
     */
    private void setToggle(boolean value, boolean programmatic) {
        if (programmatic) {
            updatingToggle = true;
            toggle.setChecked(value);
            updatingToggle = false;
        } else {
            toggle.setChecked(value);
        }
    }

    public User getUser() {
        return user;
    }

    @Override
    public void onFailure(RestMethod method, Exception ex) {
        if (method instanceof BroadcastNotificationMethod) {
            // After a failed request, the switch goes back to the user model's stored state.
            setToggle(user.isMobilePushOnBroadcast(), true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (method instanceof BroadcastNotificationMethod) {
            // The request succeeded, so the switch's current state becomes the stored preference.
            user.setMobilePushOnBroadcast(toggle.isChecked());
        }
    }

    /**
     * A null user leaves the previous content in place. The count text is inserted as given, for
     * example "3 broadcasts in the last week".
     */
    public void setUser(User user) {
        this.user = user;
        if (this.user != null) {
            nameView.setText(this.user.getDisplayName());
            broadcastsView.setText(String.format("%s broadcasts in the last week", this.user.getRecentBroadcastCountText()));
            avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
            avatarView.setImageUrl(this.user.getAvatar().getThumbnail());

            // Programmatic, so the listener can tell this change apart from a tap.
            setToggle(this.user.isMobilePushOnBroadcast(), true);
        }
    }
}
