/*
 * A dialog that only inflates the sign-in dialog layout, which supplies the widget ids the tablet
 * sign-in activity looks up.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.os.Bundle;

import com.quarovex.livestream.R;

public class SignInDialog extends QuarovexDialog {

    public SignInDialog(Context context){
        super(context);
    }

    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.signin_dialog);
    }
}
