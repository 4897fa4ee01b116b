package com.quarovex.quarovex.activities;

/**
 * Runnable that only hides the activity's controls, animated.
 */
class ContentRefreshTask implements Runnable {
    final ContentActivity activity;

    ContentRefreshTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls(true);
    }
}
