/*
 * Builds a swipeable chat row on SwipeLayout, with chat_view in front and swipe_menu_view as the
 * menu. Two layout variants sit in ViewStubs: chat.isFlagged() picks the my_ ids, otherwise the
 * their_ ids are used. Each stub is inflated at most once and afterwards only toggled by
 * visibility, so a reused row can hold both. Swiping left shows the menu and swiping right hides
 * it, and each change is reported to the ChatObserver through onChatChecked.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Chat;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.DateHelper;
import com.quarovex.quarovex.util.UnitHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class ChatView extends SwipeLayout {
    private static final String logTag = ChatView.class.getSimpleName();
    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    private AssetImageView avatarView;
    Chat chat;
    private WeakReference<ChatObserver> observer;
    private View theirStub;
    private View myStub;
    private View swipeMenuView;
    private View chatView;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views are looked up again on every bind because the variant can differ from the last
     * chat. Listeners are replaced each time with fresh ones bound to this row.
     */
    private void bindChat(Chat chat) {
        if (chat.isFlagged()) {
            if (myStub == null) {
                // ViewStub.inflate removes the stub from the hierarchy, so a second findViewById
                // on its id returns null; the cached reference is the only handle afterwards.
                myStub = inflateStub(R.id.my_chat_view_stub);
            }
        } else {
            if (theirStub == null) {
                theirStub = inflateStub(R.id.their_chat_view_stub);
            }
        }

        if (theirStub != null) {
            theirStub.setVisibility(chat.isFlagged() ? View.INVISIBLE : View.VISIBLE);
        }

        if (myStub != null) {
            myStub.setVisibility(chat.isFlagged() ? View.VISIBLE : View.INVISIBLE);
        }

        // Each id is picked by the flag, so a flagged chat fills my_name_textview and the other
        // my_ views.
        avatarView = (AssetImageView)findViewById(chat.isFlagged() ? R.id.my_avatar_imageview : R.id.their_avatar_imageview);
        nameView = (TextView)findViewById(chat.isFlagged() ? R.id.my_name_textview : R.id.their_name_textview);
        messageView = (TextView)findViewById(chat.isFlagged() ? R.id.my_message_textview : R.id.their_message_textview);
        timeView = (TextView)findViewById(chat.isFlagged() ? R.id.my_time_textview : R.id.their_time_textview);

        avatarView.setCroppingType(CroppingType.Circular);
        avatarView.setOnClickListener(new ChatClickListener(this));

        ImageButton flagButton = (ImageButton)findViewById(R.id.flag_imagebutton);
        flagButton.setOnClickListener(new ChatItemClickListener(this));

        ImageButton blockButton = (ImageButton)findViewById(R.id.block_imagebutton);
        blockButton.setOnClickListener(new ChatActionClickListener(this));
    }

    private void findViews() {
        swipeMenuView = findViewById(R.id.swipe_menu_view);
        chatView = findViewById(R.id.chat_view);

        // Runs from onFinishInflate, so the swipe setup exists before any chat is bound.
        setSwipeViews(chatView, swipeMenuView);
        makeClickable();
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Returns null when the stub is missing, including after it has been inflated once.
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

    public ChatObserver getObserver() {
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
        // Held weakly; the callback is skipped when the observer was never set or has been
        // collected.
        ChatObserver observer = getObserver();

        if (observer != null) {
            observer.onChatChecked(shown, this);
        }
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // A left swipe reveals the menu; a right swipe below hides it.
        setSwipeMenuShown(true, true);
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
        setSwipeMenuShown(false, true);
    }

    /**
     * A null chat leaves the previous content in place. bindChat must run first because it chooses
     * which variant's views the fields below point to.
     */
    public void setChat(Chat chat) {
        this.chat = chat;

        if (this.chat != null) {
            bindChat(this.chat);

            User user = this.chat.getUser();

            if (user != null) {
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
                avatarView.setImageUrl(user.getAvatar().getThumbnail());
                nameView.setText(user.getDisplayName());
            } else {
                // setImageUrl ignores null, so the previous user's avatar is hidden instead.
                avatarView.setVisibility(View.INVISIBLE);
                nameView.setText(null);
            }

            messageView.setText(this.chat.getMessage());

            // DateHelper first writes the creation time as a UTC string, and
            // UnitHelper.formatTimestamp turns that string into the displayed text.
            String timestamp = DateHelper.formatUtc(this.chat.getCreatedAt());
            timeView.setText(UnitHelper.formatTimestamp(timestamp));
        }
    }

    public void setObserver(ChatObserver newObserver) {
        observer = new WeakReference<>(newObserver);
    }
}
