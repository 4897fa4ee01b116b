/*
 * Drives the broadcast screen directly, with no server, by clicking its buttons and feeding it
 * accelerometer readings, then checks which views show after each step. Everything runs in one
 * test, so each check starts from the state the earlier steps left behind: popup closed, each
 * toggle flipped once, Facebook off and recording stopped. The accelerometer is registered with
 * the sensor manager's shadow before the activity is built, so the sensor exists from the screen's
 * first lifecycle call. Readings sent later go to whatever listeners the screen has registered.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.quarovex.livestream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @Test
    public void controlsToggleAndTheHintFollowsTheWayTheDeviceIsHeld() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor has to be added before setup(); an accelerometer added after the activity is
        // built would have no listener for the readings sent at the end.
        shadowSensors.addSensor(accelerometer);
        BroadcastActivity screen = Robolectric.buildActivity(BroadcastActivity.class).setup().get();

        // It opens off air: the label shows, the live view, likes and privacy button don't.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.off_air_textview).getVisibility());
        // All three start INVISIBLE rather than GONE, so their layout space is kept.
        for (int id : new int[] {R.id.live_view, R.id.likes_view, R.id.facebook_privacy_imagebutton}) {
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
        }

        // The popup controls open and close with their button.
        View popup = screen.findViewById(R.id.popup_controls_view);
        View popupButton = screen.findViewById(R.id.popup_controls_imagebutton);
        popupButton.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertTrue(popupButton.isSelected());
        popupButton.performClick();
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertFalse(popupButton.isSelected());

        // The mic starts on; a tap turns each toggle the other way.
        for (int id : new int[] {R.id.mic_imagebutton, R.id.flash_imagebutton, R.id.twitter_imagebutton}) {
            View toggle = screen.findViewById(id);
            boolean before = toggle.isSelected();
            // Only the mic starts selected. Each tap flips isSelected, so after this loop the mic
            // is off and flash and twitter are on.
            assertEquals(id == R.id.mic_imagebutton, before);
            toggle.performClick();
            assertEquals(!before, toggle.isSelected());
        }

        // Facebook shows its privacy button while on.
        View privacy = screen.findViewById(R.id.facebook_privacy_imagebutton);
        screen.findViewById(R.id.facebook_imagebutton).performClick();
        assertEquals(View.VISIBLE, privacy.getVisibility());
        screen.findViewById(R.id.facebook_imagebutton).performClick();
        assertEquals(View.INVISIBLE, privacy.getVisibility());

        // Recording swaps the off-air label for the live and likes views.
        screen.findViewById(R.id.record_imagebutton).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.off_air_textview).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.likes_view).getVisibility());
        screen.findViewById(R.id.record_imagebutton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.off_air_textview).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.live_view).getVisibility());

        // The first-run overlay is removed, not just hidden, by a tap; GONE is expected here,
        // unlike the INVISIBLE of the other views.
        View firstRun = screen.findViewById(R.id.first_run_view);
        firstRun.performClick();
        assertEquals(View.GONE, firstRun.getVisibility());

        // Held upright the screen asks to turn the device; on its side the hint goes; flat it stays.
        View hint = screen.findViewById(R.id.orientation_indicator_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // With gravity of 9.8 along x, the device lies on its side (landscape), and the
        // turn-the-device hint hides.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // With gravity along z, the device lies flat; that case does not change the hint, which
        // stays INVISIBLE from the reading before.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        // With gravity along y, the device is upright (portrait), and the hint shows again.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
