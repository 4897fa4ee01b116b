/*
 * A dialog that shows the trial-expired message with tappable links and closes when its OK button
 * is pressed.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class TrialExpiredDialog  extends QuarovexDialog{

    public TrialExpiredDialog(Context context){
        super(context);
    }

    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.trial_expired_dialog);
        TextView messageTextView = (TextView)findViewById(R.id.trial_expired_dialog_message);
        // Lets links inside the message text respond to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Although the local is named for cancel, it is bound to the OK button and simply
        // dismisses the dialog.
        Button cancelButton = (Button)findViewById(R.id.trial_expired_dialog_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
