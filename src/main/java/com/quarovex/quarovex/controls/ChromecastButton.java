/*
 * A MediaRouteButton whose one- and two-argument constructors chain to the three-argument one with
 * R.attr.mediaRouteButtonStyle, so buttons built in code or inflated without a style still get the
 * media route button style.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

import com.quarovex.livestream.R;

public class ChromecastButton extends MediaRouteButton {
	public ChromecastButton(Context context) {
		this(context, null);
	}

	public ChromecastButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.mediaRouteButtonStyle);
	}

	public ChromecastButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}
