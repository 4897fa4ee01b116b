package com.quarovex.quarovex;

import com.quarovex.livestream.R;

/**
 * Attribute arrays of the app's custom views (res/values/attrs.xml), read by index.
 */
public final class Styleable {
    public static final int[] AssetImageView = R.styleable.AssetImageView;
    public static final int[] FixedAspectRatioRelativeLayout = R.styleable.FixedAspectRatioRelativeLayout;
    public static final int[] TimedPagerView = R.styleable.TimedPagerView;

    private Styleable() {
    }
}
