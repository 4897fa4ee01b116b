/*
 * Builds its content in onCreate as a single checkbox. Its state is kept in a static flag, so a
 * new dialog shows the choice made in an earlier one for as long as the process lives.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quarovex.livestream.utils.QuarovexLogger;

/**
 * Switches sending the app's log to a remote listener (QuarovexLogger) on and off. The listener
 * is on the backend's host, port 9998.
 */
public class LoggingDialog extends QuarovexDialog {
	private static final int m_remotePort = 9998;
	private static boolean m_remoteLogOn = false;

	public LoggingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedinstanceState) {
		super.onCreate(savedinstanceState);
		CheckBox remoteLog = new CheckBox(getContext());
		remoteLog.setText("Remote logging");
		remoteLog.setChecked(m_remoteLogOn);
		remoteLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean on) {
				QuarovexLogger.removeRemoteLog();
				if (on) {
					String host = Uri.parse(QuarovexApplication.getInstance().getBaseUrl()).getHost();
					QuarovexLogger.configureRemoteLog(host, m_remotePort);
				}
				m_remoteLogOn = on;
			}
		});
		setContentView(remoteLog);
	}
}
