/*
 * Implemented by the hosting activity to follow the player; onInfo and onError return whether they
 * handled the event.
 */
package com.quarovex.quarovex.fragments;

public interface VideoFragmentObserver
{
	void onBufferingUpdate(int percent);

	void onVideoSizeChanged(int width, int height);

	void onPlayerStateChanged(PlayerState state);

	boolean onInfo(int what, int extra);

	boolean onError(int what, int extra);

	void onSeekComplete();

	void onPlaybackComplete();
}
