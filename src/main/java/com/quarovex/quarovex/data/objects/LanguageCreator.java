/*
 * Lets Android rebuild Language objects from a Parcel: createFromParcel goes through
 * createLanguage to the Language(Parcel) constructor, and newArray allocates an array of the
 * requested size.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class LanguageCreator implements Parcelable.Creator<Language>
{
    public Language createLanguage(Parcel in)
    {
        return new Language(in);
    }


    public Language[] newLanguageArray(int size)
    {
        return new Language[size];
    }

    @Override
    public Language createFromParcel(Parcel source)
    {
        return createLanguage(source);
    }

    @Override
    public Language[] newArray(int size)
    {
        return newLanguageArray(size);
    }
}
