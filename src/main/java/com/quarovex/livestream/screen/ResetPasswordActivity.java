/*
 * Collects an email address and asks the server to send password reset instructions. onCreate
 * builds the views through setupViews, which subclasses may override, then wires the send button
 * and the keyboard Done action to resetPassword(). That method checks connectivity and a non-empty
 * email, then resetPassword(email) runs a ResetPasswordMethod in an OAuthTask behind a progress
 * dialog. On success, dismissing the alert calls close; on failure, an error alert is shown and
 * the screen stays open.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.livestream.network.NetworkChecker;
import com.quarovex.livestream.network.OAuthMethodResult;
import com.quarovex.livestream.network.OAuthTask;
import com.quarovex.livestream.network.ResetPasswordMethod;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ResetPasswordActivity extends Activity {

	private final static String m_tag = "ResetPasswordActivity";
	
	protected EditText m_emailEditText;
	protected Button m_sendButton;
	protected TextView m_subscribeTextView;
	
	/**
	 * One dialog is shared by every request: shown before execute and dismissed in onPostExecute.
	 */
	private ProgressDialog mProgress;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading...");
        
        // Must run before the listener setup below, which uses the fields setupViews assigns.
        setupViews();
        
        // Handle clicking links
        m_subscribeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        
        m_sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	resetPassword();
            }
        });
        
        m_emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	
        	@Override
        	public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
        		boolean result = false;
        		
        	    // Only the Done action hides the keyboard and submits, returning true to consume
        	    // it; other actions return false so default handling applies.
        	    if (actionId == EditorInfo.IME_ACTION_DONE) {
        	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		    imm.hideSoftInputFromWindow(m_emailEditText.getWindowToken(), 0);
        		    resetPassword();
        	        result = true;
        	    }
        	    return result;
        	}
        	});
	}
    
    /**
     * Assigns the three fields onCreate relies on; a subclass may take them from a different
     * layout or window.
     */
    protected void setupViews() {
    	setContentView(R.layout.reset_password_activity);
    	m_emailEditText = (EditText) findViewById(R.id.reset_password_screen_email);
		m_sendButton = (Button) findViewById(R.id.reset_password_screen_send_button);
		m_subscribeTextView = (TextView) findViewById(R.id.reset_password_screen_subcribe_textview);
    }
    
    /**
     * Called when the success alert is dismissed; subclasses can redefine how the screen closes.
     */
    protected void close() {
    	finish();
    }
    
    /**
     * Verifies that the email is not empty then calls resetPassword(*::String);
     */
	protected void resetPassword() {
		final QuarovexApplication m_application = QuarovexApplication.getInstance();
		// Show error if there is no internet connection
	    boolean connected = NetworkChecker.checkNow(m_application.getApplicationContext());
		    
		if (connected) {
			
		    String email = m_emailEditText.getText().toString();
		    
		    // The text is not trimmed, so any character, even a space, counts as an entered email.
		    if (email.length() > 0) {
				this.resetPassword(email);
		    } else {
		    	m_application.showMessage("Error", "Please enter an e-mail");
		    }
	    } else {
	    	m_application.showMessage("Error", "No internet connection found. Please check your internet connection.");
	    }
	}
	
	/**
	 * Starts the reset password verification method.
	 */
	protected void resetPassword(final String email) {
		
		// The email is final so onPostExecute can include it in the success message.
		ResetPasswordMethod method = new ResetPasswordMethod(email);
    	
		OAuthTask oAuthTask = new OAuthTask(method){
    		
		    protected void onPostExecute(final OAuthMethodResult result) { 
		    	
		    	// 'Success' doesn't mean the user was able to reset a password, it means a reset password email was sent to the user.
		    	if (result.getSuccess()) {
		    		
		    		QuarovexApplication.getInstance().showAlert(ResetPasswordActivity.this,
		    				"Success",
		    				String.format("An e-mail containing password reset instructions has been sent to %s", email),
		    				new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									close();
								}
							});
		    		
		    	} else {
		    		// The failure alert has no dismiss listener, so the form stays open for
		    		// another attempt.
		    		QuarovexApplication.getInstance().showAlert(ResetPasswordActivity.this, "Reset Password Failed", result.getError(), null);
		    	}
		    	
		    	// The progress dialog is dismissed after either outcome. It is the same dialog that
		    	// was shown just before execute.
		    	mProgress.dismiss();
		    }
		};
		
		// Shown before execute so it covers the whole request.
		mProgress.show();
		oAuthTask.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

    protected void onStop(){
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
	
}
