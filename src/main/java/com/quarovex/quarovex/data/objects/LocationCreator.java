package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Location objects from a parcel for Android's Parcelable machinery.
 */
final class LocationCreator implements Parcelable.Creator<Location>
{
    @Override
    public Location createFromParcel(Parcel source)
    {
        return new Location(source);
    }

    @Override
    public Location[] newArray(int size)
    {
        return new Location[size];
    }
}
