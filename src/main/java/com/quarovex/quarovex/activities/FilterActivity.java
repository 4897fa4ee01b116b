/*
 * Hosts the filter editor as a stack of fragments and returns the edited filter to its caller.
 * onCreate reads the incoming filter and shows the list fragment as the first back-stack entry.
 * Choosing a filter pushes an options fragment for it, and pressing an option writes the filter
 * back into the list and pops to the list. Confirming finishes with RESULT_OK and the filter under
 * "filter"; back from the list finishes with RESULT_CANCELED.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.os.Bundle;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.fragments.FilterFragment;
import com.quarovex.quarovex.fragments.FilterFragmentObserver;
import com.quarovex.quarovex.fragments.FilterOptionFragmentObserver;
import com.quarovex.quarovex.fragments.FilterOptionsFragment;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

public class FilterActivity extends BaseActivity implements FilterFragmentObserver, FilterOptionFragmentObserver {
	
	private static final String TAG = FilterActivity.class.getSimpleName();
	
	private Filter filter;
	
	private FilterFragment filterListFragment;
	
    private void showFragment(android.support.v4.app.Fragment fragment) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_container, fragment);
        // Every fragment, including the first list, goes on the back stack, which is why
        // onBackPressed treats a count of one as the list screen.
        ft.addToBackStack(null);
        ft.commit();
    }
    
    //
    // Events
    //
    
	@Override
	public void onFilterConfirmed(Filter filter) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("filter", filter);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	@Override
	public void onOptionSelected(Filter filter) {
		// Only expandable options open an editor here, while onFilterSelected opens one without
		// this check.
		if (filter != null && filter.isExpandable()) {
			showFilterEditor(filter);
		}
	}
	
	private void showFilterEditor(Filter filter) {
		FilterOptionsFragment fragment = FilterOptionsFragment.newInstance();
		fragment.setFilter(filter);
		showFragment(fragment);
	}
	
	@Override
	public void onFilterSelected(Filter filter) {
		showFilterEditor(filter);
	}
	
	@Override
	public void onOptionPressed(Filter filter) {
		if (filterListFragment != null) {
			filterListFragment.setFilter(filter);
			filterListFragment.refreshAdapter();
		}
		popToRoot();
	}
	
    /**
     * Pops the back stack back to its first entry.
     */
    private void popToRoot() {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Flag 0 is not POP_BACK_STACK_INCLUSIVE, so the first entry itself stays and the list
            // remains on screen.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), 0);
        }
    }
	
	private void showFilterList() {
		// The list fragment is created once and reused, so onOptionPressed can update the same
		// instance.
		if (filterListFragment == null) {
			filterListFragment = FilterFragment.newInstance(filter);
		}
		showFragment(filterListFragment);
	}
	
	@Override
	public void onBackPressed() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		// With one entry only the list is showing, so back ends the activity instead of leaving
		// the container empty.
		if (count > 1) {
			super.onBackPressed();
		}
		else {
			Intent resultIntent = new Intent();
			setResult(RESULT_CANCELED, resultIntent);
	    	finish();			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filter);
		
		AnalyticsHelper.trackScreenView("Filter");
		
		// A restored activity gets its fragments back from the saved state, so only a fresh start
		// reads the extras and adds the list, and only that branch sets the filter field.
		if (savedInstanceState == null) {
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				filter = extras.getParcelable("filter");
			}
			showFilterList();
		}
		else {
			// The restored list fragment may lie under an option editor on the back stack.
			for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof FilterFragment) {
					filterListFragment = (FilterFragment) fragment;
				}
			}
		}
	}
}
