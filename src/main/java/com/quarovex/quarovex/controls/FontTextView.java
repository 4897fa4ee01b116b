/*
 * Abstract TextView that replaces its typeface in every constructor with the one
 * FontHelper.loadTypeface returns for the context, the current typeface and getFontName.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quarovex.quarovex.util.FontHelper;

public abstract class FontTextView extends TextView  {

	public FontTextView(Context context) {
		super(context);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}
	
	private void applyFont() {
		setTypeface(FontHelper.loadTypeface(getContext(), getTypeface(), getFontName()));
	}
	
	/**
	 * This is invoked from the base constructor before subclass fields are initialized, so the
	 * returned name must not depend on instance fields.
	 */
	public abstract String getFontName();
}
