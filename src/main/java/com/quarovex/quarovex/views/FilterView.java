/*
 * Shows a filter category and, once one of its options is chosen, that option in its place.
 * setFilter gives the category, whose id is the default title. setSelectedFilter then shows either
 * the chosen option's id with a clear button or, for null, the category's id with the expand
 * indicator. The row and the clear button get separate click listeners, and the observer is held
 * weakly.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class FilterView extends RelativeLayout {

	public FilterView(Context context) {
		this(context, null);
	}

	public FilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static FilterView inflate(ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		FilterView view = (FilterView) inflater.inflate(R.layout.view_filter, parent, false);
		
		return view;
	}
	
	private WeakReference<FilterViewObserver> observer;
	
	/**
	 * The category this row stands for. Its id is the title whenever no option is selected.
	 */
	private Filter filter;
	/**
	 * The chosen option, or null when none is selected.
	 */
	private Filter selectedFilter;

	private TextView titleView;
	private ImageButton expandButton;
	private ImageButton clearButton;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		expandButton = (ImageButton) findViewById(R.id.expand_imagebutton);
		clearButton = (ImageButton) findViewById(R.id.clear_imagebutton);
		
		setOnClickListener(new FilterViewPrimaryClickListener(this));
		clearButton.setOnClickListener(new FilterViewSecondaryClickListener(this));
	}
	
	// Public methods.
	
	public Filter getFilter() {
		return filter;
	}
	
	public FilterViewObserver getObserver() {
		return observer != null ? observer.get() : null;
	}
	
	public Filter getSelectedFilter() {
		return selectedFilter;
	}
	
	// Overriden methods.

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	/**
	 * The children must already be found and filter must be non-null, because its id is read at
	 * once.
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
		titleView.setText(this.filter.getId());
	}
	
	public void setObserver(FilterViewObserver observer) {
		this.observer = new WeakReference<FilterViewObserver>(observer);
	}
	
	/**
	 * The expand and clear buttons swap places. For example, after setSelectedFilter(x) the title
	 * is x's id and only the clear button shows, and setSelectedFilter(null) restores the
	 * category's id and the expand indicator. The null case needs setFilter to have run first.
	 */
	public void setSelectedFilter(Filter selectedFilter) {
		this.selectedFilter = selectedFilter;
		
		if(this.selectedFilter != null) {
			expandButton.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			
			titleView.setText(this.selectedFilter.getId());
		} else {
			expandButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.INVISIBLE);

			titleView.setText(filter.getId());
		}
	}
}
