/*
 * On a MediaPlayer error, has the fragment log the codes and reset the player to Stopped, then
 * returns whether the observer handled the error. With no observer it returns false.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	ErrorListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Logger.debug(VideoFragment.TAG, "onError");

		videoFragment.handleMediaError(what, extra);

		videoFragment.resetPlayer();

		return observer != null && observer.onError(what, extra);
	}
}
