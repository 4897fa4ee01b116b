/*
 * Builds a swipeable comment row on SwipeLayout in the same way as ChatView, but keyed on
 * comment.isDeleted(). Deleted comments use the my_ variant stub and views, and the rest use the
 * their_ variant, with the chat row's stub and view ids reused. Each stub is inflated once and
 * then toggled by visibility. Swiping left shows the menu and swiping right hides it, and each
 * change is reported to CommentObserver.onCommentChecked. The flag button's icon follows the
 * deleted state, and its clicks go to CommentActionClickListener.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Comment;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.UnitHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class CommentView extends SwipeLayout {
    private static final String logTag = CommentView.class.getSimpleName();
    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    private AssetImageView avatarView;
    private ImageButton flagButton;
    Comment comment;
    private WeakReference<CommentObserver> observer;
    private View theirStub;
    private View myStub;
    private View swipeMenuView;
    private View commentView;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every setComment because a reused row may switch variant, so views and listeners are
     * rebound each time.
     */
    private void bindComment(Comment comment) {
        if (comment.isDeleted()) {
            if (myStub == null) {
                // Inflated stubs leave the hierarchy, so the returned view is cached; inflateStub
                // would return null on a second call.
                myStub = inflateStub(R.id.my_chat_view_stub);
            }
        } else {
            if (theirStub == null) {
                theirStub = inflateStub(R.id.their_chat_view_stub);
            }
        }

        if (theirStub != null) {
            theirStub.setVisibility(comment.isDeleted() ? View.INVISIBLE : View.VISIBLE);
        }

        if (myStub != null) {
            myStub.setVisibility(comment.isDeleted() ? View.VISIBLE : View.INVISIBLE);
        }

        // Each id is picked by the deleted state, so a deleted comment fills my_message_textview
        // and the other my_ views.
        avatarView = (AssetImageView)findViewById(comment.isDeleted() ? R.id.my_avatar_imageview : R.id.their_avatar_imageview);
        nameView = (TextView)findViewById(comment.isDeleted() ? R.id.my_name_textview : R.id.their_name_textview);
        messageView = (TextView)findViewById(comment.isDeleted() ? R.id.my_message_textview : R.id.their_message_textview);
        timeView = (TextView)findViewById(comment.isDeleted() ? R.id.my_time_textview : R.id.their_time_textview);

        avatarView.setCroppingType(CroppingType.Circular);
        avatarView.setOnClickListener(new CommentClickListener(this));

        // Kept in a field so setComment can change its icon after binding.
        flagButton = (ImageButton)findViewById(R.id.flag_imagebutton);
        flagButton.setOnClickListener(new CommentActionClickListener(this));
    }

    private void findViews() {
        swipeMenuView = findViewById(R.id.swipe_menu_view);
        commentView = findViewById(R.id.chat_view);

        // Done in onFinishInflate, before any comment is bound.
        setSwipeViews(commentView, swipeMenuView);
        makeClickable();
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Returns null if the stub is absent, as it is after its first inflation.
     */
    public View inflateStub(int stubId) {
        View v = null;
        ViewStub stubView = (ViewStub)findViewById(stubId);

        if (stubView != null) {
            v = stubView.inflate();
        }

        return v;
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    public CommentObserver getObserver() {
        return observer != null ? observer.get() : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public void onSwipeEnded() {
        super.onSwipeEnded();

        // getParent is null while the row is detached.
        if (getParent() != null) {
            // Let the parent intercept touch events again
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onSwipeStarted() {
        super.onSwipeStarted();

        if (getParent() != null) {
            // Stop the parent from intercepting touch events while swiping
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onSwipeMenuShown(boolean shown) {
        // Held weakly; skipped when unset or collected.
        CommentObserver observer = getObserver();

        if (observer != null) {
            observer.onCommentChecked(shown, this);
        }
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // A left swipe reveals the swipe menu; a right swipe below hides it.
        setSwipeMenuShown(true, true);
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
        setSwipeMenuShown(false, true);
    }

    /**
     * A null comment leaves the previous content in place. When the comment has no user, the
     * avatar and name keep what they showed before.
     */
    public void setComment(Comment comment) {
        this.comment = comment;

        if (this.comment != null) {
            bindComment(this.comment);

            User user = this.comment.getUser();

            if (user != null) {
                avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
                avatarView.setImageUrl(user.getAvatar().getThumbnail());
                nameView.setText(user.getDisplayName());
            }

            messageView.setText(this.comment.getMessage());

            // createdAt goes straight to formatRelativeTime, with no separate date formatting
            // step.
            timeView.setText(UnitHelper.formatRelativeTime(this.comment.getCreatedAt()));

            // Deleted comments show the delete icon on this button, and others show the flag icon.
            flagButton.setImageResource(this.comment.isDeleted() ? R.drawable.btn_delete_broadcast : R.drawable.btn_flag);
        }
    }

    public void setObserver(CommentObserver newObserver) {
        observer = new WeakReference<>(newObserver);
    }
}
