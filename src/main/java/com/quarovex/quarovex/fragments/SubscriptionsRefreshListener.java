/*
 * Handles pull-to-refresh on the subscriptions list by logging under the fragment's tag and
 * calling setClearOnNextUpdate(true) on the fragment's adapter. It starts no load itself.
 */
package com.quarovex.quarovex.fragments;

import android.widget.ListView;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnRefreshListener;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshBase;
import com.quarovex.quarovex.util.Logger;

class SubscriptionsRefreshListener implements OnRefreshListener<ListView> {

	final SubscriptionsFragment fragment;
	
	SubscriptionsRefreshListener(SubscriptionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Logger.log(fragment.tag, "onRefresh");
		fragment.adapter.setClearOnNextUpdate(true);
	}
}
