/*
 * A list row with an option label and a tick mark. The static inflate builds it from view_option
 * without attaching it to the parent. After inflation the label and the tick are found, and the
 * getters and setters work directly on those two views, so the views themselves hold the option
 * text and the ticked state.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class OptionView extends RelativeLayout {

	public OptionView(Context context) {
		this(context, null);
	}

	public OptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static OptionView inflate(ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		OptionView view = (OptionView) inflater.inflate(R.layout.view_option, parent, false);
		
		return view;
	}
	
	private TextView optionTextView;
	private ImageView tickView;
	
	private void initViews() {
		optionTextView = (TextView) findViewById(R.id.option_textview);
		tickView = (ImageView) findViewById(R.id.tick_imageview);
	}

	// Public methods.
	public String getOption() {
		// Returns the label's current text, which is whatever setOption last set, or the layout's
		// own text before that.
		return optionTextView.getText().toString();
	}
	
	/**
	 * Ticked is derived from the tick's visibility, so it returns true only after setTicked(true).
	 */
	public boolean getTicked() {
		return this.tickView.getVisibility() == View.VISIBLE;
	}
	
	// Overriden methods.
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		initViews();
	}
	
	public void setOption(String option) {
		this.optionTextView.setText(option);
	}
	
	public void setTicked(boolean ticked) {
		// GONE rather than INVISIBLE, so an unticked row also gives up the tick's space.
		this.tickView.setVisibility(ticked ? View.VISIBLE : View.GONE);
	}
}
