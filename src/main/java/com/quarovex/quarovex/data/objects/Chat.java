package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Chat message that can be passed between components as a Parcel.
 */
public class Chat extends BaseModel implements Parcelable {

    // region properties

    /**
     * when this chat was created
     */
    private Date createdAt;

    /**
     * message
     */
    private String message;

    /**
     * user
     */
    private User user;

    /**
     * nickname
     */
    private String nickname;

    /**
     * if this chat has been flagged
     */
    private boolean flagged;
    // endregion

    // region constructors
    public Chat(Parcel parcel) {
        // Must mirror writeToParcel: creation time as epoch milliseconds, message, user, nickname,
        // then the flag as one byte.
        createdAt = new Date(parcel.readLong());
        message = parcel.readString();
        user = parcel.readParcelable(User.class.getClassLoader());
        nickname = parcel.readString();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0.
        flagged = parcel.readByte() != 0;
    }
    // endregion

    // region static members
    public static final Creator<Chat> CREATOR = new ChatCreator();
    // endregion

    // region accessors

    /**
     * @return When the chat was created.
     */
    public Date getCreatedAt() {
        return this.createdAt;
    }

    /**
     * @return The message.
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return The user.
     */
    public User getUser() {
        return this.user;
    }

    /**
     * @return Whether the chat has been flagged.
     */
    public boolean isFlagged() {
        return this.flagged;
    }
    // endregion

    // region Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createdAt must be non-null before parceling, because getTime() is called on it directly.
        dest.writeLong(createdAt.getTime());
        dest.writeString(message);
        dest.writeParcelable(user, flags);
        dest.writeString(nickname);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }
    // endregion

}
