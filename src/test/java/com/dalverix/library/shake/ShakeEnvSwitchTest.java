/*
 * Feeds synthetic accelerometer readings straight into the shake detector and checks that only a
 * strong change fires its listener. The listener opens a new environment dialog preset to DEV. The
 * test then selects REL in the dialog's spinner and presses confirm, expecting REL to reach the
 * selection listener once and the dialog to close. Each reading is spaced by a real sleep in feed,
 * so the test's timing rests on the wall clock rather than a simulated one.
 */
package com.dalverix.library.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeEnvSwitchTest {

    @Test
    public void aShakeOpensTheEnvDialogAndConfirmingPassesTheChosenEnv() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gathers every value given to selectNormalType; the final assertion expects exactly one
        // entry.
        List<Integer> chosen = new ArrayList<>();
        EnvConfigDialog.OnSelListener listener = new EnvConfigDialog.OnSelListener() {
            @Override
            public void selectNormalType(int value) {
                chosen.add(value);
            }

            // Left empty, as the test checks only the selected server type.
            @Override
            public void showWeexConfigPage(TextView textView) {
            }

            @Override
            public void checkStatusListener(boolean isChecked) {
            }
        };
        ShakeUtil shake = new ShakeUtil(activity);
        // A fresh dialog is built on each shake, so getLatestDialog returns the one from the most
        // recent shake.
        shake.setOnShakeListener(() -> {
            EnvConfigDialog dialog = new EnvConfigDialog(activity);
            dialog.setServerType(EnvConfigDialog.SERVER_TYPE.DEV);
            dialog.setListener(listener);
            dialog.show();
        });
        // Called before any reading is fed, in the order an activity would resume the detector.
        shake.onResume();

        // a gentle tilt is not a shake
        feed(shake, 0f, 0f, 9.8f);
        // A change of 0.1 on one axis over about 60 ms stays under the threshold, so no dialog
        // exists yet and getLatestDialog is still null.
        feed(shake, 0.1f, 0f, 9.8f);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // a hard shake: its speed (change / time between readings) passes the threshold even when a busy
        // machine takes seconds between the readings
        feed(shake, 8000f, -6000f, 7000f);
        EnvConfigDialog dialog = (EnvConfigDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spinner spinner = dialog.findViewById(R.id.sel_config_spinner);
        // The spinner position is compared with SERVER_TYPE.DEV, so these constants also serve as
        // spinner indices.
        assertEquals(EnvConfigDialog.SERVER_TYPE.DEV, spinner.getSelectedItemPosition());

        spinner.setSelection(EnvConfigDialog.SERVER_TYPE.REL);
        // Runs queued main-thread work from the new selection before the confirm button is
        // clicked.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.config_btn_positive).performClick();

        // Confirming must pass the chosen REL exactly once.
        assertEquals(List.of(EnvConfigDialog.SERVER_TYPE.REL), chosen);
        assertFalse(dialog.isShowing());
    }

    /**
     * Sleeps 60 ms, then builds a SensorEvent with the three axis values and hands it to
     * onSensorChanged directly, without going through the sensor manager.
     */
    private static void feed(ShakeUtil shake, float x, float y, float z) {
        try {
            // the shake detector reads the wall clock and skips readings closer than 50 ms
            Thread.sleep(60);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see it; the reading is fed
            // anyway.
            Thread.currentThread().interrupt();
        }
        // Shadow.newInstanceOf supplies a Sensor because the platform class offers no public
        // constructor.
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadow.api.Shadow.newInstanceOf(Sensor.class))
                .setValues(new float[]{x, y, z})
                .build();
        shake.onSensorChanged(event);
    }
}
