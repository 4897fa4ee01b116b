/*
 * Callbacks from a video fragment's controls to whatever handles them. Most of them pass the
 * fragment itself, so one handler can serve several fragments; seek events come in as start,
 * progress and stop.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.controls.ChromecastButton;
import com.quarovex.quarovex.data.objects.User;

public interface ControlsListener
{
	void onSeekProgress(int progress, boolean fromUser);
	void onVideoClick(BaseVideoFragment fragment);
	void attachChromecastButton(ChromecastButton button);
	void onUserSelected(User user);
	/**
	 * follow is the requested new state, the opposite of the follow button's current selection.
	 */
	void onFollowToggle(boolean follow, BaseVideoFragment videoFragment);
	void onSeekStop(int position);
	void onPlayClick(BaseVideoFragment fragment);
	void onLikeToggle(boolean like, BaseVideoFragment fragment);
	void onShareClick(BaseVideoFragment fragment);
	void onFlagClick(BaseVideoFragment fragment);
	void onFlagBadQualityClick(BaseVideoFragment fragment);
	void onFlagInappropriateClick(BaseVideoFragment fragment);
	void onFlagCloseClick(BaseVideoFragment fragment);
	void onMenuClick(BaseVideoFragment fragment);
	void onSeekStart();
}
