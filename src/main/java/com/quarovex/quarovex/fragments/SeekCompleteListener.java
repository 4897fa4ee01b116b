/*
 * Logs the end of a MediaPlayer seek and tells the observer captured at construction. The
 * fragment's tracked player state is not changed here.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	SeekCompleteListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public void onSeekComplete(MediaPlayer mp)
	{
		Logger.debug(VideoFragment.TAG, "onSeekComplete");

		if(observer != null)observer.onSeekComplete();
	}
}
