package com.quarovex.quarovex.activities;

/**
 * Runnable that only hides the activity's controls, animated.
 */
class ContentAutoHideTask implements Runnable {
    final ContentActivity activity;

    ContentAutoHideTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls(true);
    }
}
