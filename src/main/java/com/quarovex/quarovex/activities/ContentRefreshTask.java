package com.quarovex.quarovex.activities;

/**
 * Runnable that only turns the activity's push receiver on.
 */
class ContentRefreshTask implements Runnable {
    final ContentActivity activity;

    ContentRefreshTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setPushReceiverEnabled(true);
    }
}
