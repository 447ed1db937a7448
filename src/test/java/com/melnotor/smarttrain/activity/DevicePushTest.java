package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.standin.SensorStandIn;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: what the sensor pushes reaches the screen in front, and a lost link is handled. */
@RunWith(RobolectricTestRunner.class)
public class DevicePushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SensorStandIn sensor;
    private MainActivity main;

    /** The app starts with a remembered sensor in range, connects to it and writes its settings. */
    @Before
    public void setUp() {
        sensor = new SensorStandIn("C8:47:8C:00:00:01", "EFOSEISEN_0001", "1.08", 80);
        main = startConnected(sensor).get();
        idleFor(1000);
    }

    /** The reconnect loop runs on a real thread in real time: drain the main looper meanwhile. */
    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.nanoTime() + ms * 1_000_000;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            SensorStandIn.settle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether a dialog on screen shows this text in that view. */
    private static boolean showing(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(id);
            if (dialog.isShowing() && view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private HandModeActivity enterHandMode() {
        main.findViewById(R.id.rb_hand).performClick();
        main.findViewById(R.id.tv_train).performClick();
        SensorStandIn.settle();
        return Robolectric.buildActivity(HandModeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void batteryFaultAndErrorPushesShowTheirDialogsAndALostLinkTheLostOne() {
        sensor.pushBattery(9);
        assertTrue(showing(R.id.tv_tips,
                app.getString(R.string.battery_tips_front) + 10 + app.getString(R.string.battery_tips_after)));
        sensor.pushFault(3);
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.fault_tips) + 3));
        sensor.pushError(1);
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.setting_tips)));
        sensor.dropLink();
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.blelost_tips)));
    }

    @Test
    public void inAModeTheWaitIsCountedAndALostLinkIsReconnectedIntoTheMode() throws InterruptedException {
        enterHandMode();
        sensor.pushWait(3);
        assertTrue(showing(R.id.tv_time, "3"));
        // the countdown's tick changes the dialog on the main thread only
        Thread.sleep(1500);
        assertTrue(showing(R.id.tv_time, "3"));
        SensorStandIn.settle();
        assertFalse(showing(R.id.tv_time, "3"));
        sensor.dropLink();
        await(sensor::isConnected, 15000);
        idleFor(1000);
        idleFor(800);
        // connected again, the settings are synced and the mode entered once more
        assertEquals(1, sensor.mode);
        assertFalse(showing(R.id.tv_tips, app.getString(R.string.blelost_tips)));
    }

    @Test
    public void inAModeTheReconnectLoopGivesUpAfterThreeAttemptsWithTheLostDialog() throws InterruptedException {
        enterHandMode();
        sensor.setInRange(false);
        sensor.dropLink();
        await(() -> showing(R.id.tv_tips, app.getString(R.string.blelost_tips)), 40000);
        // the first connection and three attempts
        assertEquals(4, shadowOf(sensor.device).getBluetoothGatts().size());
    }
}
