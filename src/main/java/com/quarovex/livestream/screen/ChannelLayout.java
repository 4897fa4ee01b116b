/*
 * Keeps a RelativeLayout at a 620:400 aspect ratio: it fits the largest such box inside the
 * offered width and height, measures its children at exactly that size, and writes the size into
 * its own layout params. The measure modes are read but play no part in the result.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChannelLayout extends RelativeLayout
{
	private static final String m_tag = "ChannelLayout";
	
	public ChannelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChannelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChannelLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// fixed ratio = 620:400
		
		int width  = widthSize;
		// Height follows from width first; for 1000 x 700 offered, the height becomes 645 and
		// fits, so the width stays 1000.
		int height = (int)((float)widthSize * 400.0f / 620.0f);
		if( height > heightSize )
		{
			height = heightSize;
			width = (int)((float)height * 620.0f / 400.0f);
		}

		// children are measured with the fitted ratio size
		widthMeasureSpec  = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Children get the same size as this view. For example, 1240 x 600
		// offered gives this view and its children 930 x 600.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		
		getLayoutParams().width = width;
		getLayoutParams().height = height;
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
