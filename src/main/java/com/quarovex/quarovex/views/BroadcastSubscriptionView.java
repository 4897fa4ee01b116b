/*
 * Shows a list row for a Recording: its owner's circular avatar and name, plus a status line that
 * reads deleted, gives the expiry, or stays empty. The static inflate builds a row from the
 * layout, onFinishInflate binds the children, and setSubscription fills them. A click on the
 * manage button goes to BroadcastSubscriptionClickListener with this view. From there,
 * getSubscription and getObserver give the current recording and observer.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.api.methods.BroadcastNotificationMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Recording;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.DateHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class BroadcastSubscriptionView extends RelativeLayout implements RestMethodCallback {
    private static final String logTag = BroadcastSubscriptionView.class.getSimpleName();
    private TextView nameView;
    private TextView detailsView;
    private AssetImageView avatarView;
    Recording subscription;
    private WeakReference<BroadcastSubscriptionObserver> observer;

    public BroadcastSubscriptionView(Context context) {
        this(context, null);
    }

    public BroadcastSubscriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastSubscriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * attachToRoot is false, so the parent's layout params apply but the caller adds the view, as
     * list adapters require. The layout's root must be a BroadcastSubscriptionView or the cast
     * fails.
     */
    public static BroadcastSubscriptionView inflate(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BroadcastSubscriptionView view = (BroadcastSubscriptionView)inflater.inflate(R.layout.view_broadcast_subscription, parent, false);
        return view;
    }

    private void bindViews() {
        nameView = (TextView)findViewById(R.id.name_textview);
        detailsView = (TextView)findViewById(R.id.details_textview);
        avatarView = (AssetImageView)findViewById(R.id.avatar_imageview);

        // Set once here; every later avatar image on this row is drawn circular.
        avatarView.setCroppingType(CroppingType.Circular);

        Button manageButton = (Button)findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new BroadcastSubscriptionClickListener(this));
    }

    /**
     * Null when no observer was set or it has been garbage collected, so callers must check the
     * result.
     */
    public BroadcastSubscriptionObserver getObserver() {
        return observer != null ? observer.get() : null;
    }

    public Recording getSubscription() {
        return subscription;
    }

    @Override
    public void onFailure(RestMethod method, Exception ex) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (method instanceof BroadcastNotificationMethod) {
        }
    }

    public void setObserver(BroadcastSubscriptionObserver newObserver) {
        // Weak, so this row does not keep the observer alive.
        observer = new WeakReference<>(newObserver);
    }

    /**
     * A null subscription, or one without a user, leaves the previous row content in place, which
     * matters when the view is reused.
     */
    public void setSubscription(Recording subscription) {
        this.subscription = subscription;

        if (this.subscription != null) {
            User user = this.subscription.getUser();

            if (user != null) {
                // The placeholder is set before the URL because AssetImageView uses it only when
                // setImageUrl starts a new load.
                avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
                avatarView.setImageUrl(user.getAvatar().getThumbnail());
                nameView.setText(user.getDisplayName());

                // Deleted takes priority over expiry. When the recording is not deleted and has no
                // expiry, detailsView is cleared.
                if (!subscription.isDeleted()) {
                    if (subscription.getExpiresAt() != null) {
                        detailsView.setText(String.format("Expires %s", DateHelper.formatLocal(subscription.getExpiresAt())));
                    } else {
                        detailsView.setText("");
                    }
                } else {
                    detailsView.setText("Deleted");
                }
            }
        }
    }
}
