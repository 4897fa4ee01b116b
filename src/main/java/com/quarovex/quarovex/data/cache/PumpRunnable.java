package com.quarovex.quarovex.data.cache;

/**
 * Allows us to continuously move queued download operations to active
 *
 */

class PumpRunnable implements Runnable {
    final TaskQueue queue;

    PumpRunnable(TaskQueue queue) {
        this.queue = queue;
    }

    /**
     * Each run starts as many pending operations as there are free slots.
     */
    public void run() {
        queue.pump();
    }

}
