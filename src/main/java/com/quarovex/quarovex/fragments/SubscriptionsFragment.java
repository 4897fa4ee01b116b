/*
 * Shows the subscriptions list. onCreateView inflates the layout, sets up the progress bar through
 * BaseFragment, and binds a new SubscriptionAdapter to a pull-to-refresh list that starts
 * invisible. A pull gesture goes to SubscriptionsRefreshListener.
 */
package com.quarovex.quarovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshListView;
import com.quarovex.livestream.R;

public class SubscriptionsFragment extends BaseFragment {

	public static SubscriptionsFragment newInstance() {
		return new SubscriptionsFragment();	
	}
	
	PullToRefreshListView listView;
	SubscriptionAdapter adapter;
	private View noResultsView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
					
		View view = inflater.inflate(R.layout.fragment_settings_subscriptions, container, false);
		
		// Find related views
		initProgressBar(view);
		noResultsView = view.findViewById(R.id.no_results_view);
		// Instantiate subscription adapter
		adapter = new SubscriptionAdapter(this, getActivity());
		// Setup listview for subscriptions
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView.setOnRefreshListener(new SubscriptionsRefreshListener(this));
		listView.setAdapter(adapter);
		// INVISIBLE keeps the list's layout space while it is hidden.
		listView.setVisibility(View.INVISIBLE);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Before onCreateView runs, noResultsView is null and this does nothing.
	 */
	public void setNoResultsVisible(boolean visible) {
		if(noResultsView!=null) {
			noResultsView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		}
	}

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
