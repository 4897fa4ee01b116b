/*
 * Shows three top-level filter categories and relays choices to the host activity, which must
 * implement FilterFragmentObserver. The selected filter arrives in the arguments bundle and is
 * read in onCreate. FilterAdapter uses it to highlight the matching row, and OkClickListener
 * reports it when the user confirms. A row's primary action reports that row's filter to the host,
 * and its secondary action clears the selection and redraws the rows.
 */
package com.quarovex.quarovex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.FilterType;
import com.quarovex.quarovex.views.FilterView;
import com.quarovex.quarovex.views.FilterViewObserver;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FilterFragment extends Fragment implements FilterViewObserver {

    private static final String TAG = FilterFragment.class.getSimpleName();

    Filter filter; //the selected filter

    /**
     * The filter travels in the arguments under the key "filter", which onCreate reads back into
     * this.filter.
     */
    public static FilterFragment newInstance(Filter filter) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Weak, so the fragment does not keep its host activity alive; null before attach and after
     * onDetach().
     */
    private WeakReference<FilterFragmentObserver> observer;

    private ListView listView;

    public FilterFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        ((ImageButton)rootView.findViewById(R.id.ok_imagebutton)).setOnClickListener(new OkClickListener(this));
        this.listView = (ListView)rootView.findViewById(R.id.listview);

        // These are built fresh on every view creation, so the selected filter is compared with
        // them through Filter.matches rather than by identity.
        Filter stationsFilter = new Filter("Stations", FilterType.StationFilter);
        Filter locationsFilter = new Filter("Locations", FilterType.LocationTopLevelFilter);
        Filter languagesFilter = new Filter("Languages", FilterType.LanguageFilter);

        this.listView.setAdapter(new FilterAdapter(this, this.getActivity(), new Filter[]{stationsFilter, locationsFilter, languagesFilter}));

        return rootView;
    }

    public FilterFragmentObserver getObserver() {
        // Returns null before onAttach, after onDetach, or once the activity has been
        // garbage-collected.
        return this.observer != null ? this.observer.get() : null;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast throws if the host lacks the interface; the exception is rethrown with a
            // message naming the activity.
            this.observer = new WeakReference<FilterFragmentObserver>((FilterFragmentObserver)activity);
        } catch(ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement FilterFragmentObserver");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets; a null filter stored there means
        // nothing is selected.
        this.filter = getArguments().getParcelable("filter");
    }

    @Override public void onFilterPrimaryAction(FilterView filterView) {
        FilterFragmentObserver observer = this.getObserver();
        if (observer != null) {
            observer.onFilterSelected(filterView.getFilter());
        }
    }

    public void refreshAdapter() {
        // listView is assigned only in onCreateView, so this method must not be called before the
        // view exists.
        if (this.listView.getAdapter() != null) {
            ((ArrayAdapter)this.listView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
    @Override public void onFilterSecondaryAction(FilterView filterView) {
        this.setFilter(null);
        this.refreshAdapter();
    }

    @Override public void onDetach() {
        super.onDetach();
        this.observer = null;
    }
}
