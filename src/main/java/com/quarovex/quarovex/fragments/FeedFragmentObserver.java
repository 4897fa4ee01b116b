package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

/**
 * Implemented by the host to handle content, user and feed requests from a FeedFragment.
 */
public interface FeedFragmentObserver {
    void onContentSelected(FeedFragment fragment, Content content);
    void onUserSelected(FeedFragment fragment, User user);
    void onFeedRequested(FeedFragment fragment);
    void onFeedRefreshRequested(FeedFragment fragment);
}
