/*
 * A RelativeLayout that, when its aspectRatio attribute is non-zero, sets its height from its
 * width on every measure pass. The ratio comes from XML once, in the constructor. Without
 * attributes, or with a ratio of 0, the layout measures normally.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quarovex.livestream.R;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {
	private static final String tag = FixedAspectRatioRelativeLayout.class.getSimpleName();

	/**
	 * The ratio of width to height. At 0 the sizing override is skipped.
	 */
	private float aspectRatio = 0;
	
	public FixedAspectRatioRelativeLayout(Context context) {
		this(context, null);
	}

	public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if(attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,  R.styleable.FixedAspectRatioRelativeLayout);
		
			try {
				// Defaults to 0 when the attribute is absent.
				aspectRatio = attributes.getFloat(R.styleable.FixedAspectRatioRelativeLayout_aspectRatio,  0);
			} finally {
				attributes.recycle();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(aspectRatio != 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			// Only the width is kept. For example, a width of 900 with a ratio of 2.0 gives a
			// height of 450, and any fractional part is truncated by the cast.
			height = (int) ((double) width / aspectRatio);
			
			// EXACTLY on both axes stops RelativeLayout from choosing another size.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			// The layout params receive the same size, which requires the view to have params when
			// it is measured.
			getLayoutParams().height = height;
			getLayoutParams().width = width;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
