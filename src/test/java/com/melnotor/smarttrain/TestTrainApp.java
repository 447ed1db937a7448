package com.melnotor.smarttrain;

import android.os.HandlerThread;

import com.blankj.utilcode.util.SPUtils;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.mimevio.bluetoothlib.BleManager;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class by
 * name): TrainApp as it is, started once per test in one JVM, while BleManager stays a process
 * singleton whose init starts its handlerThread once. The previous test's manager is closed and
 * given a new thread before TrainApp initialises it again; SPUtils forgets the previous test's
 * preferences and the click window its last tap.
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
        super.onCreate();
    }
}
