/*
 * Base dialog with a transparent window background and no title bar, whose show logs and swallows
 * any exception instead of letting it propagate.
 */
package com.quarovex.livestream.screen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class QuarovexDialog extends Dialog {
	
	private static final String m_tag = "QuarovexDialog";

	public QuarovexDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedinstanceState){
		super.onCreate(savedinstanceState);
		final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(colorDrawable);
		// The feature is requested here, before subclasses call setContentView after
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void show(){
		try {
			super.show();
		} catch (Exception e) {
			Log.e(m_tag,e.toString());
		}
	}
	
}
