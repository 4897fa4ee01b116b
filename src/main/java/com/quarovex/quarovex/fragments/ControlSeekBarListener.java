/*
 * Forwards seek bar drag events to a ControlsListener: progress changes with a flag for whether
 * the user caused them, the start of a drag, and its end with the position read from the
 * fragment's own seek bar. A null listener makes every event a no-op.
 */
package com.quarovex.quarovex.fragments;

import android.widget.SeekBar;

class ControlSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final BaseVideoFragment fragment;

	final ControlsListener listener;

	ControlSeekBarListener(BaseVideoFragment fragment, ControlsListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(listener != null)listener.onSeekProgress(progress, fromUser);
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar)
	{
		if(listener != null)listener.onSeekStart();
	}

	@Override public void onStopTrackingTouch(SeekBar seekBar)
	{
		if(listener != null)listener.onSeekStop(fragment.seekBar.getProgress());
	}
}
