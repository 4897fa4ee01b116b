/*
 * Yes/no dialog whose text, icon, buttons and caller data travel as fragment arguments. show packs
 * them, onCreateDialog rebuilds the dialog from them, so a recreated fragment shows the same
 * dialog. onClick records whether the positive button was pressed, and onDismiss reports that to
 * the parent fragment if it implements AlertDialogObserver, otherwise to the activity if it does.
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
 * Yes/no question. The observer is told once: ok for the positive button, not ok for the negative
 * button or any other way of closing it.
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Starts false, so closing with back or a touch outside reports not ok.
     */
    private boolean ok;

    public static void show(FragmentManager fm, String title, String message, int iconRes,
            String positive, String negative, Bundle data) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("icon", iconRes);
        args.putString("positive", positive);
        args.putString("negative", negative);
        // Handed back unchanged to the observer, so the caller can tell which question was
        // answered; it may be null.
        args.putBundle("data", data);
        dialog.setArguments(args);
        dialog.show(fm, "alert_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("icon"))
                .setPositiveButton(args.getString("positive"), this)
                .setNegativeButton(args.getString("negative"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button's click arrives before the dialog is dismissed, so ok is set by the time
        // onDismiss reads it.
        ok = which == DialogInterface.BUTTON_POSITIVE;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment parent = getParentFragment();
        // The parent fragment wins when it implements the interface; when neither it nor the
        // activity does, no one is told.
        Object observer = parent instanceof AlertDialogObserver ? parent : getActivity();
        if (observer instanceof AlertDialogObserver) {
            ((AlertDialogObserver) observer).onResult(getArguments().getBundle("data"), ok, this);
        }
    }
}
