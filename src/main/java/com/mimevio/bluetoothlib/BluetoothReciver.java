/*
 * Relays classic Bluetooth discovery broadcasts to the registered BleActionListener objects.
 * onReceive compares the intent action with three constants: discovery start is only logged, each
 * found device goes to every listener's scanResult with a null ScanResult, and discovery end calls
 * every listener's scanFinish. Listeners are called in the order they were added.
 */
package com.mimevio.bluetoothlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BluetoothReciver extends BroadcastReceiver {

    final String TAG = BluetoothReciver.class.getSimpleName();

    /**
     * Duplicates are allowed: a listener added twice is called twice, and List.remove in
     * removeCallback drops only its first occurrence.
     */
    public List<BleActionListener> callbackList = new ArrayList<>();

    public void setCallback(BleActionListener callback) {
        this.callbackList.add(callback);
    }

    public void removeCallback(BleActionListener callback) {
        this.callbackList.remove(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            BleLogger.e(TAG, "开始扫描...");
        }

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // device may be null; it is still passed to the listeners, and only the log line below
            // checks for null.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (callbackList.size() > 0) {
                for (BleActionListener listener : callbackList) {
                    if (listener != null) {
                        // No ScanResult exists for a classic discovery broadcast, so listeners
                        // must accept a null second argument.
                        listener.scanResult(device, null);
                    }
                }
            }
            if (device != null)
                BleLogger.e(TAG, "扫描到设备：" + device.getName() + " mac地址：" + device.getAddress());
        }

        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            BleLogger.e(TAG, "扫描结束.");
            if (callbackList.size() > 0) {
                for (BleActionListener listener : callbackList) {
                    if (listener != null) {
                        listener.scanFinish();
                    }
                }
            }
        }

    }

}
