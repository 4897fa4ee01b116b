/*
 * A FrameLayout that, when given a non-zero aspectRatio attribute, forces its height to its width
 * divided by that ratio. The ratio is read once, in the constructor, from the
 * FixedAspectRatioRelativeLayout styleable. With no attributes or a value of 0, the layout
 * measures as a plain FrameLayout.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarovex.livestream.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {
	private static final String tag = FixedAspectRatioFrameLayout.class.getSimpleName();

	/**
	 * Width divided by height. A value of 0 turns the fixed sizing off.
	 */
	private float aspectRatio = 0;
	
	public FixedAspectRatioFrameLayout(Context context) {
		this(context, null);
	}

	public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if(attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,  R.styleable.FixedAspectRatioRelativeLayout);
		
			try {
				// Reads the FixedAspectRatioRelativeLayout attribute, so both
				// layout classes share one XML attribute.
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
			
			// Height comes from width alone, and the incoming height is dropped. For example, a
			// width of 1080 with a ratio of 1.5 gives 720, and with a ratio of 16/9 it gives 607
			// because the cast truncates.
			height = (int) ((double) width / aspectRatio);
			
			// Both sizes are passed on as EXACTLY, so the frame and its children measure against
			// this fixed box.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

			// The computed size is also written into the layout params, so the view must have
			// layout params when it is measured.
			getLayoutParams().height = height;
			getLayoutParams().width = width;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
