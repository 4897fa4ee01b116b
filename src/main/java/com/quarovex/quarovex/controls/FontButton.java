/*
 * Abstract Button that sets its typeface in every constructor, right after the superclass
 * constructor returns, from FontHelper.loadTypeface given the context, the current typeface and
 * getFontName.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.quarovex.quarovex.util.FontHelper;

public abstract class FontButton extends Button {

	public FontButton(Context context) {
		super(context);
		applyFont();
	}

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}
	
	private void applyFont() {
		setTypeface(FontHelper.loadTypeface(getContext(), getTypeface(), getFontName()));
	}
	
	/**
	 * This runs from the constructor before subclass fields are initialized, so implementations
	 * must return a value that does not depend on instance state.
	 */
	public abstract String getFontName();
	
	
}
