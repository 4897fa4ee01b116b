/*
 * Renders a filter's child options as FilterOptionView rows, giving each row its list position and
 * filter. Clicks and toggles go to the owning FilterOptionsFragment, which is set once when a row
 * is first inflated.
 */
package com.quarovex.quarovex.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.views.FilterOptionView;
import com.quarovex.livestream.R;

import java.util.ArrayList;

public class FilterOptionAdapter extends ArrayAdapter<Filter> {

    final FilterOptionsFragment fragment;
    private ArrayList<Filter> filters;

    public FilterOptionAdapter(FilterOptionsFragment fragment, Context context, ArrayList filters) {
        super(context, R.layout.view_filter_option, filters);
        this.fragment = fragment;
        this.filters = filters;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FilterOptionView optionView = (FilterOptionView)view;
        if (optionView == null) {
            optionView = FilterOptionView.inflate(parent);
            optionView.setObserver(this.fragment);
        }

        Filter filter = this.filters.get(position);

        // The index is reset on every bind because recycled views move between positions.
        optionView.setFilterIndex(position);
        optionView.setFilter(filter);

        return optionView;
    }
}
