/*
 * Single-method callback that receives the raw byte array as delivered.
 */
package com.mimevio.bluetoothlib;

public interface OriginDataListener {

    /**
    *@Description 接收到原始数据监听
    */
    void receiveData(byte[] originData);
}
