/*
 * Represents a user profile that can be built from API JSON or passed between Android components
 * as a Parcelable, and keeps one static current user. parseJson fills identity strings, counts
 * with preformatted text, permission and push flags, and a map of service URLs. writeToParcel and
 * the Parcel constructor carry the same fields in the same fixed order, with UserCreator as
 * CREATOR. setCurrent also registers the device push token through SocialService whenever the
 * current user becomes a different account.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarovex.quarovex.data.fetch.SocialService;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.UnitHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class User extends BaseModel implements Parcelable
{
    /**
     * Process-wide current user; setCurrent and clearCurrent are the only writers.
     */
    private static User currentUser;

    private Avatar avatar;
    private String userId;
    private String username;
    private String email;
    private String firstName;
    private String lastName;
    private String tagline;
    private String biography;
    private int followerCount;
    private int contentCount;
    private int recentBroadcastCount;
    private int followingCount;
    private int likeCount;
    private String followerCountText;
    private String contentCountText;
    private String recentBroadcastCountText;
    private String followingCountText;
    private String likeCountText;
    private boolean onTv;
    private boolean live;
    private boolean following;
    private boolean mobilePushOnBroadcast;
    private boolean mobilePushEnabled;
    private boolean chatAllowed;
    private boolean commentAllowed;
    private boolean broadcastAllowed;
    private boolean subscribed;

    /**
     * Null on a fresh User until parseJson sees "service_urls"; after unparcelling it is always a
     * map, possibly empty.
     */
    private HashMap<String, String> serviceUrls;

    /**
     * Android finds this static field by name to rebuild Users from a Parcel; UserCreator routes
     * each call to the Parcel constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    public static void setCurrent(User user)
    {
        // Registration runs when no user is current yet, or when the new user's id differs from
        // the current one, for example switching from id "12" to "34"; setting the same account
        // again skips it.
        if(currentUser == null || (user != null && (user.getUserId().compareTo(currentUser.getUserId()) != 0)))
        {
            // With no stored push token there is nothing to register, and the error logger only
            // reports failures.
            if(AppSettings.getInstance().getDevicePushToken() != null)
            {
                SocialService.registerDeviceToken(Build.MODEL, AppSettings.getInstance().getDevicePushToken(), new DeviceTokenErrorLogger());
            }
        }

        currentUser = user;
    }

    /**
     * Clears only the in-memory user; unlike Session.clearCurrent, nothing stored is touched.
     */
    public static void clearCurrent()
    {
        currentUser = null;
    }

    public static User getCurrent()
    {
        return currentUser;
    }

    public static User fromJson(JSONObject jsonObject)
    {
        User user = new User();
        user.parseJson(jsonObject);
        return user;
    }

    public User()
    {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a read without
     * the matching write shifts every later value.
     */
    public User(Parcel in)
    {
        this.avatar = in.readParcelable(Avatar.class.getClassLoader());
        this.userId = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.tagline = in.readString();
        this.biography = in.readString();
        this.followerCount = in.readInt();
        this.contentCount = in.readInt();
        this.recentBroadcastCount = in.readInt();
        this.followingCount = in.readInt();
        this.likeCount = in.readInt();
        this.followerCountText = in.readString();
        this.contentCountText = in.readString();
        this.recentBroadcastCountText = in.readString();
        this.followingCountText = in.readString();
        this.likeCountText = in.readString();
        // Booleans travel as single bytes, and any non-zero byte is read as true.
        this.onTv = in.readByte() != 0;
        this.live = in.readByte() != 0;
        this.following = in.readByte() != 0;
        this.mobilePushOnBroadcast = in.readByte() != 0;
        this.mobilePushEnabled = in.readByte() != 0;
        this.chatAllowed = in.readByte() != 0;
        this.commentAllowed = in.readByte() != 0;
        this.broadcastAllowed = in.readByte() != 0;
        this.serviceUrls = new HashMap<String, String>();
        // The service URL map arrives as a Bundle, and only non-null string values are copied back
        // into the fresh map.
        Bundle bundle = in.readBundle();

        if(bundle != null)
        {
            for(String key : bundle.keySet())
            {
                String value = bundle.getString(key);

                if(value != null)
                {
                    this.serviceUrls.put(key,value);
                }
            }
        }
        // subscribed is the final value, matching the last write in writeToParcel.
        subscribed = in.readByte() != 0;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * Returns the same value as getUserId.
     */
    public String getId()
    {
        return userId;
    }

    /**
     * Whether the signed-in user holds a subscription to this station's premium content.
     */
    public boolean isSubscribed()
    {
        return subscribed;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return email;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setBiography(String biography)
    {
        this.biography = biography;
    }

    public String getBiography()
    {
        return biography;
    }

    public Avatar getAvatar()
    {
        return avatar;
    }

    public String getFollowerCountText()
    {
        return followerCountText;
    }

    public String getContentCountText()
    {
        return contentCountText;
    }

    public String getRecentBroadcastCountText()
    {
        return recentBroadcastCountText;
    }

    public boolean isOnTv()
    {
        return onTv;
    }

    public boolean isLive()
    {
        return live;
    }

    public boolean isFollowing()
    {
        return following;
    }

    public void setFollowing(boolean following)
    {
        this.following = following;
    }

    public boolean isMobilePushOnBroadcast()
    {
        return mobilePushOnBroadcast;
    }

    public void setMobilePushOnBroadcast(boolean mobilePushOnBroadcast)
    {
        this.mobilePushOnBroadcast = mobilePushOnBroadcast;
    }

    /**
     * Builds "first last", drops the space when either part is empty, and falls back to username
     * only when both names are empty. For example, first "Jo" and last "" gives "Jo", and both
     * empty with username "jolee" gives "jolee". All three fields are dereferenced, so the method
     * relies on them being non-null.
     */
    public String getDisplayName()
    {
        StringBuilder stringBuilder = new StringBuilder();

        if(firstName.isEmpty() == false)
        {
            stringBuilder.append(firstName);
        }

        if(lastName.isEmpty() == false)
        {
            if(stringBuilder.length() > 0)
            {
                stringBuilder.append(" ");
            }

            stringBuilder.append(lastName);
        }

        if(stringBuilder.length() == 0 && username.isEmpty() == false)
        {
            stringBuilder.append(username);
        }

        return stringBuilder.toString();
    }

    @Override
    public String toString()
    {
        return String.format("User: id = %s username = %s first name = %s last name = %s email = %s", userId, username, firstName, lastName, email);
    }

    protected void parseJson(JSONObject jsonObject)
    {
        // The avatar is read from the user object itself rather than from a nested key.
        avatar = Avatar.fromJson(jsonObject);

        username = JsonHelper.optStringSafe(jsonObject, "username");

        userId = JsonHelper.optStringSafe(jsonObject, "user_id");

        // Accepts the id under "user_id" or, when that yields an empty string, under "id".
        if(userId.isEmpty())
        {
            userId = JsonHelper.optStringSafe(jsonObject, "id");
        }

        email = JsonHelper.optStringSafe(jsonObject, "email");

        firstName = JsonHelper.optStringSafe(jsonObject, "first_name");
        lastName = JsonHelper.optStringSafe(jsonObject, "last_name");

        biography = JsonHelper.optStringSafe(jsonObject, "biography");
        // Missing counts become 0 through optInt.
        followerCount = jsonObject.optInt("num_followers");
        contentCount = jsonObject.optInt("num_contents");
        recentBroadcastCount = jsonObject.optInt("recent_broadcasts");
        followingCount = jsonObject.optInt("num_followings");
        likeCount = jsonObject.optInt("num_likes");

        // The display text is fixed at parse time and travels through the parcel alongside each
        // raw count.
        followerCountText = UnitHelper.formatCount(followerCount, true);
        contentCountText = UnitHelper.formatCount(contentCount,true);
        recentBroadcastCountText = UnitHelper.formatCount(recentBroadcastCount,true);
        followingCountText = UnitHelper.formatCount(followingCount,true);
        likeCountText = UnitHelper.formatCount(likeCount,true);

        // These flags default to false when absent, while the three permission flags below default
        // to true.
        onTv = jsonObject.optBoolean("tv");
        live = jsonObject.optBoolean("live");
        following = jsonObject.optBoolean("following");
        mobilePushOnBroadcast = jsonObject.optBoolean("mobile_push_on_broadcast");
        mobilePushEnabled = jsonObject.optBoolean("mobile_push_enabled");
        // Permissions stay granted unless the JSON explicitly sets them to false.
        chatAllowed = jsonObject.optBoolean("chat_allowed", true);
        commentAllowed = jsonObject.optBoolean("comment_allowed", true);
        broadcastAllowed = jsonObject.optBoolean("broadcast_allowed", true);
        subscribed = jsonObject.optBoolean("subscribed");

        // When "service_urls" is absent the existing map is left as it is, which is null for an
        // object fresh from fromJson.
        JSONObject jsonServiceUrls = jsonObject.optJSONObject("service_urls");

        if(jsonServiceUrls != null)
        {
            serviceUrls = new HashMap<String, String>();

            Iterator<String> keys = jsonServiceUrls.keys();

            while(keys.hasNext())
            {
                String key = keys.next();
                // Each value is fetched with optString, which converts non-string values to text.
                String url = jsonServiceUrls.optString(key);

                if(url != null)
                {
                    serviceUrls.put(key,url);
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here is the wire format that User(Parcel) reads back, so both must
        // change together.
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.tagline);
        dest.writeString(this.biography);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.contentCount);
        dest.writeInt(this.recentBroadcastCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.followerCountText);
        dest.writeString(this.contentCountText);
        dest.writeString(this.recentBroadcastCountText);
        dest.writeString(this.followingCountText);
        dest.writeString(this.likeCountText);
        dest.writeByte(onTv ? (byte) 1 : (byte) 0);
        dest.writeByte(live ? (byte) 1 : (byte) 0);
        dest.writeByte(following ? (byte) 1 : (byte) 0);
        dest.writeByte(mobilePushOnBroadcast ? (byte) 1 : (byte) 0);
        dest.writeByte(mobilePushEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(chatAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(commentAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(broadcastAllowed ? (byte) 1 : (byte) 0);

        // An empty Bundle is still written when serviceUrls is null, so the reader always finds a
        // Bundle at this position.
        Bundle bundle = new Bundle();

        if(serviceUrls != null)
        {
            for(Map.Entry<String, String> entry : serviceUrls.entrySet())
            {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        dest.writeBundle(bundle);
        // Written last so that it lines up with the final read in the Parcel constructor.
        dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
    }
}
