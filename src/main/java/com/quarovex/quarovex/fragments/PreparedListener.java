package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

/**
 * Marks the player Prepared and posts a resize, but does not start playback.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoFragment videoFragment;

	PreparedListener(VideoFragment videoFragment)
	{
		this.videoFragment = videoFragment;
	}

	@Override public void onPrepared(MediaPlayer mp)
	{
		Logger.debug(VideoFragment.TAG, "onPrepared");

		// Does nothing unless isAdded() is true, so no state change or resize happens otherwise.
		if(videoFragment.isAdded())
		{
			if(videoFragment.textureView != null)videoFragment.textureView.post(new PreparedSizeRunnable(this));

			videoFragment.setPlayerState(PlayerState.Prepared);
		}
	}
}
