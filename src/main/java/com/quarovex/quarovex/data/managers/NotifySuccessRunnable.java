/*
 * Packs a callback and its result into a Runnable that passes the object to onSuccess on whichever
 * thread runs it.
 */
package com.quarovex.quarovex.data.managers;

class NotifySuccessRunnable<T> implements Runnable {
    final TwitterManager manager;
    final ResultCallback<T> callback;
    final T object;

    NotifySuccessRunnable(TwitterManager manager, ResultCallback<T> callback, T object) {
        this.manager = manager;
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void run() {
        callback.onSuccess(object);
    }
}
