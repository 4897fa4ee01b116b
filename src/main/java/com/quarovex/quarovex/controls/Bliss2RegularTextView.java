/*
 * A FontTextView that names "Bliss2R" as its font; the FontTextView constructors pass that name to
 * FontHelper.loadTypeface and set the typeface it returns.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2RegularTextView extends FontTextView {

	public Bliss2RegularTextView(Context context) {
		super(context);
	}

	public Bliss2RegularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2RegularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2R";
	}
}
