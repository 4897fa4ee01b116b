package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.ResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;
import com.twitter.sdk.android.core.a.f;
import com.twitter.sdk.android.core.y;

class TwitterUserCallback implements ResultCallback<f> {
    final LoginSelectActivity activity;

    TwitterUserCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(f result) {
        // The result is ignored here; the friends step reads the user back from TwitterManager.
        activity.loadTwitterFriends();
    }

    @Override
    public void onFailure(y exception) {
        activity.setPushReceiverEnabled(false);
        AlertInfoDialogFragment.show(activity.f(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
