/*
 * Shows each kind of dialog on a Robolectric-built host activity and answers it by pressing a
 * button, cancelling it or picking a list row. Host implements the three observer interfaces and
 * adds one string per answer to a shared list. The single assertion compares that whole list, so
 * the order of the show-and-answer steps matters. The looper is idled around each action because a
 * dialog fragment's show() commits a transaction that only runs when the main looper is idled.
 */
package com.quarovex.quarovex.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quarovex.livestream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each dialog hands its answer, with the data it was shown with, to the activity that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    public static class Host extends FragmentActivity
            implements AlertDialogObserver, AlertInfoDialogObserver, EnumPickerDialogObserver<QualityReason> {
        /**
         * Answers are kept in the order they arrive: an alert answer becomes the bundle's action
         * plus true or false, an info answer becomes "info" plus the action, and a pick becomes
         * the enum's toString.
         */
        final List<String> results = new ArrayList<>();

        public void onResult(Bundle data, boolean ok, AlertDialogFragment dialog) {
            results.add(data.getString("action") + " " + ok);
        }

        public void onResult(Bundle data, AlertInfoDialogFragment dialog) {
            results.add("info " + data.getString("action"));
        }

        public void onResult(EnumPickerDialogFragment dialog, QualityReason value) {
            results.add(value.toString());
        }
    }

    @Test
    public void answersReachTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle data = new Bundle();
        data.putString("action", "subscribe");

        AlertDialogFragment.show(host.getSupportFragmentManager(), "Subscribe", "Sure?", R.drawable.icon_error, "Yes", "No", data);
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialogFragment.show(host.getSupportFragmentManager(), "Subscribe", "Sure?", R.drawable.icon_error, "Yes", "No", data);
        press(DialogInterface.BUTTON_NEGATIVE);
        AlertDialogFragment.show(host.getSupportFragmentManager(), "Subscribe", "Sure?", R.drawable.icon_error, "Yes", "No", data);
        // Cancelling the dialog instead of pressing a button still reaches the host, with ok
        // false, as the third expected entry "subscribe false" shows.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AlertInfoDialogFragment.show(host.getSupportFragmentManager(), "Error", "No network", R.drawable.icon_error, data);
        press(DialogInterface.BUTTON_POSITIVE);

        QualityReasonPickerDialogFragment picker = new QualityReasonPickerDialogFragment();
        // The preselected value shows as the checked row, which the assertion expects at position
        // 1; a click on row 0 answers PoorPictureOrSound, per the expected list.
        picker.setSelected(QualityReason.FrequentStoppingOrStarting);
        picker.show(host.getSupportFragmentManager(), "picker");
        shadowOf(Looper.getMainLooper()).idle();
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, reasons.getCheckedItemPosition());
        shadowOf(reasons).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[subscribe true, subscribe false, subscribe false, info subscribe, PoorPictureOrSound]", host.results.toString());
    }

    /**
     * The first idle lets the dialog from the preceding show() exist before its button is looked
     * up; the second lets the click's callback reach the host before the next dialog replaces it.
     */
    private void press(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
