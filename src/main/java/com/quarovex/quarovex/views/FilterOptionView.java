/*
 * Shows one filter as a selectable row with its id as the title, an expand indicator when the
 * filter is expandable, and a select button. The whole row and the select button get separate
 * click listeners. The owner supplies the filter, the row's position through setFilterIndex, and a
 * weakly held observer. getObserver hands the observer back, or null when none was set or it has
 * been collected.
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

public class FilterOptionView extends RelativeLayout {

	public FilterOptionView(Context context) {
		this(context, null);
	}

	public FilterOptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterOptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static FilterOptionView inflate(ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		FilterOptionView view = (FilterOptionView) inflater.inflate(R.layout.view_filter_option, parent, false);
		
		return view;
	}
	
	private WeakReference<FilterOptionObserver> observer;
	
	private Filter filter;
	
	private TextView titleView;
	private ImageButton expandButton;
	/**
	 * Package-private, so classes in this package can reach the select button.
	 */
	ImageButton selectButton;
	
	/**
	 * The row's position as given by the owner. It is 0 until setFilterIndex is called.
	 */
	private int filterIndex;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textview);
		expandButton = (ImageButton) findViewById(R.id.expand_imagebutton);
		selectButton = (ImageButton) findViewById(R.id.select_imagebutton);
		
		setOnClickListener(new FilterOptionClickListener(this));
		selectButton.setOnClickListener(new FilterOptionToggleClickListener(this));
		
		// Sets the title only when a filter was already stored by the time the children are found.
		if(filter != null) {
			titleView.setText(filter.getId());
		}
	}
	
	public Filter getFilter() {
		return filter;
	}
	
	public int getFilterIndex() {
		return filterIndex;
	}
	
	public FilterOptionObserver getObserver() {
		return observer != null ? observer.get() : null;
	}
	
	// Overriden methods.

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
		
		// A null filter clears the field but leaves the title and the expand indicator as they
		// were. INVISIBLE keeps the indicator's space when the filter cannot expand.
		if(filter != null) {
			titleView.setText(this.filter.getId());
			expandButton.setVisibility(this.filter.isExpandable() == true ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public void setFilterIndex(int filterIndex) {
		this.filterIndex = filterIndex;
	}
	
	public void setObserver(FilterOptionObserver observer) {
		this.observer = new WeakReference<FilterOptionObserver>(observer);
	}
}
