/*
 * Plays one HLS stream, taken from a Content object, on a TextureView and reports the player's
 * state to the hosting activity. Surface callbacks, lifecycle callbacks and player callbacks all
 * feed the shared fields surfaceTexture, resumed, surfaceReady and surfaceDestroyed.
 * preparePlayer() normally runs once both a surface exists and the fragment is resumed, whichever
 * comes second; restartPlayer() also calls it when no player exists. Player events pass through
 * small listener classes to handleMediaInfo, handleMediaError, setPlayerState and resizeVideo,
 * then on to the observer. The retained instance and the weak observer reference let a new
 * activity take over the same player after onAttach().
 */
package com.quarovex.quarovex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.livestream.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoFragment extends Fragment
{
	static final String TAG = VideoFragment.class.getSimpleName();

	/**
	 * Source of the HLS URL, set in onCreate() and saved again in onSaveInstanceState();
	 * restartPlayer() does nothing when it is null and a player exists.
	 */
	private Content content;

	/**
	 * Held weakly so this fragment does not keep the activity reachable. onDetach() clears it.
	 */
	private WeakReference<VideoFragmentObserver> observer;

	/**
	 * null when no player exists; set in preparePlayer() and set back to null only by
	 * releasePlayer(). Most public methods do nothing while it is null.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Set in onCreateView() and cleared in onDestroyView(), so code running outside that span must
	 * check it for null.
	 */
	TextureView textureView;
	/**
	 * Most recent texture from any surface callback; preparePlayer() wraps it in a new Surface for
	 * the player.
	 */
	SurfaceTexture surfaceTexture;

	/**
	 * True between onResume() and onPause(); the surface callback creates the player only while it
	 * is true.
	 */
	boolean resumed;
	/**
	 * Set when a surface becomes available; onPause() clears it except during a configuration
	 * change.
	 */
	boolean surfaceReady;
	/**
	 * Set when the texture view loses its surface; onResume() then reattaches surfaceTexture and
	 * clears the flag.
	 */
	boolean surfaceDestroyed;

	/**
	 * Assigned only in setPlayerState(), so the observer hears of every change.
	 */
	private PlayerState playerState = PlayerState.Stopped;

	TextureView.SurfaceTextureListener surfaceListener = new SurfaceTextureListenerImpl(this);

	/**
	 * getVideoWidth() and getVideoHeight() return 0 until the size is known, so any non-positive
	 * size is skipped.
	 */
	void resizeVideo(int width, int height)
	{
		Logger.debug(TAG, String.format("resizeVideo %d x %d", width, height));

		if(width > 0 && height > 0)resizeViews(width, height, textureView);
	}

	/**
	 * Fits the video inside the screen while keeping its aspect ratio. Example: screen 1080x1920
	 * (ratio 0.5625) and video 1280x720 (ratio 1.778): the screen ratio is smaller, so width is
	 * 1080 and height is 720*1080/1280 + 0.5 = 608. A screen wider than the video fills its height
	 * instead.
	 */
	private void resizeViews(int width, int height, View ... views)
	{
		// getResources() needs an attached fragment, so nothing is resized while detached.
		if(isAdded())
		{
			DisplayMetrics disp = getResources().getDisplayMetrics();

			float windowAspectRatio = disp.widthPixels/(float)disp.heightPixels;
			float videoAspectRatio = width/(float)height;

			int adjustedWidth, adjustedHeight;

			if(windowAspectRatio > videoAspectRatio)
			{
				// Adding 0.5 before the int cast rounds to the nearest pixel instead of
				// truncating.
				adjustedWidth = (int)(((float)width * disp.heightPixels/(float)height) + 0.5f);
				adjustedHeight = disp.heightPixels;
			}

			else
			{
				adjustedWidth = disp.widthPixels;
				adjustedHeight = (int)(((float)height * disp.widthPixels/(float)width) + 0.5f);
			}

			// Posting applies the size on the view's own message queue, whatever thread called
			// this.
			for(View view : views)view.post(new LayoutSizeRunnable(this, view, adjustedWidth, adjustedHeight));
		}
	}

	/**
	 * Repeats are dropped, so the observer hears only real transitions; for example, resetPlayer()
	 * while already Stopped notifies no one.
	 */
	void setPlayerState(PlayerState playerState)
	{
		if(playerState != this.playerState)
		{
			this.playerState = playerState;

			Logger.debug(TAG, String.format("setPlayerState %s", playerState.name().toUpperCase()));

			VideoFragmentObserver observer = getObserver();

			if(observer != null)observer.onPlayerStateChanged(playerState);
		}
	}

	/**
	 * Needs an attached fragment and a stored surfaceTexture, since it calls getActivity() and
	 * wraps the texture. It leaves the state at Preparing; PreparedListener later sets Prepared,
	 * and playback starts only when startPlayer() is called.
	 */
	final void preparePlayer()
	{
		// Lets the hardware volume keys control the music stream that the player uses.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mediaPlayer = new MediaPlayer();

		try
		{
			if(content != null)mediaPlayer.setDataSource(content.getHlsUrl());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setSurface(new Surface(surfaceTexture));

			// The listeners keep this observer strongly, so onAttach() sets them again for a new
			// activity.
			VideoFragmentObserver observer = getObserver();

			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			setObserverListeners(observer);

			// prepareAsync() returns at once; the outcome arrives later in PreparedListener or
			// ErrorListener.
			mediaPlayer.prepareAsync();

			setPlayerState(PlayerState.Preparing);
		}

		catch(IOException e)
		{
			// After a failure the new player stays assigned and the tracked state is unchanged.
			Logger.error(TAG, String.format("%s", e.toString()));
		}
	}

	/**
	 * Replaces all six observer-bound listeners with new ones that hold the given observer. It is
	 * called when the player is created and again from onAttach(), so callbacks reach the current
	 * activity.
	 */
	private void setObserverListeners(VideoFragmentObserver observer)
	{
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this, observer));
		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this, observer));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this, observer));
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this, observer));
		mediaPlayer.setOnInfoListener(new InfoListener(this, observer));
		mediaPlayer.setOnErrorListener(new ErrorListener(this, observer));
	}

	/**
	 * reset() runs before release(); afterwards every method that checks mediaPlayer treats the
	 * player as absent. The tracked state is not changed here.
	 */
	private void releasePlayer()
	{
		Logger.debug(TAG, "releasePlayer");

		if(mediaPlayer != null)
		{
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Only logs codes it knows; any other value passes through silently, and extra is ignored.
	 */
	void handleMediaInfo(int what, @SuppressWarnings("unused") int extra)
	{
		switch(what)
		{
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: Logger.debug(TAG, "MEDIA_INFO_BAD_INTERLEAVING"); break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END: Logger.debug(TAG, "MEDIA_INFO_BUFFERING_END"); break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: Logger.debug(TAG, "MEDIA_INFO_BUFFERING_START"); break;
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: Logger.debug(TAG, "MEDIA_INFO_METADATA_UPDATE"); break;
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: Logger.debug(TAG, "MEDIA_INFO_NOT_SEEKABLE"); break;
			case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT: Logger.debug(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT"); break;
			case MediaPlayer.MEDIA_INFO_UNKNOWN: Logger.debug(TAG, "MEDIA_INFO_UNKNOWN"); break;
			case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE: Logger.debug(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE"); break;
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: Logger.debug(TAG, "MEDIA_INFO_VIDEO_RENDERING_START"); break;
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: Logger.debug(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING"); break;
		}
	}

	/**
	 * what carries the general category and extra the specific cause, so each is matched on its
	 * own.
	 */
	final void handleMediaError(int what, int extra)
	{
		switch(what)
		{
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: Logger.debug(TAG, "MEDIA_ERROR_SERVER_DIED"); break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: Logger.debug(TAG, "MEDIA_ERROR_UNKNOWN"); break;
		}

		switch(extra)
		{
			case MediaPlayer.MEDIA_ERROR_IO: Logger.debug(TAG, "MEDIA_ERROR_IO"); break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED: Logger.debug(TAG, "MEDIA_ERROR_MALFORMED"); break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: Logger.debug(TAG, "MEDIA_ERROR_UNSUPPORTED"); break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT: Logger.debug(TAG, "MEDIA_ERROR_TIMED_OUT"); break;
		}
	}

	/**
	 * These four read the tracked state, not the MediaPlayer's own state.
	 */
	public boolean isPreparing()
	{
		return playerState == PlayerState.Preparing;
	}

	public boolean isPlaying()
	{
		return playerState == PlayerState.Playing;
	}

	public boolean isPaused()
	{
		return playerState == PlayerState.Paused;
	}

	public boolean isStopped()
	{
		return playerState == PlayerState.Stopped;
	}

	public void pausePlayer()
	{
		Logger.debug(TAG, "pausePlayer");

		if(mediaPlayer != null)
		{
			// The state follows the call without checking what the player was doing.
			mediaPlayer.pause();

			setPlayerState(PlayerState.Paused);
		}
	}

	public void startPlayer()
	{
		Logger.debug(TAG, "startPlayer");

		if(mediaPlayer != null)
		{
			mediaPlayer.start();

			setPlayerState(PlayerState.Playing);
		}
	}

	public void stopPlayer()
	{
		Logger.debug(TAG, "stopPlayer");

		if(mediaPlayer != null)
		{
			// stop() is called only while the player reports playing, but the tracked state
			// becomes Stopped in every case where a player exists.
			if(mediaPlayer.isPlaying())mediaPlayer.stop();

			setPlayerState(PlayerState.Stopped);
		}
	}

	public void resetPlayer()
	{
		Logger.debug(TAG, "resetPlayer");

		if(mediaPlayer != null)
		{
			// reset() returns the player to idle, so it needs a new data source and a prepare
			// before it can play; restartPlayer() does both.
			mediaPlayer.reset();

			setPlayerState(PlayerState.Stopped);
		}
	}

	/**
	 * With a player and content it stops if needed, resets, loads the URL again and prepares
	 * asynchronously, ending in Preparing. Without a player it builds one through preparePlayer(),
	 * which needs a surface.
	 */
	public void restartPlayer()
	{
		Logger.debug(TAG, "restartPlayer");

		if(mediaPlayer != null)
		{
			if(content != null)
			{
				try
				{
					// Stopping before reset means the observer sees Stopped and then Preparing.
					if(!isStopped())stopPlayer();

					mediaPlayer.reset();
					mediaPlayer.setDataSource(content.getHlsUrl());
					mediaPlayer.prepareAsync();

					setPlayerState(PlayerState.Preparing);
				}

				catch(IOException e)
				{
					Logger.error(TAG, String.format("%s", e.toString()));
				}
			}
		}

		else preparePlayer();
	}

	/**
	 * A new view is inflated after every configuration change while the retained fragment keeps
	 * its player, so the surface listener is registered on each new TextureView.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger.debug(TAG, "onCreateView");

		View result = inflater.inflate(R.layout.fragment_video, container, false);

		textureView = (TextureView)result.findViewById(R.id.video_textureview);
		textureView.setSurfaceTextureListener(surfaceListener);

		return result;
	}

	public VideoFragmentObserver getObserver()
	{
		// null before onAttach(), after onDetach(), or once the activity has been
		// garbage-collected.
		return observer != null ? observer.get() : null;
	}

	public void seekTo(int msc)
	{
		// The position is in milliseconds; SeekCompleteListener reports when the seek ends.
		Logger.debug(TAG, String.format("seekTo %s ms", msc));

		if(mediaPlayer != null)mediaPlayer.seekTo(msc);
	}

	@SuppressWarnings("deprecation")
	@Override public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Logger.debug(TAG, "onAttach");

		try
		{
			this.observer = new WeakReference<>((VideoFragmentObserver)activity);

			if(mediaPlayer != null)setObserverListeners(getObserver());
		}

		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement VideoFragmentObserver");
		}
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "onCreate");

		// The retained instance, and with it the player, survives activity re-creation, and
		// onCreate() is not called again for it.
		setRetainInstance(true);

		// Content comes from the saved state under "content" when present, otherwise from getArguments()
		// under the same key.
		if(savedInstanceState != null)content = savedInstanceState.getParcelable("content");

		else
		{
			Bundle args = getArguments();

			// Arguments must be set before the fragment is created, as args is used without a null
			// check.
			content = args.getParcelable("content");
		}
	}

	@Override public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Saved every time so a re-created fragment finds the content in onCreate().
		outState.putParcelable("content", content);
	}

	/**
	 * releasePlayer() is reached only through here, so the owner must call this to free the
	 * player. Stopping first lets the observer see Stopped before the release.
	 */
	public void destroyPlayer()
	{
		Logger.debug(TAG, "destroyPlayer");

		if(mediaPlayer != null)
		{
			stopPlayer();
			releasePlayer();
		}
	}

	public int getDuration()
	{
		// -1 when there is no player; otherwise the value MediaPlayer reports, in milliseconds.
		return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
	}

	public int getCurrentPosition()
	{
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
	}

	@Override public void onDetach()
	{
		super.onDetach();
		Logger.debug(TAG, "onDetach");

		// Clearing this stops setPlayerState() from notifying anyone, but listeners already on the
		// player keep the old observer until onAttach() rebuilds them.
		observer = null;
	}

	@Override public void onStop()
	{
		Logger.debug(TAG, "onStop");

		super.onStop();
	}

	@Override protected void finalize()
	{
		Logger.debug(TAG, "finalize");
	}

	@Override public void onDestroyView()
	{
		Logger.debug(TAG, "onDestroyView");

		// Dropping the reference lets the old view be collected while the retained fragment lives
		// on.
		textureView = null;

		super.onDestroyView();
	}

	/**
	 * The lint suppression covers setSurfaceTexture(), which needs API 16; the version check below
	 * guards the call.
	 */
	@SuppressLint("NewApi")
	@Override public void onResume()
	{
		super.onResume();
		Logger.debug(TAG, "onResume");

		resumed = true;

		// A texture kept by onSurfaceTextureDestroyed is put back so the player's Surface draws to
		// a live view again; below API 16 it is not reattached.
		if(surfaceDestroyed && surfaceTexture != null)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				textureView.setSurfaceTexture(surfaceTexture);
			}

			surfaceDestroyed = false;
		}

		// With a surface ready, the player is created if missing; otherwise its size is applied
		// again for a screen that may have changed, for example after a rotation.
		if(surfaceReady)
		{
			if(mediaPlayer == null)preparePlayer();

			else
			{
				resizeVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

				Logger.debug(TAG, String.format("Video size is %d x %d", mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()));
			}
		}
	}

	@Override public void onPause()
	{
		Logger.debug(TAG, "onPause");

		// During a configuration change surfaceReady stays true, so onResume() works with the
		// retained player at once; otherwise it waits for a new surface callback.
		if(!getActivity().isChangingConfigurations())surfaceReady = false;

		resumed = false;

		super.onPause();
	}

	@Override public void onDestroy()
	{
		Logger.debug(TAG, "onDestroy");

		super.onDestroy();
	}
}
