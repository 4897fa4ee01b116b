/*
 * Polls a MediaPlayer once a second on its own looper thread and forwards the position and
 * duration to ad-player progress callbacks on the thread that built the object. The constructor
 * binds uiHandler to the creating thread's looper. run() then creates threadHandler, queues the
 * first UPDATE and loops. Each UPDATE reads the player and posts an UPDATE to uiHandler, whose
 * handler calls onProgress on each callback. quit() puts a QUIT ahead of pending updates, which
 * clears the queue and ends the loop.
 */
package com.quarovex.livestream.screen;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.ads.interactivemedia.api.player.VideoAdPlayer;

import java.util.List;

/**
 * Thread used to periodically update the progress for a VideoPlayer
 * The progress callbacks are delivered to a set of callbacks provided when the Thread is created.
 */
public class VideoViewProgressThread extends Thread {
    private static final int UPDATE = 1;
    private static final int QUIT   = 2;

    private MediaPlayer video;
    private List<VideoAdPlayer.VideoAdPlayerCallback> callbacks;
    private Handler uiHandler;    // Handles reporting of the progress
    private Handler threadHandler; // Handles the thread progress updates

    public VideoViewProgressThread(MediaPlayer video, List<VideoAdPlayer.VideoAdPlayerCallback> callbacks) {
        this.video = video;
        this.callbacks = callbacks;
        this.setName("VideoViewProgressThread");

        // Created here rather than in run() so that it binds to the constructing thread's looper;
        // constructing this object on a thread without a looper throws.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return handleUiMessage(message);
            }
        });
    }

    public void quit() {
        // threadHandler exists only once run() has executed on the new thread, so quit() must come
        // after start() and that setup.
        threadHandler.sendMessageAtFrontOfQueue(Message.obtain(threadHandler, QUIT));
    }
    public void run() {
        Looper.prepare();
        threadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return handleThreadMessage(message);
            }
        });
        threadHandler.sendEmptyMessage(UPDATE);
        Looper.loop();
    }
    protected boolean handleThreadMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case UPDATE:
                update();
                // Rescheduling after each update keeps a 1000 ms gap between polls until QUIT
                // removes the pending message.
                threadHandler.sendEmptyMessageDelayed(UPDATE, 1000);
                break;
            case QUIT:
                threadHandler.removeCallbacksAndMessages(null);
                Looper.myLooper().quit();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void update() {
        try {
            if (video.isPlaying()) {
                // Position goes in arg1 and duration in arg2, both in milliseconds; nothing is
                // posted while the player is paused or stopped.
                uiHandler.sendMessage(Message.obtain(uiHandler, UPDATE, video.getCurrentPosition(), video.getDuration()));
            }
        } catch (IllegalStateException ex) {
            // The video might not be initialized and we are still trying to report the time
        }
    }
    protected boolean handleUiMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            case UPDATE:
                for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                    callback.onProgress(msg.arg1, msg.arg2);
                }
                handled = true;
                break;
        }
        return handled;
    }
}
