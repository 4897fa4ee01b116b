/*
 * Rebuilds StationType objects from a Parcel for Android: createFromParcel forwards through
 * createStationType to the StationType(Parcel) constructor, and newArray forwards to
 * newStationTypeArray for typed arrays.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class StationTypeCreator implements Parcelable.Creator<StationType>
{
    public StationType createStationType(Parcel in)
    {
        return new StationType(in);
    }


    public StationType[] newStationTypeArray(int size)
    {
        return new StationType[size];
    }

    @Override
    public StationType createFromParcel(Parcel source)
    {
        return createStationType(source);
    }

    @Override
    public StationType[] newArray(int size)
    {
        return newStationTypeArray(size);
    }
}
