/*
 * Starts each test with the app connected to a SensorStandIn and its settings written, then has
 * the sensor push battery, fault, error and wait messages or drop the link, and checks the dialogs
 * they bring up. showing looks through every dialog still on screen for a given text in a given
 * view. enterHandMode picks hand mode on MainActivity and builds HandModeActivity from the intent
 * it starts. A lost link in a mode is retried by the mode's reconnect loop on a real thread, so
 * those tests wait in real time with await while draining the main looper.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.standin.SensorStandIn;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
        // startConnected returns with the link reported; the settings are written 0.8 s later.
        main = startConnected(sensor).get();
        // One more second covers that 0.8 s write.
        idleFor(1000);
    }

    /** The reconnect loop runs on a real thread in real time: drain the main looper meanwhile. */
    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is on nanoTime, which is monotonic, so it does not depend on the wall
        // clock.
        long end = System.nanoTime() + ms * 1_000_000;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            SensorStandIn.settle();
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails as an assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Whether a dialog on screen shows this text in that view. */
    private static boolean showing(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(id);
            // ShadowDialog also lists dialogs already dismissed, so only showing ones count; some
            // dialogs lack the view, hence the null check.
            if (dialog.isShowing() && view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private ActivityController<HandModeActivity> enterHandMode() {
        main.findViewById(R.id.rb_hand).performClick();
        // The hand-mode choice must be made before the train button, which starts the mode's
        // screen.
        main.findViewById(R.id.tv_train).performClick();
        // Lets the mode's start reach the sensor before the screen is built.
        SensorStandIn.settle();
        return Robolectric.buildActivity(HandModeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
    }

    @Test
    public void batteryFaultAndErrorPushesShowTheirDialogsAndALostLinkTheLostOne() {
        // The sensor pushes 9, and the dialog reads 10.
        sensor.pushBattery(9);
        assertTrue(showing(R.id.tv_tips,
                app.getString(R.string.battery_tips_front) + 10 + app.getString(R.string.battery_tips_after)));
        sensor.pushFault(3);
        // The fault number is appended to the fault text.
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.fault_tips) + 3));
        sensor.pushError(1);
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.setting_tips)));
        // the sensor ends the link (status 19)
        sensor.dropLink(19);
        assertTrue(showing(R.id.tv_tips, app.getString(R.string.blelost_tips)));
    }

    @Test
    public void aDialogLeftOnAClosedScreenIsShownAgainOnTheScreenInFront() {
        TrainApp trainApp = TrainApp.getmInstance();
        // One dialog call at a time: battery, fault and lost link.
        List<Consumer<Context>> dialogs = Arrays.asList(c -> trainApp.showBatteryDialog(c, 10),
                c -> trainApp.showFaultDialog(c, 13, 3), trainApp::showBleLostDialog);
        for (Consumer<Context> dialog : dialogs) {
            ActivityController<VoiceSettingActivity> screen = Robolectric.buildActivity(VoiceSettingActivity.class).setup();
            dialog.accept(screen.get());
            // The screen is destroyed with the dialog still attached, so the next call must move
            // the dialog to main.
            screen.pause().stop().destroy();
            dialog.accept(main);
            // The dialog's context wraps its activity, so the base context shows which screen it
            // is on.
            assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        }
    }

    @Test
    public void leavingAModeStopsItsReconnectLoop() {
        ActivityController<HandModeActivity> hand = enterHandMode();
        // Out of range, the sensor cannot reconnect, so the loop is still running when the screen
        // is destroyed.
        sensor.setInRange(false);
        sensor.dropLink(8);
        ScheduledExecutorService loop = ReflectionHelpers.getField(hand.get(), "scheduledExecutorService");
        hand.pause().stop().destroy();
        // Destroying the mode's screen shuts its reconnect executor down.
        assertTrue(loop.isShutdown());
    }

    @Test
    public void inAModeTheWaitIsCountedAndALostLinkIsReconnectedIntoTheMode() throws InterruptedException {
        enterHandMode();
        // A wait of 3 opens the countdown dialog showing 3.
        sensor.pushWait(3);
        assertTrue(showing(R.id.tv_time, "3"));
        // the countdown's tick changes the dialog on the main thread only
        Thread.sleep(1500);
        // After 1.5 s of real time the tick is queued on the main looper but has not run.
        assertTrue(showing(R.id.tv_time, "3"));
        SensorStandIn.settle();
        // Settling runs the queued tick, so 3 is no longer shown.
        assertFalse(showing(R.id.tv_time, "3"));
        sensor.dropLink(8);
        // The reconnect runs in real time, so up to 15 s are allowed for it.
        await(sensor::isConnected, 15000);
        // First the one-second link report, then the 0.8 s settings write.
        idleFor(1000);
        idleFor(800);
        // connected again, the settings are synced and the mode entered once more
        assertEquals(1, sensor.mode);
        // Once the link is back, the lost dialog is not shown.
        assertFalse(showing(R.id.tv_tips, app.getString(R.string.blelost_tips)));
    }

    @Test
    public void inAModeTheReconnectLoopGivesUpAfterThreeAttemptsWithTheLostDialog() throws InterruptedException {
        enterHandMode();
        sensor.setInRange(false);
        // Out of range, every attempt fails until the loop gives up.
        sensor.dropLink(8);
        // The loop's attempts take real time, so up to 40 s are allowed before the lost dialog
        // must appear.
        await(() -> showing(R.id.tv_tips, app.getString(R.string.blelost_tips)), 40000);
        // the first connection and three attempts
        assertEquals(4, shadowOf(sensor.device).getBluetoothGatts().size());
    }
}
