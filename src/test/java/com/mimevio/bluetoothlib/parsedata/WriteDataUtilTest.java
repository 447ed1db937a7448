/*
 * Checks that each WriteDataUtil command builder produces one frame that PaseDataUtil decodes back
 * into the expected command byte and payload. Each test builds a command, decodes it through
 * parse, and compares the command and apValue fields.
 */
package com.mimevio.bluetoothlib.parsedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class WriteDataUtilTest {

    /**
     * A new parser for each call keeps earlier frames from affecting the result, and passing the
     * whole array means one addData call must return the frame.
     */
    private static GearEntity parse(byte[] command) {
        return new PaseDataUtil().addData(command, command.length);
    }

    @Test
    public void eachCommandIsOneFrameUnderItsReplysCommandByte() throws Exception {
        byte[][] commands = {WriteDataUtil.setModeCommand((byte) 2),
                WriteDataUtil.setSettingCommand(new DeviceSetting((byte) 2, (byte) 1, 90, 3, 0)),
                WriteDataUtil.updateCommand(), WriteDataUtil.modifyNameCommand("EFOSEISEN_cue"),
                WriteDataUtil.sensorCommand(1)};
        // The codes pair with commands by index: mode 0xA1, setting 0xA2, update 0xA5, rename
        // 0xB2, sensor 0xB3.
        int[] replies = {0xA1, 0xA2, 0xA5, 0xB2, 0xB3};
        for (int i = 0; i < commands.length; i++) {
            assertEquals((byte) replies[i], parse(commands[i]).command);
        }
        assertArrayEquals(new byte[] {2}, parse(commands[0]).apValue);
        assertArrayEquals(new byte[] {1}, parse(commands[4]).apValue);
        assertEquals(0, parse(commands[2]).apValue.length);
    }

    @Test
    public void settingCarriesEveryFieldAsOneByteAndANullSettingNone() {
        DeviceSetting s = new DeviceSetting((byte) 3, (byte) 0, 165, 1, 1);
        byte[] p = parse(WriteDataUtil.setSettingCommand(s)).apValue;
        assertEquals(9, p.length);
        // p[2] is masked because 165 does not fit a signed byte, which reads back as -91.
        assertArrayEquals(new int[] {3, 0, 165, 1, s.referenceLeftAngle, s.referenceFrontAngle,
                s.referenceMove, s.referenceRotate, 1}, new int[] {p[0], p[1], p[2] & 0xFF, p[3], p[4],
                p[5], p[6], p[7], p[8]});
        assertEquals(0, parse(WriteDataUtil.setSettingCommand(null)).apValue.length);
    }

    @Test
    public void nameIsSentAsAsciiInOneWriteOrRefused() throws Exception {
        byte[] command = WriteDataUtil.modifyNameCommand("EFOSEISEN_abcde");
        // The 15 name bytes plus 5 frame bytes give 20; the next checks refuse a non-ASCII name
        // and a 16-character name.
        assertEquals(20, command.length);
        assertArrayEquals("EFOSEISEN_abcde".getBytes(StandardCharsets.US_ASCII), parse(command).apValue);
        assertThrows(Exception.class, () -> WriteDataUtil.modifyNameCommand("EFOSEISEN_球杆"));
        assertThrows(Exception.class, () -> WriteDataUtil.modifyNameCommand("EFOSEISEN_abcdef"));
    }
}
