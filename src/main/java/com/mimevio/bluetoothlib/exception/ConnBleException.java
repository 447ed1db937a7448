package com.mimevio.bluetoothlib.exception;

/**
 * A failed connection, as handed to OnLeConnectListener.onDeviceConnectFail.
 */
public class ConnBleException extends Exception {
}
