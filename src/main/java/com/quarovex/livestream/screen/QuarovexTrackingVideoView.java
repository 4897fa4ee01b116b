/*
 * Wraps a VideoView so ad-player callbacks hear about playback. The real prepared and completion
 * listeners are installed once in init; the public setters only store the caller's listeners,
 * which those installed ones forward to. Each prepare hands the stored size and buffering
 * listeners to the MediaPlayer and starts a fresh progress thread over the shared callback list.
 * stopPlayback and suspend stop that thread.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.google.ads.interactivemedia.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that hands the size-changed and buffering listeners to its MediaPlayer once it is
 * prepared, and reports play, pause, resume, complete, click and progress to its ad-player
 * callbacks.
 */
public class QuarovexTrackingVideoView extends VideoView {
	/**
	 * This list is iterated directly when notifying, so a callback must not add or remove
	 * callbacks during a notification.
	 */
	private final List<VideoAdPlayer.VideoAdPlayerCallback> m_callbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();
	private MediaPlayer.OnPreparedListener m_preparedListener;
	private MediaPlayer.OnCompletionListener m_completionListener;
	private MediaPlayer.OnVideoSizeChangedListener m_videoSizeChangedListener;
	private MediaPlayer.OnBufferingUpdateListener m_bufferingUpdateListener;
	private VideoViewProgressThread m_progressThread;

	public QuarovexTrackingVideoView(Context context) {
		super(context);
		init();
	}

	public QuarovexTrackingVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This goes through super because the overridden setter only stores the listener and would
		// skip this wiring.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.setOnVideoSizeChangedListener(m_videoSizeChangedListener);
				mediaPlayer.setOnBufferingUpdateListener(m_bufferingUpdateListener);
				// The previous thread is stopped first, so a re-prepare leaves only one thread
				// reporting progress.
				stopProgressThread();
				m_progressThread = new VideoViewProgressThread(mediaPlayer, m_callbacks);
				m_progressThread.start();
				if (m_preparedListener != null) {
					m_preparedListener.onPrepared(mediaPlayer);
				}
			}
		});
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				for (VideoAdPlayer.VideoAdPlayerCallback callback : m_callbacks) {
					callback.onComplete();
				}
				if (m_completionListener != null) {
					m_completionListener.onCompletion(mediaPlayer);
				}
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		m_preparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		m_completionListener = listener;
	}

	/**
	 * The listener is only stored here, as in the buffering setter below, and reaches the
	 * MediaPlayer at the next prepare.
	 */
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		m_videoSizeChangedListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		m_bufferingUpdateListener = listener;
	}

	public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
		m_callbacks.add(callback);
	}

	public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
		m_callbacks.remove(callback);
	}

	public void onAdClick() {
		for (VideoAdPlayer.VideoAdPlayerCallback callback : m_callbacks) {
			callback.onClick();
		}
	}

	@Override
	public void start() {
		// Callbacks get onPlay on every call, whether or not playback actually begins.
		super.start();
		for (VideoAdPlayer.VideoAdPlayerCallback callback : m_callbacks) {
			callback.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		for (VideoAdPlayer.VideoAdPlayerCallback callback : m_callbacks) {
			callback.onPause();
		}
	}

	@Override
	public void resume() {
		super.resume();
		for (VideoAdPlayer.VideoAdPlayerCallback callback : m_callbacks) {
			callback.onResume();
		}
	}

	@Override
	public void stopPlayback() {
		// The progress thread is stopped before the superclass releases the player it polls.
		stopProgressThread();
		super.stopPlayback();
	}

	@Override
	public void suspend() {
		stopProgressThread();
		super.suspend();
	}

	private void stopProgressThread() {
		if (m_progressThread != null) {
			// The thread takes its handler once it runs, so a just-started thread gets a moment
			// to get there.
			for (int tries = 0; tries < 100; tries++) {
				try {
					m_progressThread.quit();
					break;
				} catch (NullPointerException e) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
			// The field is cleared even if every try failed; 100 tries of 5 ms cap the wait near
			// half a second.
			m_progressThread = null;
		}
	}
}
