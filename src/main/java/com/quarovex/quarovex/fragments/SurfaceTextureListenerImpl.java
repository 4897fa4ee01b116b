/*
 * Tracks the TextureView's surface for the video fragment, storing the latest SurfaceTexture and
 * the flags the fragment reads in onResume() and onPause(). When a surface appears it starts the
 * player if the fragment is resumed and holds none. When the surface is destroyed it keeps the
 * texture so it can be reused.
 */
package com.quarovex.quarovex.fragments;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.quarovex.quarovex.util.Logger;

class SurfaceTextureListenerImpl implements TextureView.SurfaceTextureListener
{
	final VideoFragment videoFragment;

	SurfaceTextureListenerImpl(VideoFragment videoFragment)
	{
		this.videoFragment = videoFragment;
	}

	/**
	 * Creates the player only if already resumed and none exists. Otherwise onResume() creates it later.
	 */
	@Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		Logger.debug(VideoFragment.TAG, String.format("onSurfaceTextureAvailable %d %d", width, height));

		videoFragment.surfaceTexture = surface;
		// surfaceReady lets a later onResume() prepare the player once a surface exists.
		videoFragment.surfaceReady = true;

		if(videoFragment.resumed && videoFragment.mediaPlayer == null)videoFragment.preparePlayer();

		// Cleared once a fresh surface is available, so onResume() does not reattach the old
		// stored texture over it.
		videoFragment.surfaceDestroyed = false;
	}

	/**
	 * Returning false keeps the texture unreleased, so onResume() can reattach the stored texture.
	 */
	@Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		Logger.debug(VideoFragment.TAG, "onSurfaceTextureDestroyed");

		videoFragment.surfaceTexture = surface;
		videoFragment.surfaceDestroyed = true;

		return false;
	}

	@Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
		Logger.debug(VideoFragment.TAG, String.format("onSurfaceTextureSizeChanged %d x %d", width, height));

		videoFragment.surfaceTexture = surface;
	}

	@Override public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
		videoFragment.surfaceTexture = surface;
	}
}
