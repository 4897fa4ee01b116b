/*
 * Self-rescheduling runnable that pushes playback position and duration to the current fragment
 * every 250 ms. The values come from the cast session when casting and from the local content
 * fragment otherwise.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.CastManager;

class ContentPlaybackProgressUpdater implements Runnable {
    final ContentActivity activity;

    ContentPlaybackProgressUpdater(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no current fragment it returns without reposting, which ends the polling loop until
        // it is posted again.
        if (activity.currentFragment == null) {
            return;
        }

        if (activity.casting) {
            final int position = (int) CastManager.getInstance().getPosition();
            final int duration = (int) CastManager.getInstance().getDuration();

            // A duration of 0 or less skips the update but still reposts, so polling goes on until
            // a duration is known.
            if (duration > 0) {
                activity.currentFragment.setProgress(position, duration);
                activity.currentFragment.setRemainingTime(position, duration);
            }

            activity.handler.postDelayed(this, 250);
        } else if (activity.contentFragment != null) {
            final int position = activity.contentFragment.getCurrentPosition();
            final int duration = activity.contentFragment.getDuration();

            if (duration > 0) {
                activity.currentFragment.setProgress(position, duration);
                activity.currentFragment.setRemainingTime(position, duration);
            }

            activity.handler.postDelayed(this, 250);
        }
    }
}
