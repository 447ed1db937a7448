package com.melnotor.smarttrain;

import android.os.HandlerThread;

import com.mimevio.bluetoothlib.BleManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class by
 * name): TrainApp as it is, started once per test in one JVM, while BleManager stays a process
 * singleton whose init starts its handlerThread once. The previous test's manager is closed and
 * given a new thread before TrainApp initialises it again.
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
        super.onCreate();
    }
}
