/*
 * A FontTextView that supplies "Bliss2XL" as its font name, which the FontTextView constructors
 * hand to FontHelper.loadTypeface before setting the typeface.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2ExtraLightTextView extends FontTextView {

	public Bliss2ExtraLightTextView(Context context) {
		super(context);
	}

	public Bliss2ExtraLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2ExtraLightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2XL";
	}

}
