/*
 * An EditText that adds nothing to FontEditText except the font name "Bliss2L", which each
 * FontEditText constructor passes to FontHelper.loadTypeface and applies.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Snaps EditText to Bliss 2 Light font.
 *
 */
public class Bliss2LightEditText extends FontEditText {

	public Bliss2LightEditText(Context context) {
		super(context);
	}

	public Bliss2LightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2LightEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2L";
	}
}
