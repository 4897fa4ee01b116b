/*
 * Supplies User.CREATOR: Android calls createFromParcel, which goes through createUser to the
 * User(Parcel) constructor, and newArray, which returns a null-filled array.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User>
{
    public User createUser(Parcel in)
    {
        return new User(in);
    }


    public User[] newUserArray(int size)
    {
        return new User[size];
    }

    @Override
    public User createFromParcel(Parcel source)
    {
        return createUser(source);
    }

    @Override
    public User[] newArray(int size)
    {
        return newUserArray(size);
    }
}
