package com.quarovex.quarovex.data.managers;

/**
 * Answer of Twitter's friends/ids: the ids of the accounts the user follows.
 */
public class FriendIds {
    public long[] ids;
}
