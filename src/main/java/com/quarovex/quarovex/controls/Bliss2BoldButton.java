/*
 * A FontButton that names "Bliss2B" as its font; every FontButton constructor passes that name to
 * FontHelper.loadTypeface and sets the returned typeface.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2BoldButton extends FontButton {

	public Bliss2BoldButton(Context context) {
		super(context);
	}

	public Bliss2BoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2BoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2B";
	}

}
