package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.TwitterException;

/**
 * Twitter results, always delivered on the main thread by TwitterManager.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(TwitterException exception);
}
