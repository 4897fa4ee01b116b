/*
 * Rebuilds Avatar objects from a Parcel for Android's Parcelable mechanism; both framework
 * callbacks forward to createAvatar, which calls Avatar's Parcel constructor, or to
 * newAvatarArray.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class AvatarCreator implements Parcelable.Creator<Avatar>
{
    public Avatar createAvatar(Parcel in)
    {
        return new Avatar(in);
    }


    public Avatar[] newAvatarArray(int size)
    {
        return new Avatar[size];
    }

    @Override
    public Avatar createFromParcel(Parcel source)
    {
        return createAvatar(source);
    }

    @Override
    public Avatar[] newArray(int size)
    {
        return newAvatarArray(size);
    }
}
