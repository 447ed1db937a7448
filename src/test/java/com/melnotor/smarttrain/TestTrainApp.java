package com.melnotor.smarttrain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.mimevio.bluetoothlib.BleManager;

import java.time.Duration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class by
 * name): TrainApp as it is, started once per test in one JVM, while BleManager stays a process
 * singleton whose init starts its handlerThread once. The previous test's manager is closed and
 * given a new thread before TrainApp initialises it again; SPUtils forgets the previous test's
 * preferences and the click window its last tap. Its static methods are the steps the tests
 * share.
 */
public class TestTrainApp extends TrainApp {

    @Override
    public void onCreate() {
        BleManager ble = BleManager.getDefault();
        if (ble.mode == BleManager.BLE_SCAN) {
            ble.close();
            ble.connected = false;
        }
        ble.handlerThread = new HandlerThread("handlerThread");
        // Each test has a new adapter, and with it a new scanner.
        ReflectionHelpers.setField(ble, "bLEScanner", null);
        // SPUtils keeps its instances, and with them the previous test's preferences.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
        // The fast-click window counts wall-clock time: the previous test's last tap must not hide the first.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        // EventBus's main-thread poster waits for good when the looper reset dropped its message at the
        // end of the previous test: it sends a new one with the next post.
        Object mainThreadPoster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        ReflectionHelpers.setField(mainThreadPoster, "handlerActive", false);
        super.onCreate();
    }

    /** Bluetooth on, both location permissions granted, the location service on and the terms agreed. */
    public static void phoneReadyAndTermsAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SPUtils.getInstance("TrainApp").put(Constans.FIRST_OPEN, false);
    }

    /**
     * With the phone ready and the sensor's mac remembered, MainActivity finds the advertising sensor
     * at the end of its scan and connects to it; the stored setting is written 0.8 s later.
     */
    public static ActivityController<MainActivity> startConnected(SensorStandIn sensor) {
        phoneReadyAndTermsAgreed();
        SPUtils.getInstance("TrainApp").put("mac", sensor.device.getAddress());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        sensor.advertise();
        // the manager reports the link 1 s after it is made
        idleFor(Constans.SCAN_PERIOD + 1000);
        assertTrue(sensor.isConnected());
        return main;
    }

    /** Runs the app's clock on by ms, then its main looper and parse thread. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        SensorStandIn.settle();
    }

    /** A user's tap past the app's fast-click window, which counts wall-clock time. */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        view.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the app's toast (its custom layout). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString();
    }
}
