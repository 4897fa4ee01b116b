/*
 * Profile button handler: guests are sent to login through the host observer and signed-in users
 * to their profile, with nothing done when the observer has been collected.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

import com.quarovex.quarovex.data.objects.Session;

class ProfileClickListener implements View.OnClickListener {
    final StationsFragment fragment;

    // constructor
    ProfileClickListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StationsFragmentObserver observer = fragment.observer.get();
        if (observer != null) {
            if (Session.getCurrent().getGuest()) {
                observer.onLoginRequired(fragment);
            } else {
                observer.onProfileClick(fragment);
            }
        }
    }
}
