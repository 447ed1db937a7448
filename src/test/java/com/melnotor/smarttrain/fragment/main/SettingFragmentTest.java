package com.melnotor.smarttrain.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jalraZo.httpmodule.HttpConstans;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 9: the Settings tab with the sensor connected; its helpers also serve the setting screens' tests. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    public static final String MAC = "00:11:22:33:44:55";

    /**
     * Bluetooth and location on, the sensor's mac remembered and the terms agreed: MainActivity
     * finds the sensor, connects, syncs the stored setting and shows its Settings tab.
     */
    public static ActivityController<MainActivity> startConnected(SensorStandIn sensor) {
        Application app = RuntimeEnvironment.getApplication();
        HttpConstans.HTML_HOST = "http://localhost:9/";
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SPUtils.getInstance("TrainApp").put("mac", MAC);
        SPUtils.getInstance("TrainApp").put(Constans.FIRST_OPEN, false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        sensor.advertise();
        idle(Constans.SCAN_PERIOD + 1000 + 800);
        main.get().findViewById(R.id.rb_setting).performClick();
        idle(0);
        return main;
    }

    /** Taps a view past the app's fast-click window (wall-clock time), then runs the app on by ms. */
    public static void tap(Activity screen, int id, long ms) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        screen.findViewById(id).performClick();
        idle(ms);
    }

    /** Taps a row of the Settings tab and starts the screen it opens. */
    public static <T extends Activity> ActivityController<T> open(MainActivity main, int row, Class<T> screen) {
        tap(main, row, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
        idle(0);
        return opened;
    }

    /** Runs the app's clock on by ms, then its main looper and parse thread. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        SensorStandIn.settle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    public static DeviceSetting stored() {
        return new Gson().fromJson(SPUtils.getInstance("TrainApp").getString(Constans.DEVICE_SETTING), DeviceSetting.class);
    }

    public static void store(DeviceSetting setting) {
        SPUtils.getInstance("TrainApp").put(Constans.DEVICE_SETTING, new Gson().toJson(setting));
    }

    @Test
    public void showsTheStoredSettingAndTheVoiceSwitchIsSentAndStored() {
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 0));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnected(sensor).get();
        Context c = main;

        assertEquals("EFOSEISEN_0001", text(main, R.id.tv_name));
        assertEquals("V1.08", text(main, R.id.tv_version));
        assertEquals(c.getString(R.string.no_voice), text(main, R.id.tv_voice));
        assertEquals(c.getString(R.string.left_hand), text(main, R.id.tv_hand));
        assertEquals("150" + c.getString(R.string.du), text(main, R.id.tv_length));
        assertEquals(c.getString(R.string.level_1), text(main, R.id.tv_level));
        Switch voiceOff = main.findViewById(R.id.sw_voice);
        assertTrue(voiceOff.isChecked());

        voiceOff.setPressed(true);
        voiceOff.performClick();
        idle(0);
        assertEquals(1, stored().isTip);
        assertEquals(1, sensor.setting[0]);
    }

    @Test
    public void resetIsSentConfirmedAndShown() {
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 1));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnected(sensor).get();

        tap(main, R.id.tv_reset, 300);

        assertEquals(1, sensor.setting[1]);
        assertEquals(90, sensor.setting[2]);
        assertEquals(3, sensor.setting[3]);
        DeviceSetting reset = stored();
        assertEquals(2, reset.isTip);
        assertEquals(1, reset.hand);
        assertEquals(3, reset.level);
        assertEquals(main.getString(R.string.right_hand), text(main, R.id.tv_hand));
        assertEquals(main.getString(R.string.level_3), text(main, R.id.tv_level));
        assertFalse(((Switch) main.findViewById(R.id.sw_voice)).isChecked());
        assertEquals(main.getString(R.string.setting_success), toast());
    }

    @Test
    public void aRefusedResetKeepsTheStoredSetting() {
        store(new DeviceSetting((byte) 0, (byte) 0, 150, 1, 1));
        SensorStandIn sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
        MainActivity main = startConnected(sensor).get();
        sensor.refuseSettings = true;

        tap(main, R.id.tv_reset, 300);

        assertEquals(0, stored().hand);
        assertEquals(main.getString(R.string.left_hand), text(main, R.id.tv_hand));
        assertEquals(main.getString(R.string.setting_fail_tips), toast());
    }
}
