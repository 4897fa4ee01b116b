/*
 * Handles the server's reply to the Twitter login request: success stores the returned session as
 * the current one and then calls onLoginSuccess, while failure shows the exception's message in an
 * alert.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.LoginTwitterMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;

class TwitterLoginCallback implements RestMethodCallback {
    final LoginSelectActivity activity;

    TwitterLoginCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // The session is set before onLoginSuccess so code run from there already sees it; the
        // cast assumes a LoginTwitterMethod.
        Session.setCurrent(((LoginTwitterMethod) method).getSession());
        activity.onLoginSuccess();
    }

    @Override
    public void onFailure(RestMethod method, Exception error) {
        // Failure leaves the current session unchanged and hides the progress bar before the
        // alert.
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                error.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
