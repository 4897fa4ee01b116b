/*
 * Receives a tab fragment's scroll reports: each tracked movement, plus Up or Down only when the
 * direction flips.
 */
package com.quarovex.quarovex.fragments;

public interface TabBaseFragmentObserver {
	void onScrolled(int scrollY, int yDirection, TabBaseFragment fragment);
	void onScrollUp(TabBaseFragment fragment);
	void onScrollDown(TabBaseFragment fragment);
}
