/*
 * A FontButton that supplies "Bliss2R" as its font name, which every FontButton constructor hands
 * to FontHelper.loadTypeface before setting the typeface.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2RegularButton extends FontButton {

	public Bliss2RegularButton(Context context) {
		super(context);
	}

	public Bliss2RegularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2RegularButton(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2R";
	}

}
