/*
 * Has the fragment log a MediaPlayer info event by name, then returns the observer's answer on
 * whether it handled the event, or false when no observer was captured.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class InfoListener implements MediaPlayer.OnInfoListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	InfoListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		Logger.debug(VideoFragment.TAG, "onInfo");

		videoFragment.handleMediaInfo(what, extra);

		return observer != null && observer.onInfo(what, extra);
	}
}
