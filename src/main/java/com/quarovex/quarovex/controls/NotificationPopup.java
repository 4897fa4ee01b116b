/*
 * Shows a message in a full-width popup placed at the top of the visible window area. The popup
 * closes when tapped or, on request, after a delay. The constructor inflates the layout and
 * attaches a DismissClickListener. show positions the window and may post the shared
 * DismissRunnable. Every close goes through the overridden dismiss, which removes any pending post
 * and then closes the window only if it is showing, so a tap followed by the timer, or a double
 * dismiss, does nothing extra.
 */
package com.quarovex.quarovex.controls;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class NotificationPopup extends PopupWindow {

	private static final String TAG = NotificationPopup.class.getSimpleName();
	
	/**
	 * A Handler built with no Looper posts to the looper of the thread that constructs the popup.
	 * dismissRunnable is a single fixed instance, so removeCallbacks can always find and cancel
	 * it.
	 */
	private final Handler handler = new Handler();
	private final Runnable dismissRunnable = new DismissRunnable(this);
	
	public NotificationPopup(Context context, String message) {
		super(context);
	      
		LayoutInflater inflater = 
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.view_notification_popup, null);
		layout.setOnClickListener(new DismissClickListener(this));
		
		((TextView) layout.findViewById(R.id.message_textview)).setText(message);
	    
		setContentView(layout);
		setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(null);
		setAnimationStyle(R.style.WindowSlideTop);
	}
	
	private void removeDismissCallbacks() {
		handler.removeCallbacks(dismissRunnable);
	}
	
	private void scheduleDismiss() {
		removeDismissCallbacks();
		// The delay is 7000 ms. Removing any earlier post first means a repeated show restarts the
		// timer instead of queueing a second dismissal.
		handler.postDelayed(dismissRunnable, 7000);
	}
	
	public void show(View parent, boolean isAnimated, boolean isAutoDismiss) {
		setAnimationStyle(isAnimated ? R.style.WindowSlideTop : 0);
		Rect screenRect = new Rect();
		parent.getWindowVisibleDisplayFrame(screenRect);
        // The visible frame's top lies below the status bar. For example, a top of 50 pixels
        // places the popup at y = 50, just under it.
        showAtLocation(parent, Gravity.TOP, 0, screenRect.top);
        if (isAutoDismiss)
        	scheduleDismiss();
	}
	
	@Override
	public void dismiss() {
		removeDismissCallbacks();
		if (isShowing())
			super.dismiss();
	}
}
