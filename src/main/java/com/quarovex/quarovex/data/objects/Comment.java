package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Comment whose creation time is kept as the raw string, not converted to a Date as in Chat.
 */
public class Comment extends BaseModel implements Parcelable {

    // region Properties

    /**
     * Comment ID
     */
    private String id;

    /**
     * Created at
     */
    private String createdAt;

    /**
     * Message
     */
    private String message;

    /**
     * User
     */
    private User user;

    /**
     * If the comment has been deleted.
     */
    private boolean deleted;
    // endregion

    // region Constructors

    /**
     * Default constructor
     */
    public Comment() {
        // no-op
    }

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public Comment(Parcel in) {
        // Must mirror writeToParcel: id, createdAt, message, user, then the deleted flag as one
        // byte.
        id = in.readString();
        createdAt = in.readString();
        message = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        deleted = in.readByte() != 0;
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<Comment> CREATOR = new CommentCreator();
    // endregion

    // region Accessors

    /**
     * Retrieves the creation time
     * @return Time created
     */
    public String getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Retrieves the message of the comment
     * @return Description of the comment
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Retrieves the user associated with this comment
     * @return User
     */
    public User getUser() {
        return this.user;
    }

    /**
     * Retrieves the "deleted" state of the comment
     * @return true if the comment has been marked for deletion.
     */
    public boolean isDeleted() {
        return this.deleted;
    }

    // endregion

    // region Overrides

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Expects a non-null user, since user.toString() is called directly.
        return String.format(
                "Comment: id = %s user = %s message = %s createdAt = %s",
                this.id, this.user.toString(), this.message, this.createdAt);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that Comment(Parcel) reads back. Keep both in
        // step when adding fields.
        dest.writeString(id);
        dest.writeString(createdAt);
        dest.writeString(message);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (deleted ? 1 : 0));
    }
}
