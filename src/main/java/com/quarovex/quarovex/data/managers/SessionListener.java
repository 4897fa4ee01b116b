package com.quarovex.quarovex.data.managers;

import android.os.Bundle;

public interface SessionListener {
    /**
     * settings may be null.
     */
    void onSessionLoaded(Bundle settings);
    void onSessionError(Exception exception);
}
