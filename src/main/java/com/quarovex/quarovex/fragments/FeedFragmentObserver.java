package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

/**
 * Implemented by the host to handle a FeedFragment's content, user, profile and settings requests.
 */
public interface FeedFragmentObserver {
    void onContentSelected(FeedFragment fragment, Content content);
    void onUserSelected(FeedFragment fragment, User user);
    void onProfileClick(FeedFragment fragment);
    void onSettingsClick(FeedFragment fragment);
}
