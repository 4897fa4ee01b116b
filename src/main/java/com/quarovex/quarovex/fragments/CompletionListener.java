/*
 * Handles the end of playback only when the fragment's tracked state is Playing: it moves the
 * state to Stopped and tells the observer. A completion in any other state is only logged.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	CompletionListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public void onCompletion(MediaPlayer mp)
	{
		Logger.debug(VideoFragment.TAG, "onCompletion");

		if(videoFragment.isPlaying())
		{
			videoFragment.setPlayerState(PlayerState.Stopped);

			if(observer != null)observer.onPlaybackComplete();
		}
	}
}
