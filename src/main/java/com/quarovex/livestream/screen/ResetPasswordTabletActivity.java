/*
 * Shows the reset form in a floating dialog over an empty layout. setupViews builds and shows the
 * dialog and points the inherited fields at its views, so the base onCreate wires its listeners to
 * the dialog's controls. close only dismisses the dialog, and onDismiss then finishes the
 * activity.
 */
package com.quarovex.livestream.screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class ResetPasswordTabletActivity extends ResetPasswordActivity implements DialogInterface.OnDismissListener {

	private Dialog m_resetPasswordDialog;
	
	
 	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Dismiss the form dialog without finishing the activity, so its window is not leaked.
        m_resetPasswordDialog.setOnDismissListener(null);
        m_resetPasswordDialog.dismiss();
        super.onDestroy();
    }
	
	@Override
    protected void setupViews() {
    	
    	setContentView(R.layout.empty_activity);
    	
    	// Created in setupViews, which the base onCreate calls, so it exists before onDestroy.
    	m_resetPasswordDialog = new Dialog(this);
        m_resetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_resetPasswordDialog.setContentView(R.layout.reset_password_dialog);
        m_resetPasswordDialog.setOnDismissListener(this);
        m_resetPasswordDialog.show();
        
    	m_sendButton = (Button) m_resetPasswordDialog.findViewById(R.id.reset_password_screen_send_button);
    	m_emailEditText = (EditText) m_resetPasswordDialog.findViewById(R.id.reset_password_screen_email);
    	m_subscribeTextView = (TextView) m_resetPasswordDialog.findViewById(R.id.reset_password_screen_subcribe_textview);
    }
	
	@Override
    protected void close() {
    	m_resetPasswordDialog.dismiss();
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only dismissal of the form dialog finishes the activity, whether from close or from the
		// user.
		if (dialog != null && dialog.equals(m_resetPasswordDialog))
			super.close();
	}
	
}
