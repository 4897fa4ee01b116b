/*
 * A FontTextView that names "Bliss2L" as its font; each FontTextView constructor passes that name
 * to FontHelper.loadTypeface and sets the result.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2LightTextView extends FontTextView {

	public Bliss2LightTextView(Context context) {
		super(context);
	}

	public Bliss2LightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2LightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2L";
	}

}
