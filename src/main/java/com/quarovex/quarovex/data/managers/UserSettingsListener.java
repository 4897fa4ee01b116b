/*
 * Receives the outcome of a user settings fetch from UserSettingsCallback, which holds it only
 * weakly.
 */
package com.quarovex.quarovex.data.managers;

import android.os.Bundle;

public interface UserSettingsListener {
    /**
     * settings may be null.
     */
    void onSettingsLoaded(Bundle settings);
    void onSettingsError(Exception exception);
}
