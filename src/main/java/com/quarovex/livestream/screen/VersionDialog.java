/*
 * A dialog that shows the application's version name under a "Version" prefix.
 */
package com.quarovex.livestream.screen;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class VersionDialog extends QuarovexDialog {

    public VersionDialog(Context context){
        super(context);
    }

    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.version_dialog);

        // show the app version
        TextView versionText = (TextView) this.findViewById(R.id.version_text);
        // If reading the version throws, the text falls back to "Version " followed by nothing.
        String v = "";
        try {
            v = QuarovexApplication.getInstance().getVersionName();
        }catch (Exception x){
            // version unavailable, leave it empty
        }

        versionText.setText("Version " + v);
    }
}
