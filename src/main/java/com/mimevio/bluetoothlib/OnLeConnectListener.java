/*
 * Abstract callback for the stages of a BLE connection: connecting, connected, failed with a
 * ConnBleException, disconnected, and GATT services discovered. A subclass must implement all
 * five.
 */
package com.mimevio.bluetoothlib;

import android.bluetooth.BluetoothGatt;

import com.mimevio.bluetoothlib.exception.ConnBleException;

public abstract  class OnLeConnectListener {

    /**
     * 断开连接的时候调用
     */
    public abstract void onDeviceDisconnected();

    /**
     * 连接成功的时候调用
     */
    public abstract void onDeviceConnected();

    /**
     * 连接中
     */
    public abstract void onDeviceConnecting();

    /**
     * 连接失败
     */
    public abstract void onDeviceConnectFail(ConnBleException exception);

    /**
     * 服务开启成功
     */
    public abstract void onServicesDiscovered(BluetoothGatt gatt);


}
