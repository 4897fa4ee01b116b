/*
 * Rebuilds Filter objects for Android's Parcelable mechanism; createFromParcel forwards through
 * createFilter to the Filter(Parcel) constructor, and newArray forwards to newFilterArray.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterCreator implements Parcelable.Creator<Filter>
{
    public Filter createFilter(Parcel in)
    {
        return new Filter(in);
    }


    public Filter[] newFilterArray(int size)
    {
        return new Filter[size];
    }

    @Override
    public Filter createFromParcel(Parcel source)
    {
        return createFilter(source);
    }

    @Override
    public Filter[] newArray(int size)
    {
        return newFilterArray(size);
    }
}
