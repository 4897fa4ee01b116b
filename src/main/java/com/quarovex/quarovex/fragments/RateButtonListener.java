package com.quarovex.quarovex.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's page in the Play Store.
 */
class RateButtonListener implements View.OnClickListener {
    final RateFragment fragment;

    RateButtonListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String packageName = fragment.getActivity().getPackageName();
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No app can open the store link; nothing to open.
        }
    }
}
