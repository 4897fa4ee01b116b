/*
 * Abstract EditText that applies a typeface in each constructor, after super, using
 * FontHelper.loadTypeface with the context, the current typeface and getFontName.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quarovex.quarovex.util.FontHelper;

public abstract class FontEditText extends EditText {

	public FontEditText(Context context) {
		super(context);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyFont();
	}
	
	private void applyFont() {
		setTypeface(FontHelper.loadTypeface(getContext(), getTypeface(), getFontName()));
	}
	
	/**
	 * This is called during construction, before subclass fields are set, so implementations must
	 * return a constant or another value that needs no instance state.
	 */
	public abstract String getFontName();

}
