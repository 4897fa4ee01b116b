/*
 * Lets SplashActivity.checkServiceStatus be scheduled as a Runnable; run only calls that method.
 */
package com.quarovex.quarovex.activities;

class CheckServiceStatusRunnable implements Runnable {
    final SplashActivity activity;

    CheckServiceStatusRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkServiceStatus();
    }
}
