/*
 * Lets ProfileActivity.refreshUser be scheduled as a Runnable; run only calls that method.
 */
package com.quarovex.quarovex.activities;

class RefreshUserRunnable implements Runnable {
    final ProfileActivity activity;

    RefreshUserRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUser();
    }
}
