/*
 * Resizes the fragment's texture view when the video's size changes, then tells the observer. The
 * resize reads the size back from the player, while the observer gets the callback's own width and
 * height.
 */
package com.quarovex.quarovex.fragments;

import android.media.MediaPlayer;

import com.quarovex.quarovex.util.Logger;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener
{
	final VideoFragment videoFragment;

	final VideoFragmentObserver observer;

	VideoSizeChangedListener(VideoFragment videoFragment, VideoFragmentObserver observer)
	{
		this.videoFragment = videoFragment;
		this.observer = observer;
	}

	@Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		Logger.debug(VideoFragment.TAG, String.format("onVideoSizeChanged %d x %d", width, height));

		// Zero sizes are ignored by resizeVideo(), so an early report of an unknown size leaves
		// the view as it is.
		videoFragment.resizeVideo(mp.getVideoWidth(), mp.getVideoHeight());

		if(observer != null)observer.onVideoSizeChanged(width, height);
	}
}
