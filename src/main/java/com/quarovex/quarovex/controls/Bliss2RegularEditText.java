/*
 * An EditText that adds only the font name "Bliss2R" to FontEditText, whose constructors pass it
 * to FontHelper.loadTypeface and apply the returned typeface.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;

public class Bliss2RegularEditText extends FontEditText {

	public Bliss2RegularEditText(Context context) {
		super(context);
	}

	public Bliss2RegularEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bliss2RegularEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFontName() {
		return "Bliss2R";
	}

}
