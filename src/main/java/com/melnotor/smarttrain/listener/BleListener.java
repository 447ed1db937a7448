/*
 * Callbacks for a Bluetooth LE scan, the connection lifecycle and received bytes, passing the
 * Android device or scan result where one exists.
 */
package com.melnotor.smarttrain.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public interface BleListener {
    public void scanResult(BluetoothDevice device, ScanResult result);

    public void scanFinish();

    public void connecting();

    public void connectedSuccess(BluetoothDevice device);

    public void connectedFail();

    public void connectedLost();

    public void receiveData(byte[] data, int status, Object extra);
}
