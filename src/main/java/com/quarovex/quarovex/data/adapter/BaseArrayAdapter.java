/*
 * ArrayAdapter base that keeps a separate items list in step with the adapter's own list, which is
 * a different list passed to super. Each update appends unless a one-shot clear flag is set.
 */
package com.quarovex.quarovex.data.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	protected ArrayList<T> items = new ArrayList<T>();
	protected boolean clearOnNextUpdate = false;
	
	public BaseArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId, new ArrayList<T>());
	}

	
	
	/**
	 * This appends to both lists with change notification off, then notifies once. For example,
	 * with 10 items held, replaceItems with 5 gives 15; after setClearOnNextUpdate(true), the same
	 * call gives 5 and the flag resets to false.
	 */
	public void replaceItems(ArrayList<T> newItems) {
		setNotifyOnChange(false);
		if (clearOnNextUpdate) {
			items.clear();
			clear();
			clearOnNextUpdate = false;
		}
		items.addAll(newItems);
		addAll(newItems);
		setNotifyOnChange(true);
		notifyDataSetChanged();
	}
	
	public void setClearOnNextUpdate(boolean clearOnNextUpdate) {
		this.clearOnNextUpdate = clearOnNextUpdate;
	}
}
