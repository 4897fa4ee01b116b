/*
 * Turns the screenLayout size bits of the current configuration into a ScreenSize value.
 */
package com.quarovex.livestream.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils 
{
	public static String m_tag = "ScreenUtils";


	
	public enum ScreenSize
	{
	    SMALL,
	    NORMAL,
	    LARGE,
	    XLARGE,
	    UNKNOWN
	}
	
	/**
	 * Private constructor, because only static members are used.
	 */
	private ScreenUtils()
	{
		
	}
	
	public static ScreenSize getScreenSize(Context context)
	{
		// Masks screenLayout with SCREENLAYOUT_SIZE_MASK so other layout flags are ignored, then
		// tests sizes from XLARGE downward; a size that matches none of the four gives UNKNOWN.
		return (context.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ? ScreenSize.XLARGE
		    : (context.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ? ScreenSize.LARGE
		    : (context.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL ? ScreenSize.NORMAL
		    : (context.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ? ScreenSize.SMALL
		    : ScreenSize.UNKNOWN;
	}
	
}
