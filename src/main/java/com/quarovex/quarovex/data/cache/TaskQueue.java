/*
 * Schedules download operations so that at most maxActive run at once, starting them in the order
 * they were enqueued. enqueue merges a request that is already pending or active into that
 * operation's listeners; otherwise it queues the request and posts a pump to the Handler. pump
 * starts operations from the head of pending while slots are free. Operations report back through
 * onSucceeded, onFailed or onCancelled, which free their slot and post another pump. Pumps run on
 * the Looper thread of whichever thread constructed the queue.
 */
package com.quarovex.quarovex.data.cache;

import android.os.Handler;

import java.util.LinkedList;

/**
 * Simple queue of download operations. Can be used to ensure files
 * are downloaded in a controlled fashion.
 */

public class TaskQueue {

    //The max # of concurrent active tasks
    private int maxActive = 1;

    //Used to continuously pump out active tasks
    private final Handler handler = new Handler();

    //Keeps track of enqueued download operations
    private final LinkedList<DownloadOperation> pending =
        new LinkedList<DownloadOperation>();

    //Tracks which download operations are active
    private final LinkedList<DownloadOperation> active =
        new LinkedList<DownloadOperation>();

    //Triggers continuous pumping of queued download operations
    private final Runnable pumpRunnable = new PumpRunnable(this);

    //Where do we store downloaded files ?
    private FileCache cache;

    /**
     * Keys are compared with compareTo, so requests with equal key strings count as the same
     * download.
     */
    private DownloadOperation findPending(DownloadRequest request) {
        for (int i = 0; i < pending.size(); i++) {
            final DownloadOperation task = pending.get(i);
            if (task.getRequest().getKey().compareTo(request.getKey()) == 0)
                return task;
        }
        return null;
    }

    private DownloadOperation findActive(DownloadRequest request) {
        for (int i = 0; i < active.size(); i++) {
            final DownloadOperation operation = active.get(i);
            if (operation.getRequest().getKey().compareTo(request.getKey()) == 0)
                return operation;
        }
        return null;
    }

    /**
     * pump removes an operation from pending before adding it to active, so a request sits in at
     * most one list.
     */
    private DownloadOperation find(DownloadRequest request) {
        DownloadOperation task = findPending(request);
        if (task == null)
            task = findActive(request);
        return task;
    }

    private DownloadOperation findExisting(DownloadOperation downloadTask) {
        return find(downloadTask.getRequest());
    }

    protected void pump() {
        if (active.size() >= maxActive)
            return;
        if (pending.size() > 0) {
            // Fills only the free slots: with maxActive 1 and nothing active, exactly one
            // operation starts. Each start receives whatever cache is set at that moment.
            final int availableCount = maxActive - active.size();
            for (int i = 0; i < availableCount && pending.size() > 0; i++) {
                DownloadOperation task = pending.get(0);
                pending.remove(0);
                active.add(task);
                task.start(this, cache);
            }
        }
    }

    public void setCache(FileCache cache) {
        this.cache = cache;
    }

    public void enqueue(DownloadOperation task) {
        final DownloadOperation existingTask = findExisting(task);
        if (existingTask != null) {
            existingTask.addListeners(task.getListeners());
        } else {
            pending.add(task);
            handler.post(pumpRunnable);
        }
    }

    public void onFailed(DownloadOperation downloadOperation, String error) {
        active.remove(downloadOperation);
        handler.post(pumpRunnable);
    }

    public void onSucceeded(DownloadOperation downloadOperation) {
        active.remove(downloadOperation);
        handler.post(pumpRunnable);
    }

    public void onCancelled(DownloadOperation downloadOperation) {
        active.remove(downloadOperation);
        handler.post(pumpRunnable);
    }
}
