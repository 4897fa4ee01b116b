/*
 * Rebuilds Comment objects for Android's Parcelable mechanism by forwarding createFromParcel to
 * the Comment(Parcel) constructor, which must read fields in the order they were written.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<Comment>
{
    public Comment createComment(Parcel in)
    {
        return new Comment(in);
    }


    public Comment[] newCommentArray(int size)
    {
        return new Comment[size];
    }

    @Override
    public Comment createFromParcel(Parcel source)
    {
        return createComment(source);
    }

    @Override
    public Comment[] newArray(int size)
    {
        return newCommentArray(size);
    }
}
