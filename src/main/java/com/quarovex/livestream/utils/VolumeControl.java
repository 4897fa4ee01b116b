/*
 * Shares one instance that reads and sets the music-stream volume as a fraction of its maximum.
 * configure must run first: it binds the activity, routes the volume keys to the music stream and
 * gets the AudioManager. startVolumeMonitor then polls every 500 ms, notifying only on change.
 */
package com.quarovex.livestream.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The music-stream volume as a fraction from 0 to 1. While monitoring it tells its listeners
 * when the volume changed, e.g. through the hardware keys.
 */
public class VolumeControl {

	public interface VolumeChangeListener {
		public void volumeChanged(float volume);
	}

	private static final int m_monitorPeriodMs = 500;
	private static VolumeControl m_sharedVolumeControl;

	private final List<VolumeChangeListener> m_listeners = new ArrayList<VolumeChangeListener>();
	/**
	 * A no-argument Handler binds to the thread that first calls sharedVolumeControl, which must
	 * have a Looper.
	 */
	private final Handler m_handler = new Handler();
	private AudioManager m_audioManager;
	private Activity m_activity;
	private float m_lastVolume = -1;

	public static synchronized VolumeControl sharedVolumeControl() {
		if (m_sharedVolumeControl == null) {
			m_sharedVolumeControl = new VolumeControl();
		}
		return m_sharedVolumeControl;
	}

	public void configure(Activity activity, MediaPlayer mediaPlayer) {
		if (activity != m_activity) {
			m_listeners.clear();
		}
		m_activity = activity;
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		m_audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public float getVolume() {
		// With a maximum of 15 and a level of 6, this returns 0.4. A zero maximum returns 0.
		int max = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max == 0 ? 0 : (float) m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
	}

	public void setVolume(float volume) {
		if (m_audioManager != null) {
			int max = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// A fraction of 0.5 with a maximum of 15 gives round(7.5) = 8.
			m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
		}
	}

	public void addVolumeChangeListener(VolumeChangeListener listener) {
		if (!m_listeners.contains(listener)) {
			m_listeners.add(listener);
		}
	}

	/**
	 * Polls the volume while the configured activity lives; listeners of a finished activity are
	 * dropped.
	 */
	public void startVolumeMonitor() {
		// Removing the pending run stops a second loop from starting. The value -1 equals no
		// fraction, so the first poll notifies every listener.
		m_handler.removeCallbacks(m_monitor);
		m_lastVolume = -1;
		m_monitor.run();
	}

	private final Runnable m_monitor = new Runnable() {
		public void run() {
			if (m_activity == null || m_activity.isFinishing()) {
				m_listeners.clear();
				return;
			}
			float volume = getVolume();
			if (volume != m_lastVolume) {
				m_lastVolume = volume;
				// Iterating a copy lets a listener add listeners while it is being notified.
				for (VolumeChangeListener listener : new ArrayList<VolumeChangeListener>(m_listeners)) {
					listener.volumeChanged(volume);
				}
			}
			m_handler.postDelayed(this, m_monitorPeriodMs);
		}
	};
}
