/*
 * Logs each MediaPlayer buffering percentage and passes it on to the observer captured at
 * construction. With a null observer the update is only logged.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	BufferingUpdateListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		Logger.debug(VideoFragment.TAG, String.format("onBufferingUpdate %d%%", percent));

		if(observer != null)observer.onBufferingUpdate(percent);
	}
}
