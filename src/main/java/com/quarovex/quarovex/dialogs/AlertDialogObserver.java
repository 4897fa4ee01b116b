package com.quarovex.quarovex.dialogs;

import android.os.Bundle;

/**
 * Implemented by the host activity or the parent fragment; ok is true only for the positive button.
 */
public interface AlertDialogObserver {
    void onResult(Bundle data, boolean ok, AlertDialogFragment dialog);
}
