package com.mimevio.bluetoothlib.parsedata;

import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Builds the commands written to TX. They use the frame of PaseDataUtil,
 * <pre>
 *   0xAA | cmd | id | len_hi | len_lo | payload[len]
 * </pre>
 * with id 0 and, as cmd, the command byte of the reply the device gives: mode 0xA1, settings
 * 0xA2, update 0xA5, rename 0xB2, calibration 0xB3. BleManager sends each one in a single write,
 * and a write carries at most 20 bytes.
 */
public class WriteDataUtil {

    private static final int MAX_WRITE = 20;

    private static byte[] frame(int command, byte... payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) command;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        return frame;
    }

    /**
     * Mode 0 leaves the current mode; 1 hand, 2 play, 3 train.
     */
    public static byte[] setModeCommand(byte mode) {
        return frame(0xA1, mode);
    }

    /**
     * One byte each: isTip, hand, angle, level, referenceLeftAngle, referenceFrontAngle,
     * referenceMove, referenceRotate, isPlay. A null setting, when none is stored, sends an empty
     * payload.
     */
    public static byte[] setSettingCommand(DeviceSetting s) {
        if (s == null) {
            return frame(0xA2);
        }
        return frame(0xA2, s.isTip, s.hand, (byte) s.angle, (byte) s.level,
                (byte) s.referenceLeftAngle, (byte) s.referenceFrontAngle,
                (byte) s.referenceMove, (byte) s.referenceRotate, (byte) s.isPlay);
    }

    /**
     * 0 starts calibration, 1 ends it.
     */
    public static byte[] sensorCommand(int n) {
        return frame(0xB3, (byte) n);
    }

    /**
     * The full new name in ASCII. Throws for a character outside ASCII and for a name that makes
     * the command longer than one write (more than 15 characters).
     */
    public static byte[] modifyNameCommand(String name) throws CharacterCodingException {
        ByteBuffer encoded = StandardCharsets.US_ASCII.newEncoder().encode(CharBuffer.wrap(name));
        byte[] ascii = new byte[encoded.remaining()];
        encoded.get(ascii);
        byte[] frame = frame(0xB2, ascii);
        if (frame.length > MAX_WRITE) {
            throw new IllegalArgumentException("name too long for one write: " + name);
        }
        return frame;
    }

    public static byte[] updateCommand() {
        return frame(0xA5);
    }
}
