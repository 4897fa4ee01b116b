package com.quarovex.quarovex.data.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.livestream.R;
import com.quarovex.quarovex.util.DateHelper;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.UnitHelper;

import java.util.Date;

import org.json.JSONObject;

/**
 * Stream or recording entry with raw values from the server and display texts derived from them.
 */
public class Content extends BaseModel implements Parcelable {

    private static Bitmap noThumbBitmap;

    // region Properties

    /**
     * Content id
     */
    private String id;

    /**
     * User id
     */
    private String userId;

    /**
     * Username
     */
    private String username;

    /**
     * Content title
     */
    private String title;

    /**
     * Content thumbnail
     */
    private String thumbnail;

    /**
     * Large content thumbnail
     */
    private String largeThumbnail;

    /**
     * Small content thumbnail
     */
    private String smallThumbnail;

    /**
     * Stream Url
     */
    private String hlsUrl;

    /**
     * Public Url
     */
    private String publicUrl;

    /**
     * Stream id
     */
    private String streamId;

    /**
     * Stream started at timestamp
     */
    private String startedAt;

    /**
     * Stream ended at timestamp
     */
    private String endedAt;

    /**
     * Human Friendly location
     */
    private String location;

    /**
     * Human friendly started at timestamp
     */
    private String startedAtText;

    /**
     * Human friendly elapsed time
     */
    private String durationText;

    /**
     * Number of views for the content
     */
    private int numViews;

    /**
     * Number of comments for the content
     */
    private int numComments;

    /**
     * Number of likes for the content
     */
    private int numLikes;

    /**
     * Number of views for the content, formatted
     */
    private String viewsText;

    /**
     * Number of comments for the content, formatted
     */
    private String commentsText;

    /**
     * Number of likes for the content, formatted
     */
    private String likesText;

    /**
     * If the content is live
     */
    private boolean live;

    /**
     * If the local user has liked this content
     */
    private boolean liked;

    /**
     * If the content is premium
     */
    private boolean premium;

    /**
     * If the local user has purchased this content
     */
    private boolean purchased;

    /**
     * If this content is georestricted
     */
    private boolean georestricted;

    /**
     * If this content is deleted
     */
    private boolean deleted;

    /**
     * Flag to determine if chats can be viewed
     */
    private boolean chatAllowed;

    /**
     * Flag to determine if comments can be viewed
     */
    private boolean commentsAllowed;
    // endregion

    // region Constructors

    /**
     * Default constructor
     */
    public Content() {
        // no-op
    }

    /**
     * Parcelable constructor
     * @param in Parcel to deserialize
     */
    public Content(Parcel in) {
        // Reads strings in exactly the order writeToParcel writes them. Any change must be made on
        // both sides.
        id = in.readString();

        userId = in.readString();
        username = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        largeThumbnail = in.readString();
        smallThumbnail = in.readString();
        hlsUrl = in.readString();
        publicUrl = in.readString();
        streamId = in.readString();
        startedAt = in.readString();
        endedAt = in.readString();
        location = in.readString();

        // startedAt and endedAt are read a second time because writeToParcel writes them twice.
        // This overwrites the earlier reads with the same values.
        startedAt = in.readString();
        endedAt = in.readString();

        numViews = in.readInt();
        numComments = in.readInt();
        numLikes = in.readInt();

        // Formatted texts are not parceled but rebuilt from the raw counts and timestamps. These
        // lines must stay after the reads they depend on.
        viewsText = UnitHelper.formatCount(numViews, true);
        commentsText = UnitHelper.formatCount(numComments, true);
        likesText = UnitHelper.formatCount(numLikes, true);

        startedAtText = UnitHelper.formatTimestamp(startedAt);
        durationText = UnitHelper.formatElapsed(startedAt, endedAt);

        // Eight flags, one byte each, in written order. Any nonzero byte is true.
        live = in.readByte() != 0;
        liked = in.readByte() != 0;
        premium = in.readByte() != 0;
        purchased = in.readByte() != 0;
        georestricted = in.readByte() != 0;
        deleted = in.readByte() != 0;
        chatAllowed = in.readByte() != 0;
        commentsAllowed = in.readByte() != 0;
    }
    // endregion

    // region Static Members

    /**
     * Parcelable creator delegate implementation
     */
    public static final Creator<Content> CREATOR = new ContentCreator();

    public static Content fromJson(JSONObject json) {
        Content content = new Content();
        content.parseJson(json);
        return content;
    }

    /**
     * Decodes the placeholder once, on first call, and returns the same shared Bitmap afterwards.
     */
    public static Bitmap getNoThumbBitmap() {
        if (noThumbBitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            noThumbBitmap = BitmapFactory.decodeResource(QuarovexApplication.getInstance().getResources(), R.drawable.icon_no_thumb, options);
        }
        return noThumbBitmap;
    }
    // endregion

    // region Accessors

    /**
     * Retrieves the id of the content
     * @return Id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Deserializes a JSON representation of this object.
     */
    protected void parseJson(JSONObject json) {
        // Falls back to the "id" key when content_id yields an empty string. isEmpty() is called
        // directly, so this relies on optStringSafe never returning null.
        id = JsonHelper.optStringSafe(json, "content_id");
        if (id.isEmpty()) {
            id = JsonHelper.optStringSafe(json, "id");
        }
        userId = JsonHelper.optStringSafe(json, "user_id");
        username = JsonHelper.optStringSafe(json, "username");
        title = JsonHelper.optStringSafe(json, "title");
        thumbnail = JsonHelper.optStringSafe(json, "thumbnail");
        largeThumbnail = JsonHelper.optStringSafe(json, "large_thumbnail");
        smallThumbnail = JsonHelper.optStringSafe(json, "small_thumbnail");
        hlsUrl = JsonHelper.optStringSafe(json, "hls_url");
        publicUrl = JsonHelper.optStringSafe(json, "public_url");
        streamId = JsonHelper.optStringSafe(json, "stream_id");
        startedAt = JsonHelper.optStringSafe(json, "started_at");
        endedAt = JsonHelper.optStringSafe(json, "ended_at");
        location = JsonHelper.optStringSafe(json, "location");

        startedAt = JsonHelper.optStringSafe(json, "started_at");
        endedAt = JsonHelper.optStringSafe(json, "ended_at");

        // optInt yields 0 when a key is missing or not numeric.
        numViews = json.optInt("num_views");
        numComments = json.optInt("num_comments");
        numLikes = json.optInt("num_likes");

        // Display texts are computed once from the parsed counts and are not refreshed later.
        viewsText = UnitHelper.formatCount(numViews, true);
        commentsText = UnitHelper.formatCount(numComments, true);
        likesText = UnitHelper.formatCount(numLikes, true);

        startedAtText = UnitHelper.formatTimestamp(startedAt);
        durationText = UnitHelper.formatElapsed(startedAt, endedAt);

        // optBoolean yields false when a key is missing.
        live = json.optBoolean("live");
        liked = json.optBoolean("liked");
        premium = json.optBoolean("premium");
        purchased = json.optBoolean("purchased");
        georestricted = json.optBoolean("georestricted");
        deleted = json.optBoolean("deleted");
        chatAllowed = json.optBoolean("chat_allowed");
        commentsAllowed = json.optBoolean("comments_allowed");
    }

    /**
     * Changes only the flag. numLikes and likesText keep their parsed values.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLargeThumbnail() {
        return largeThumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getStartedAtText() {
        return startedAtText;
    }

    public String getViewsText() {
        return viewsText;
    }

    public String getCommentsText() {
        return commentsText;
    }

    public String getLikesText() {
        return likesText;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isGeorestricted() {
        return georestricted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getBroadcasterId() {
        return userId;
    }

    public boolean isRemoved() {
        return deleted;
    }

    /**
     * A broadcast whose start time is still ahead.
     */
    public boolean isUpcoming() {
        Date start = DateHelper.parseDate(startedAt);
        return start != null && start.after(new Date());
    }

    /**
     * Restricted by region or by being premium.
     */
    public boolean isRestricted() {
        return georestricted || premium;
    }

    /**
     * Open to this user: not blocked in the region, and bought when premium.
     */
    public boolean isAccessible() {
        return !georestricted && (!premium || purchased);
    }
    // endregion

    // region Overrides

    @Override
    public String toString() {
        return String.format("Content: id = %s title = %s", this.id, this.title);
    }
    // endregion

    // region Parcelable implementation
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout read by Content(Parcel). The formatted texts are left out
        // because the reader recomputes them.
        dest.writeString(id);

        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(largeThumbnail);
        dest.writeString(smallThumbnail);
        dest.writeString(hlsUrl);
        dest.writeString(publicUrl);
        dest.writeString(streamId);
        dest.writeString(startedAt);
        dest.writeString(endedAt);
        dest.writeString(location);

        // Second copy of both timestamps, which the reader consumes again at the same position.
        dest.writeString(startedAt);
        dest.writeString(endedAt);

        dest.writeInt(numViews);
        dest.writeInt(numComments);
        dest.writeInt(numLikes);

        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeByte((byte) (georestricted ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (chatAllowed ? 1 : 0));
        dest.writeByte((byte) (commentsAllowed ? 1 : 0));
    }
    // endregion
}
