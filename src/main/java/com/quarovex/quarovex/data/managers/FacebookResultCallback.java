/*
 * Receives either the parsed Graph result or the request's error.
 */
package com.quarovex.quarovex.data.managers;

import com.facebook.FacebookRequestError;

public interface FacebookResultCallback<T> {
    void onSuccess(T t);

    void onError(FacebookRequestError error);
}
