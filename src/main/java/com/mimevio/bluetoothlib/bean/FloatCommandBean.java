/*
 * Holds a command byte with an optional id, voice byte and list of floats; each of the three
 * constructors fills a different subset and leaves the rest at 0 or null.
 */
package com.mimevio.bluetoothlib.bean;

import java.util.List;
import java.util.Objects;

public class FloatCommandBean {

    public byte command;
    public byte id;
    public byte voice;
    /**
     * null when the first constructor is used.
     */
    public List<Float> value;

    public FloatCommandBean(byte command, byte id, byte voice) {
        this.command = command;
        this.id = id;
        this.voice = voice;
    }

    public FloatCommandBean(byte command, byte id, List<Float> value) {
        this.command = command;
        this.id = id;
        this.value = value;
    }

    public FloatCommandBean(byte command, List<Float> value) {
        this.command = command;
        this.value = value;
    }


    /**
     * Equality looks only at command, so two beans with the same command but different id, voice
     * or values are equal; for example, a HashSet keeps one bean per command, and contains matches
     * on command alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FloatCommandBean that = (FloatCommandBean) obj;
        return command == that.command;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hash(command);
    }
}
