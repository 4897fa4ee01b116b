/*
 * Carries one push message (channel, locale, title, text, autoplay flag and sender and target
 * class names) between app components by packing it into Intent extras and reading it back.
 * Instances come only from the two static factories, because the constructor is private:
 * getFromGCM reads a push delivery, and getFromIntent reads extras written by putExtrasTo. The
 * send methods first store the sender and target on this object and then broadcast it with the
 * notification action. Receivers call checkTarget to decide whether to handle it. show asks the
 * user a Yes/No question about it.
 */
package com.quarovex.android.quarovex.model;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quarovex.livestream.screen.QuarovexApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {
	private String channel;
	private String locale;
	private String title;
	private String message;
	/**
	 * Only notifications built by getFromGCM keep this true; getFromIntent replaces it with the
	 * "autoplay" extra, which reads as false when the key is absent.
	 */
	private boolean autoPlay = true;
	/**
	 * "*" means no fixed receiver: checkTarget then accepts only in the activity that is currently
	 * active.
	 */
	private String target = "*";
	private String from = "*";

	private PushNotification() {}

	public String getChannel() {
		return channel;
	}

	public String getLocale() {
		return locale;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public boolean getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean newAutoPlay) {
		autoPlay = newAutoPlay;
	}

	public String getTarget() {
		return target;
	}

	public String getFrom() {
		return from;
	}

	/**
	 * Stores the class name so it can be compared with Class.getName() in checkTarget and
	 * isFromGCM.
	 */
	public void setFrom(Class newFrom) {
		from = newFrom.getName();
	}

	public void setTarget(Class newTarget) {
		target = newTarget.getName();
	}

	public Intent mergeTo(Intent in) {
		return putExtrasTo(in);
	}

	/**
	 * Returns null when the Intent has no extras; any key missing from the Bundle leaves that
	 * string field null, including target and from.
	 */
	public static PushNotification getFromIntent(Intent i) {
		PushNotification notification = null;
		Bundle extras = i.getExtras();
		if (extras != null) {
			notification = new PushNotification();
			notification.channel = extras.getString("channel");
			notification.title = extras.getString("title");
			notification.message = extras.getString("message");
			notification.locale = extras.getString("locale");
			notification.autoPlay = extras.getBoolean("autoplay");
			notification.target = extras.getString("target");
			notification.from = extras.getString("from");
		}
		return notification;
	}

	/**
	 * Never returns null. The "data" extra is JSON whose "slug" becomes the channel; a missing key
	 * stops parsing there, so for {"slug":"news","locale":"en"} channel and locale are set and
	 * title stays null.
	 */
	public static PushNotification getFromGCM(Intent i) {
		PushNotification notification = new PushNotification();
		Bundle extras = i.getExtras();
		try {
			String data = extras.getString("data");
			if (data != null) {
				try {
					JSONObject obj = new JSONObject(data);
					notification.channel = obj.getString("slug");
					notification.locale = obj.getString("locale");
					notification.title = obj.getString("title");
				} catch (JSONException e) {
					// Malformed "data" is ignored; the alert text is still read
				}
			}
			notification.message = extras.getString("alert");
		} catch (NullPointerException e) {
			// No extras: return the notification with its defaults
		}
		return notification;
	}

	/**
	 * These keys must stay identical to those read by getFromIntent, or fields are lost on the
	 * round trip.
	 */
	public Intent putExtrasTo(Intent in) {
		in.putExtra("channel", getChannel());
		in.putExtra("autoplay", getAutoPlay());
		in.putExtra("locale", getLocale());
		in.putExtra("title", getTitle());
		in.putExtra("message", getMessage());
		in.putExtra("target", getTarget());
		in.putExtra("from", getFrom());
		return in;
	}

	/**
	 * Overwrites this object's own target and from, so the notification keeps the routing of the
	 * last intent built from it.
	 */
	private Intent getIntent(String action, String from, String target) {
		Intent intent = new Intent(action);
		this.target = target;
		this.from = from;

		return putExtrasTo(intent);
	}

	private Intent getIntent(String action, Class from, Class target) {
		return getIntent(action, from.getName(), target.getName());
	}

	public Intent getIntent(Class from, Class target) {
		return getIntent("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION", from.getName(), target.getName());
	}

	/**
	 * With target "*", a receiver in class A accepts only while A is the active activity.
	 * Otherwise the stored name must equal target.getName(). A null along the way yields false.
	 */
	public boolean checkTarget(Class target) {
		String targeted = this.getTarget();
		boolean receiveThisOne = false;

		try {
			if (targeted.compareTo("*") == 0) {
				//-- default target, so check if the targeted activity is current one
				ComponentName name = QuarovexApplication.getInstance().getActiveActivity();
				if (name.getClassName().compareTo(target.getName()) == 0)
					receiveThisOne = true;
			} else {
				if (this.getTarget().compareTo(target.getName()) == 0)
					receiveThisOne = true;
			}
		} catch (NullPointerException e) { }

		return receiveThisOne;
	}

	/**
	 * True only when from holds exactly this class name, as written by setFrom or a send method
	 * given that class.
	 */
	public boolean isFromGCM() {
		return (this.getFrom().compareTo("com.quarovex.android.quarovex.GcmIntentService") == 0);
	}

	public void sendToAll(Context context, Class from) {
		// A target of "*" lets whichever activity is active accept the broadcast in checkTarget.
		Intent intent = getIntent("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION", from.getName(), "*");
		context.sendBroadcast(intent);
	}

	public void sendTo(Context context, Class from, Class target) {
		Intent intent = getIntent("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION",from.getName(), target.getName());
		context.sendBroadcast(intent);
	}

	/**
	 * Re-broadcasts with the routing already stored, for example after reading it with
	 * getFromIntent.
	 */
	public void passThrough(Context context) {
		Intent intent = getIntent("com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION", getFrom(), getTarget());
		context.sendBroadcast(intent);
	}

	/**
	 * Both buttons share one listener, which tells them apart by the which argument
	 * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
	 */
	public void show(Context context, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(getTitle())
				.setMessage(getMessage())
				.setPositiveButton("Yes", listener)
				.setNegativeButton("No", listener)
				.show();
	}
}
