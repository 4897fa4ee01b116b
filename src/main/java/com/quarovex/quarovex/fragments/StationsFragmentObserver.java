/*
 * Callbacks the host activity of StationsFragment must implement, checked in onAttach; each one
 * receives the fragment that raised it.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

public interface StationsFragmentObserver {
	void onSettingsClick(StationsFragment fragment);
	void onContentSelected(StationsFragment fragment, Content content);
	void onUserSelected(StationsFragment fragment, User user);
	void onProfileClick(StationsFragment fragment);
	void onLoginRequired(StationsFragment fragment);
}
