/*
 * Tablet variant of sign-in that shows the form in a dialog over an empty activity while reusing
 * all of the parent's listener and sign-in logic. Closing dismisses the dialog, and the dismiss
 * listener then finishes the activity. Reset-password and Facebook flows only hide the dialog, so
 * it can be shown again when they return.
 */
package com.quarovex.livestream.screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class SignInTabletActivity extends SignInActivity implements DialogInterface.OnDismissListener{
    private Dialog m_signInDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog is shown before the lookups because its layout is inflated in its onCreate, which
     * runs on the first show; lookups made before that would return null.
     */
    protected void setupViews(){
        setContentView(R.layout.empty_activity);

        m_signInDialog = new SignInDialog(this);
        m_signInDialog.setOnDismissListener(this);
        m_signInDialog.show();

        m_signInButton = (Button)m_signInDialog.findViewById(R.id.signin_screen_signin_button);
        m_signInFbButton = (Button)m_signInDialog.findViewById(R.id.signin_screen_fbsignin_button);
        m_emailEditText = (EditText)m_signInDialog.findViewById(R.id.signin_screen_email);
        m_passwordEditText = (EditText)m_signInDialog.findViewById(R.id.signin_screen_password);
        m_resetPasswordTextView =  (TextView)m_signInDialog.findViewById(R.id.signin_screen_reset_password);
        m_subscribeTextView = (TextView)m_signInDialog.findViewById(R.id.signin_screen_subcribe_textview);

    }

    /**
     * Dismissing triggers onDismiss, which calls the parent close() to finish the activity;
     * dismissing the dialog by any other means also ends the activity.
     */
    protected void close(){
        m_signInDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        if (dialog != null && dialog.equals(m_signInDialog)){
            super.close();
        }
    }

    @Override
    protected void onResetPassword(){
        // Uses hide rather than dismiss so onDismiss does not finish the activity. Request code 1
        // is matched in onActivityResult to show the dialog again.
        m_signInDialog.hide();
        Intent intent = new Intent(this, ResetPasswordTabletActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSignInViaFacebook(){
        super.onSignInViaFacebook();
        m_signInDialog.hide();
    }

    @Override
    protected void onSignInViaFacebookComplete(){
        super.onSignInViaFacebookComplete();
        m_signInDialog.show();
    }

    /**
     * Shows the dialog for request code 1 whatever the result code is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            m_signInDialog.show();
        }
    }
}
