/*
 * One-button message dialog whose text, icon and caller data travel as fragment arguments, so a
 * recreated fragment shows the same message. The OK button has no listener and only closes the
 * dialog. onDismiss reports to the parent fragment if it implements AlertInfoDialogObserver,
 * otherwise to the activity if it does, for any way of closing.
 */
package com.quarovex.quarovex.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * One-button message. However it is closed, the observer gets the data bundle given to show.
 */
public class AlertInfoDialogFragment extends DialogFragment {

    /**
     * Uses the same argument keys as AlertDialogFragment, without the button texts.
     */
    public static void show(FragmentManager fm, String title, String message, int iconRes, Bundle data) {
        AlertInfoDialogFragment dialog = new AlertInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("icon", iconRes);
        args.putBundle("data", data);
        dialog.setArguments(args);
        dialog.show(fm, "alert_info_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The null listener on the OK button means pressing it only dismisses, which leads to
        // onDismiss.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("icon"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment parent = getParentFragment();
        // The parent fragment is preferred; when neither it nor the activity implements the
        // interface, the dismissal is not reported.
        Object observer = parent instanceof AlertInfoDialogObserver ? parent : getActivity();
        if (observer instanceof AlertInfoDialogObserver) {
            ((AlertInfoDialogObserver) observer).onResult(getArguments().getBundle("data"), this);
        }
    }
}
