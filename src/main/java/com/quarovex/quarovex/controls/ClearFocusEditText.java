/*
 * An edit field that takes its font from Bliss2RegularEditText and gives up focus when Back is
 * pressed.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ClearFocusEditText extends Bliss2RegularEditText {

	public ClearFocusEditText(Context context) {
		super(context);
	}

	public ClearFocusEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearFocusEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * onKeyPreIme receives keys before the input method does, so focus is cleared while the
	 * keyboard closes; the event still goes on to super, and super's result is returned.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			clearFocus();
		return super.onKeyPreIme(keyCode, event);
	}
	
}
