/*
 * Shows a dialog where the user types feedback and sends it as a JSON message through an OAuth
 * task. Pressing save checks connectivity and a non-empty message, then locks the text field and
 * both buttons, shows the progress bar and calls sendFeedback. When the task completes, it either
 * dismisses the dialog or unlocks the controls for another try. Cancel dismisses the dialog and
 * then tells each registered observer.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quarovex.livestream.R;
import com.quarovex.livestream.network.NetworkChecker;
import com.quarovex.livestream.network.OAuthMethodResult;
import com.quarovex.livestream.network.OAuthTask;
import com.quarovex.livestream.network.SendFeedbackMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog extends QuarovexDialog {

	private static final String m_tag = "FeedbackDialog";
	/**
	 * Registered listeners; addObserver and removeObserver keep each listener in the list at most
	 * once.
	 */
	private ArrayList<FeedbackDialogObserver> m_observers;
	
	public interface FeedbackDialogObserver {
		public void feedbackDialogSavePressed(FeedbackDialog dialog);
		public void feedbackDialogCancelPressed(FeedbackDialog dialog);
		public void feedbackDialogClosed(FeedbackDialog dialog);
	}
	
	public FeedbackDialog(Context context){
		super(context);
		m_observers = new ArrayList<FeedbackDialogObserver>();
	}
	
	@Override
	protected void onCreate(Bundle savedinstanceState){
		super.onCreate(savedinstanceState);
		setContentView(R.layout.feedback_dialog);
		
		// The views are captured as finals so the click listener can lock them while a send is in
		// progress.
		final EditText feedbackText = (EditText)findViewById(R.id.feedback_dialog_text);
		final Button saveButton = (Button)findViewById(R.id.feedback_dialog_save);
		final Button cancelButton = (Button)findViewById(R.id.feedback_dialog_cancel);
		final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		saveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				QuarovexApplication application = QuarovexApplication.getInstance();
				// Connectivity is checked before the text, so with no network the empty-message
				// error is never shown.
				boolean networkConnected = NetworkChecker.checkNow(application.getApplicationContext());
				if(networkConnected){
					String feedback = feedbackText.getText().toString();
					// Any non-empty text is accepted, including whitespace only, since the length
					// is tested without trimming.
					if(feedback.length() > 0){
						feedbackText.setEnabled(false);
						saveButton.setEnabled(false);
						cancelButton.setEnabled(false);
						progressBar.setVisibility(View.VISIBLE);
						sendFeedback(feedback);
					}else{
						application.showMessage("Error", "Please enter a feedback message");
					}
				}else{
					application.showMessage("Error", "No internet connection found. Please check your internet connection.");
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Dismissing comes first, so observers are notified after the dialog has already
				// closed.
				dismiss();
				for(int i = 0; i < m_observers.size(); i++){
					m_observers.get(i).feedbackDialogCancelPressed(FeedbackDialog.this);
				}
			}
		});
	}

	protected String buildUserAgent() {
		// Joins the device model and Android release into one string, which sendFeedback sends as
		// user_agent.
		String UserAgent ="Model: " + Build.MODEL + " Version: " + Build.VERSION.RELEASE;
		return UserAgent;
	}
	
	protected void sendFeedback(String feedback){
		
		// The outer object wraps the fields under the "message" key; if a put throws, the error is
		// only logged and whatever j holds at that point is still sent.
		JSONObject j = new JSONObject();	
		
		try{
			JSONObject js = new JSONObject();
			js.put("name","Android User");
			js.put("email","androiduser@feedback.example");
			js.put("phone","");
			js.put("description", feedback);
			js.put("nature","Android Feedback");
			js.put("user_agent",buildUserAgent());
			j.put("message", js);
			
		}catch(JSONException e){
			Log.e(m_tag,e.toString());
		}
		
		SendFeedbackMethod method = new SendFeedbackMethod(j.toString());
		OAuthTask sendFeedbackTask = new OAuthTask(method){
			@Override
			protected void onPostExecute(OAuthMethodResult results){
				// On success the dialog closes; on failure the views that the save click locked
				// are looked up again, re-enabled and the progress bar hidden, so the user can
				// retry.
				if(results.getSuccess()){
					dismiss();
				}else{
					EditText feedbackText = (EditText)findViewById(R.id.feedback_dialog_text);
					Button saveButton = (Button)findViewById(R.id.feedback_dialog_save);
					Button cancelButton = (Button)findViewById(R.id.feedback_dialog_cancel);
					ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
					
					feedbackText.setEnabled(true);
					saveButton.setEnabled(true);
					cancelButton.setEnabled(true);
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
				
		sendFeedbackTask.execute();
	
	}
	
	public void addObserver(FeedbackDialogObserver observer){
		// Adding the same observer twice has no effect.
		if(!m_observers.contains(observer)){
			m_observers.add(observer);
		}
	}
	
	public void removeObserver(FeedbackDialogObserver observer){
		if(m_observers.contains(observer)){
			m_observers.remove(observer);
		}
	}
	
}
