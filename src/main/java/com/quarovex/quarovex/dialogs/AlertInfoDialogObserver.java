package com.quarovex.quarovex.dialogs;

import android.os.Bundle;

/**
 * Implemented by the host activity (or the parent fragment); told once when the dialog goes away.
 */
public interface AlertInfoDialogObserver {
    void onResult(Bundle data, AlertInfoDialogFragment dialog);
}
