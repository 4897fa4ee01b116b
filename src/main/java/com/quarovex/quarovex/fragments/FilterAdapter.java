/*
 * Renders the fixed array of top-level filters as FilterView rows and marks the row that matches
 * the fragment's selected filter. A recycled row keeps the observer it got when first inflated, so
 * only its filter and selection are reset for each position.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.views.FilterView;
import com.quarovex.livestream.R;

public class FilterAdapter extends ArrayAdapter<Filter> {

    final FilterFragment fragment;
    private Filter[] filters;

    public FilterAdapter(FilterFragment fragment, Context context, Filter[] filters) {
        super(context, R.layout.view_filter, filters);
        this.fragment = fragment;
        this.filters = filters;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilterView filterView = (FilterView)view;

        if (filterView == null) {
            filterView = FilterView.inflate(parent);
            filterView.setObserver(this.fragment);
        }

        Filter filter = this.filters[position];
        filterView.setFilter(filter);

        // Every row is reset explicitly here; otherwise a recycled view would keep the selection
        // of the row it showed before.
        if (this.fragment.filter != null && this.fragment.filter.matches(filter)) {
            filterView.setSelectedFilter(this.fragment.filter);
        }
        else {
            filterView.setSelectedFilter(null);
        }

        return filterView;
    }
}
