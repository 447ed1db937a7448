/*
 * Callback contract for connection state, received data, scan results, scan end and write
 * failures.
 */
package com.mimevio.bluetoothlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public interface BleActionListener {

    void connectedSuccess(BluetoothDevice globalDevice);

    void connectedLost();

    void connecting();

    void connectedFail();

    void receiveData(byte[] data, int type, Object object);

    /**
     * result is null when BluetoothReciver reports a classic discovery hit.
     */
    void scanResult(BluetoothDevice bluetoothDevice, ScanResult result);

    void scanFinish();

    void writeFail(String message);
}
