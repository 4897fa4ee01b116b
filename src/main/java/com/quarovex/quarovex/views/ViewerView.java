/*
 * A circular avatar for one viewer, created through create, which inflates R.layout.view_viewer.
 * After inflation, bindViews finds the avatar, sets circular cropping and sends clicks to a
 * ViewerViewClickListener. setUser stores the user and, if the user is non-null, loads their
 * avatar thumbnail over a placeholder. The observer is held weakly and read through getObserver.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class ViewerView extends FrameLayout {

    private final static String TAG = ViewerView.class.getSimpleName();
    private WeakReference<ViewerObserver> observer;
    private User user;
    private AssetImageView avatarView;

    public ViewerView(Context context) {
        this(context, null);
    }

    public ViewerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ViewerView create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the parent only supplies layout params, and the caller must add
        // the view. The cast needs the layout's root to be a ViewerView.
        ViewerView viewerView = (ViewerView) inflater.inflate(R.layout.view_viewer, parent, false);
        return viewerView;
    }

    private void bindViews() {
        avatarView = (AssetImageView) findViewById(R.id.avatar_imageview);
        avatarView.setCroppingType(CroppingType.Circular);

        avatarView.setOnClickListener(new ViewerViewClickListener(this));
    }

    public ViewerObserver getObserver() {
        // Returns null when no observer was ever set or when the observer is gone.
        return observer != null ? observer.get() : null;
    }

    public User getUser() {
        return user;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only after inflation, so the avatar lookup happens here.
        bindViews();
    }

    public void setObserver(ViewerObserver observer) {
        this.observer = new WeakReference<ViewerObserver>(observer);
    }

    public void setUser(User user) {
        this.user = user;

        // A null user clears the stored user but leaves the previous image showing.
        if (user != null) {
            avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
            avatarView.setImageUrl(user.getAvatar().getThumbnail());
        }
    }
}
