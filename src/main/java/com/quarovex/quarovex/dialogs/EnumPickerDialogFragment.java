/*
 * Shows an enum's values as a single-choice list and reports the one tapped. Subclasses supply the
 * values, title and a label per value; onCreateDialog builds the labels in getValues() order, so a
 * list position is also an index into getValues(). The checked index survives recreation through
 * the saved state. onClick picks the observer (parent fragment first, else the activity), reports
 * the value and then dismisses.
 */
package com.quarovex.quarovex.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Single-choice list over an enum's values. Picking one tells the observer and closes the dialog;
 * closing it otherwise tells nobody.
 */
public abstract class EnumPickerDialogFragment<E extends Enum<E>> extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Index into getValues() of the checked row; -1 leaves no row checked in setSingleChoiceItems.
     */
    private int selected = -1;

    protected abstract E[] getValues();

    protected abstract String getTitle();

    protected abstract String toLabel(E value);

    public void setSelected(E value) {
        // Uses the ordinal, which matches the row only while getValues() lists values in
        // declaration order, as Enum.values() does.
        selected = value.ordinal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only on recreation; a missing key falls back to -1, so no row is checked.
            selected = savedInstanceState.getInt("selected", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", selected);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        E[] values = getValues();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = toLabel(values[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setSingleChoiceItems(labels, selected, this)
                .create();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(DialogInterface dialog, int which) {
        selected = which;
        Fragment parent = getParentFragment();
        // A parent fragment that implements the observer wins over the activity.
        Object observer = parent instanceof EnumPickerDialogObserver ? parent : getActivity();
        if (observer instanceof EnumPickerDialogObserver) {
            ((EnumPickerDialogObserver<E>) observer).onResult(this, getValues()[which]);
        }
        // Dismisses even when neither parent nor activity is an observer, so the pick is then
        // dropped.
        dismiss();
    }
}
