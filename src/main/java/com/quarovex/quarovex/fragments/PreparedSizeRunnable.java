/*
 * Resizes the fragment's video view to the video size of the prepared player; PreparedListener
 * posts it to the texture view. It reads the player through the fragment when it runs, not when it
 * is posted.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.util.Logger;

class PreparedSizeRunnable implements Runnable
{
	final PreparedListener preparedListener;

	PreparedSizeRunnable(PreparedListener preparedListener)
	{
		this.preparedListener = preparedListener;
	}

	@Override public void run()
	{
		Logger.debug(VideoFragment.TAG, String.format("Video size is %d x %d", preparedListener.videoFragment.mediaPlayer.getVideoWidth(), preparedListener.videoFragment.mediaPlayer.getVideoHeight()));

		preparedListener.videoFragment.resizeVideo(preparedListener.videoFragment.mediaPlayer.getVideoWidth(), preparedListener.videoFragment.mediaPlayer.getVideoHeight());
	}
}
