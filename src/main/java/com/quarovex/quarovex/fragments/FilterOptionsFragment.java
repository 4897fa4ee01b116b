/*
 * Lists the child options of one filter, loading them asynchronously and relaying row clicks and
 * toggles to the host activity. setFilter must be called before the view is created; with no
 * filter, onCreateView shows a bare layout and starts no load. The load reports back through
 * onFilterLoaded or onFilterError, which hide the spinner. If the fragment is still added,
 * onFilterLoaded then shows either the options or the no-results view. The host must implement
 * FilterOptionFragmentObserver and is held through a weak reference.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.FilterListener;
import com.quarovex.quarovex.views.FilterOptionObserver;
import com.quarovex.quarovex.views.FilterOptionView;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FilterOptionsFragment extends BaseFragment implements FilterListener, FilterOptionObserver {

    private static final String TAG = FilterOptionsFragment.class.getSimpleName();

    public static FilterOptionsFragment newInstance() {
        return new FilterOptionsFragment();
    }


    private WeakReference<FilterOptionFragmentObserver> observer;

    private ListView listView;
    private View noResultsView;

    private Filter filter;
    /**
     * A value of -1 means not yet set; it is filled once from the back-stack size and kept across
     * view recreations.
     */
    private int selectedIndex = -1;

    public FilterOptionsFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter_options, container, false);
        this.initProgressBar(rootView);
        if (this.filter != null) {

            this.noResultsView = rootView.findViewById(R.id.no_results_view);
            ((TextView)rootView.findViewById(R.id.title_textview)).setText(this.filter.getId().toUpperCase());

            if (this.selectedIndex == -1) {
                // For example, with two entries on the back stack this becomes 2.
                this.selectedIndex = getActivity().getSupportFragmentManager().getBackStackEntryCount();
            }

            this.listView = (ListView)rootView.findViewById(R.id.listview);

            // Passes this fragment as the FilterListener that receives onFilterLoaded or
            // onFilterError.
            this.filter.load(this);
            this.setLoadingVisible(true);
        }

        return rootView;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.observer = new WeakReference<FilterOptionFragmentObserver>((FilterOptionFragmentObserver)activity);
        } catch(ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement FilterOptionFragmentObserver");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onFilterLoaded(Filter filter) {
        this.setLoadingVisible(false);
        // A load can finish after the fragment has been removed; the isAdded check stops the
        // adapter from being built against a detached activity.
        if (this.isAdded()) {
            if (this.filter.getChildren().isEmpty()) {
                this.setNoResultsVisible(true);
            }
            else {
                this.setNoResultsVisible(false);
                // The filter's children list is handed to the adapter as its backing data.
                this.listView.setAdapter(new FilterOptionAdapter(this, this.getActivity(), this.filter.getChildren()));
            }
        }
    }

    @Override public void onFilterError(Filter filter, Exception exception) {
        this.setLoadingVisible(false);
    }

    @Override public void onFilterOptionClicked(FilterOptionView optionView) {
        FilterOptionFragmentObserver observer = this.getObserver();
        if (observer != null) {
            observer.onOptionSelected(optionView.getFilter());
        }
    }

    public FilterOptionFragmentObserver getObserver() {
        // Returns null before onAttach, after onDetach, or once the activity has been
        // garbage-collected.
        return this.observer != null ? this.observer.get() : null;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    @Override public void onFilterOptionToggled(FilterOptionView view) {
        FilterOptionFragmentObserver observer = this.getObserver();
        if (observer != null) {
            observer.onOptionPressed(view.getFilter());
        }
    }

    public void setNoResultsVisible(boolean visible) {
        if (this.noResultsView != null) {
            // INVISIBLE keeps the view's layout space; noResultsView is null until onCreateView
            // runs with a filter, so calls before then are ignored.
            this.noResultsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        this.observer = null;
    }
}
