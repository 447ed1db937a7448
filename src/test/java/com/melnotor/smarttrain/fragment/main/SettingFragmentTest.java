/*
 * Robolectric tests of the Settings tab while the sensor is connected, with helpers that start,
 * tap and open screens. startConnectedOnSettings starts MainActivity through
 * TestTrainApp.startConnected, lets 800 ms of app time pass and then switches to the Settings tab.
 * The stored DeviceSetting is Gson JSON under Constans.DEVICE_SETTING in the "TrainApp" SPUtils
 * file; store seeds it before start and stored reads back what the app wrote. The sensor object
 * keeps the setting bytes it received in its setting array and refuses settings once
 * refuseSettings is set.
 */
package com.melnotor.smarttrain.fragment.main;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static com.melnotor.smarttrain.TestTrainApp.text;
import static com.melnotor.smarttrain.TestTrainApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TestTrainApp;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 9: the Settings tab with the sensor connected; its helpers also serve the setting screens' tests. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    public static final String MAC = "00:11:22:33:44:55";

    /** MainActivity connects to the sensor, syncs the stored setting and shows its Settings tab. */
    public static ActivityController<MainActivity> startConnectedOnSettings(SensorStandIn sensor) {
        HttpConstans.HTML_HOST = "http://localhost:9/";
        ActivityController<MainActivity> main = startConnected(sensor);
        // Gives the connection and the sync of the stored setting time to finish before the tab is
        // opened.
        idleFor(800);
        main.get().findViewById(R.id.rb_setting).performClick();
        // A zero idle still runs every task already due, so the Settings fragment is shown on
        // return.
        idleFor(0);
        return main;
    }

    /** Taps a view of the screen, then runs the app on by ms. */
    public static void tap(Activity screen, int id, long ms) {
        TestTrainApp.tap(screen.findViewById(id));
        idleFor(ms);
    }

    /** Taps a row of the Settings tab and starts the screen it opens. */
    public static <T extends Activity> ActivityController<T> open(MainActivity main, int row, Class<T> screen) {
        tap(main, row, 0);
        // The tap must have started an activity; its intent is taken here and checked to name the
        // expected screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the same intent, so it receives the extras the row put in.
        ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
        idleFor(0);
        return opened;
    }

    public static DeviceSetting stored() {
        return new Gson().fromJson(SPUtils.getInstance("TrainApp").getString(Constans.DEVICE_SETTING), DeviceSetting.class);
    }

    public static void store(DeviceSetting setting) {
        // Writes to the same file and key that stored reads, so a stored value is what the app
        // loads at start.
        SPUtils.getInstance("TrainApp").put(Constans.DEVICE_SETTING, new Gson().toJson(setting));
    }

    @Test
    public void showsTheStoredSettingAndTheVoiceSwitchIsSentAndStored() {
        // As the checks below read it, this is voice off (isTip 0), left hand, length 150 and
        // level 1.
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 0));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnectedOnSettings(sensor).get();
        Context c = main;

        assertEquals("EFOSEISEN_0001", text(main, R.id.tv_name));
        // The version is shown with a V prefix, and the length below with R.string.du after it.
        assertEquals("V1.08", text(main, R.id.tv_version));
        assertEquals(c.getString(R.string.no_voice), text(main, R.id.tv_voice));
        assertEquals(c.getString(R.string.left_hand), text(main, R.id.tv_hand));
        assertEquals("150" + c.getString(R.string.du), text(main, R.id.tv_length));
        assertEquals(c.getString(R.string.level_1), text(main, R.id.tv_level));
        Switch voice = main.findViewById(R.id.sw_voice);
        assertFalse(voice.isChecked());

        // switched on, the voice plays: isTip 0 is the no-voice level
        voice.setPressed(true);
        // The switch is pressed first, then clicked, and the main looper runs so the change is
        // sent and stored.
        voice.performClick();
        idleFor(0);
        assertTrue(voice.isChecked());
        assertEquals(1, stored().isTip);
        // The new isTip is written to the store and also sent to the sensor as its first setting
        // byte.
        assertEquals(1, sensor.setting[0]);
    }

    @Test
    public void resetIsSentConfirmedAndShown() {
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 1));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnectedOnSettings(sensor).get();

        // Leaves 300 ms for the sensor to answer the reset before anything is checked.
        tap(main, R.id.tv_reset, 300);

        // The sensor receives hand 1, length 90 and level 3 in setting slots 1 to 3.
        assertEquals(1, sensor.setting[1]);
        assertEquals(90, sensor.setting[2]);
        assertEquals(3, sensor.setting[3]);
        DeviceSetting reset = stored();
        // The store now holds isTip 2, and the checks below show that value also leaves the voice
        // switch on.
        assertEquals(2, reset.isTip);
        assertEquals(1, reset.hand);
        assertEquals(3, reset.level);
        assertEquals(main.getString(R.string.right_hand), text(main, R.id.tv_hand));
        assertEquals(main.getString(R.string.level_3), text(main, R.id.tv_level));
        assertTrue(((Switch) main.findViewById(R.id.sw_voice)).isChecked());
        assertEquals(main.getString(R.string.setting_success), toast());
    }

    @Test
    public void aRefusedResetKeepsTheStoredSetting() {
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 1));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnectedOnSettings(sensor).get();
        // The refusal is set only after start, so the first sync succeeds and only the reset is
        // refused.
        sensor.refuseSettings = true;

        tap(main, R.id.tv_reset, 300);

        // With the reset refused, hand stays 0 (left) in the store and on screen, and the failure
        // toast is shown.
        assertEquals(0, stored().hand);
        assertEquals(main.getString(R.string.left_hand), text(main, R.id.tv_hand));
        assertEquals(main.getString(R.string.setting_fail_tips), toast());
    }
}
