/*
 * Holds an avatar's thumbnail and blur strings, filled either from JSON through fromJson and
 * parseJson or from a Parcel, and written back to a Parcel in the same field order. The static
 * getters decode placeholder images from the app's drawable resources on first use and then cache
 * them in static fields that every instance shares.
 */
package com.quarovex.quarovex.data.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.livestream.R;
import com.quarovex.quarovex.util.JsonHelper;

import org.json.JSONObject;

public class Avatar extends BaseModel implements Parcelable {

    /**
     * Stays null until the first call to getNoAvatarBitmap, after which the same decoded bitmap is
     * returned every time.
     */
    private static Bitmap noAvatarBitmap;
    private static Bitmap noAvatarBackgroundBitmap;

    // region properties
    private String thumbnail;
    private String blur;
    // endregion

    // region constructors
    public Avatar() {
        // no-op, to be initialized via parseJson()
    }

    /**
     * Reads thumbnail then blur, matching the order writeToParcel writes them; changing one order
     * without the other would swap the two values.
     */
    public Avatar(Parcel parcel) {
        thumbnail = parcel.readString();
        blur = parcel.readString();
    }
    // endregion

    // region static members
    public static Avatar fromJson(JSONObject json) {
        // The no-argument constructor leaves both fields null, so parseJson must run before the
        // object is returned.
        Avatar avatar = new Avatar();
        avatar.parseJson(json);
        return avatar;
    }

    public static Bitmap getNoAvatarBitmap() {
        if (noAvatarBitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds false, decodeResource returns the full pixel bitmap rather
            // than only its dimensions.
            options.inJustDecodeBounds = false;
            noAvatarBitmap = BitmapFactory.decodeResource(QuarovexApplication.getInstance().getResources(), R.drawable.icon_no_avatar, options);
        }
        return noAvatarBitmap;
    }

    public static Bitmap getNoAvatarBackgroundBitmap() {
        if (noAvatarBackgroundBitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            noAvatarBackgroundBitmap = BitmapFactory.decodeResource(QuarovexApplication.getInstance().getResources(), R.drawable.icon_no_avatar_background, options);
        }
        return noAvatarBackgroundBitmap;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild an Avatar from a
     * Parcel.
     */
    public static final Parcelable.Creator<Avatar> CREATOR = new AvatarCreator();
    // endregion

    // region accessors
    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getBlur() {
        return this.blur;
    }

    /**
     * Deserializes a JSON representation of this object.
     */
    protected void parseJson(JSONObject json) {
        thumbnail = JsonHelper.optStringSafe(json, "avatar_thumbnail");
        blur = JsonHelper.optStringSafe(json, "avatar_blur");
    }
    // endregion

    // region Parcelable implementation
    @Override
    public int describeContents() {
        // Zero means the parcel contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(blur);
    }
    // endregion
}
