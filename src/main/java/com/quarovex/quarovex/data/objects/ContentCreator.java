/*
 * Rebuilds Content objects from a Parcel: createFromParcel goes through createContent to the
 * Content(Parcel) constructor, and newArray returns an array of the requested size with null
 * slots.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentCreator implements Parcelable.Creator<Content>
{
    public Content createContent(Parcel in)
    {
        return new Content(in);
    }


    public Content[] newContentArray(int size)
    {
        return new Content[size];
    }

    @Override
    public Content createFromParcel(Parcel source)
    {
        return createContent(source);
    }

    @Override
    public Content[] newArray(int size)
    {
        return newContentArray(size);
    }
}
