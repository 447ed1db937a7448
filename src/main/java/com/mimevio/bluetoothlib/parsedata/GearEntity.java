package com.mimevio.bluetoothlib.parsedata;

/**
 * One frame from the device: its command byte, its batch id and its payload (never null).
 */
public class GearEntity {

    public byte command;
    public byte id;
    public byte[] apValue;

    public GearEntity(byte command, byte id, byte[] apValue) {
        this.command = command;
        this.id = id;
        this.apValue = apValue;
    }
}
