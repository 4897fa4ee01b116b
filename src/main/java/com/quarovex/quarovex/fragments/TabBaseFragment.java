/*
 * Base for tab fragments that relay list scrolling to an observer. onAttach picks the parent
 * fragment, or failing that the activity, as TabBaseFragmentObserver and holds it weakly. A
 * subclass sets a scroll target and calls attachScrollListener. ScrollListener then calls back
 * notifyScrollUp, notifyScrollDown and onScrolled, which forward to the observer while it is still
 * alive.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quarovex.quarovex.thirdparty.pulltorefresh.ScrollTarget;
import com.quarovex.quarovex.util.Logger;

import java.lang.ref.WeakReference;

public abstract class TabBaseFragment extends BaseFragment {
	private WeakReference<TabBaseFragmentObserver> tabObserver;
	private ScrollTarget refreshable;
    private AbsListView scrollView;

	/**
	 * Null before onAttach or once the observer has been collected; each notify method then does
	 * nothing.
	 */
	private TabBaseFragmentObserver getObserver() {
		TabBaseFragmentObserver res = null;
		if (tabObserver != null)
			res = tabObserver.get();
		
		return res;
	}

    /**
     * The scroll target wins over scrollView; with neither set, no listener is installed.
     */
    public void attachScrollListener() {
        if (refreshable != null) {
            refreshable.setOnScrollListener(new ScrollListener(this));
        } else if (scrollView != null) {
            scrollView.setOnScrollListener(new ScrollListener(this));
        }
    }

	protected void notifyScrollUp() {
		TabBaseFragmentObserver observer = getObserver();
		if (observer != null)
			observer.onScrollUp(this);
	}

	protected void notifyScrollDown() {
		TabBaseFragmentObserver observer = getObserver();
		if (observer != null)
			observer.onScrollDown(this);
	}

	
	/**
	 * Returns no view, so subclasses provide their own; StationsFragment does so without calling
	 * this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return null;
	}

	/**
	 * signedDy is ScrollListener's diff: positive for upward movement, negative for downward.
	 */
	protected void onScrolled(int scrollY, int signedDy) {
		TabBaseFragmentObserver observer = getObserver();
		if (observer != null)
			observer.onScrolled(scrollY, signedDy, this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.log(tag, "onAttach");
		
		// get a reference to the parent activity, either parent activity or fragment, whichever implements TabBaseFragmentObserver
		android.support.v4.app.Fragment parentFragment = getParentFragment();
		// A parent fragment takes precedence even when the activity also implements the observer;
		// a candidate that does not implement it fails attach with ClassCastException.
		if (parentFragment != null) {
			try {
	                tabObserver = new WeakReference<TabBaseFragmentObserver>((TabBaseFragmentObserver) parentFragment);
	        }
	        catch (ClassCastException e) {
	                throw new ClassCastException(parentFragment.toString() + " must implement TabBaseFragmentObserver");
	        }			
		} else {
			try {
	                tabObserver = new WeakReference<TabBaseFragmentObserver>((TabBaseFragmentObserver) activity);
	        }
	        catch (ClassCastException e) {
	                throw new ClassCastException(activity.toString() + " must implement TabBaseFragmentObserver");
	        }			
		}    	
	}

	public void setScrollTarget(ScrollTarget target) {
        refreshable = target;
        scrollView = null;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Only scrollView is cleared; the target set by setScrollTarget is kept.
        scrollView = null;
	}

}
