/*
 * Lets Android rebuild Chat objects from a Parcel: createFromParcel and newArray forward to
 * createChat, which calls the Chat(Parcel) constructor, and to newChatArray.
 */
package com.quarovex.quarovex.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatCreator implements Parcelable.Creator<Chat>
{
    public Chat createChat(Parcel in)
    {
        return new Chat(in);
    }


    public Chat[] newChatArray(int size)
    {
        return new Chat[size];
    }

    @Override
    public Chat createFromParcel(Parcel source)
    {
        return createChat(source);
    }

    @Override
    public Chat[] newArray(int size)
    {
        return newChatArray(size);
    }
}
