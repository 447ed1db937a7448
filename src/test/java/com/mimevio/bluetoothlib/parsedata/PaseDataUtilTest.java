/*
 * Unit tests of PaseDataUtil.addData, which takes notification chunks and returns a GearEntity
 * once a frame is complete, or null until then. frame builds the wire form: 0xAA, the command, the
 * id, a two-byte big-endian payload length, then the payload. The tests feed split frames, frames
 * joined in one chunk, leading noise, a cut-off frame and bad arguments. Each result's command, id
 * and apValue is checked.
 */
package com.mimevio.bluetoothlib.parsedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class PaseDataUtilTest {

    /**
     * The parser keeps bytes between calls, and JUnit makes a new test instance for each method,
     * so buffered bytes never carry over between tests.
     */
    private final PaseDataUtil util = new PaseDataUtil();

    static byte[] frame(int command, int id, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xAA);
        out.write(command);
        out.write(id);
        // write(int) keeps only the low 8 bits, so these two lines write the high and then the low
        // byte of the length.
        out.write(payload.length >> 8);
        out.write(payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private GearEntity add(byte[] chunk) {
        return util.addData(chunk, chunk.length);
    }

    private static void assertEntity(GearEntity e, int command, int id, byte[] payload) {
        assertEquals((byte) command, e.command);
        assertEquals((byte) id, e.id);
        assertArrayEquals(payload, e.apValue);
    }

    @Test
    public void assemblesAFrameSplitOverNotifications() {
        // A 26-byte payload plus the 5-byte header makes 31 bytes, fed as chunks of 20, 10 and 1.
        byte[] payload = ascii("1.25,2.5,3.75,5.0,6.25,7.5");
        byte[] f = frame(0x21, 7, payload);
        assertNull(add(Arrays.copyOfRange(f, 0, 20)));
        assertNull(add(Arrays.copyOfRange(f, 20, 30)));
        assertEntity(add(Arrays.copyOfRange(f, 30, f.length)), 0x21, 7, payload);
        // a header split from its payload, and an empty payload
        byte[] empty = frame(0xA5, 0, new byte[0]);
        // Only 0xAA, the command and the id arrive first; the two length bytes follow in the next
        // chunk.
        assertNull(add(Arrays.copyOfRange(empty, 0, 3)));
        assertEntity(add(Arrays.copyOfRange(empty, 3, 5)), 0xA5, 0, new byte[0]);
    }

    @Test
    public void framesJoinedInOneChunkComeOutOnePerCallInOrder() {
        byte[] a = frame(0x11, 3, ascii("35"));
        byte[] b = frame(0x12, 3, ascii("20,60"));
        byte[] c = frame(0xC1, 3, new byte[] {7});
        byte[] ab = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, ab, a.length, b.length);
        // One chunk holds both a and b; a is returned now and b stays buffered.
        assertEntity(add(ab), 0x11, 3, ascii("35"));
        // The buffered b comes out first, while c's first three bytes wait.
        assertEntity(add(Arrays.copyOf(c, 3)), 0x12, 3, ascii("20,60"));
        assertEntity(add(Arrays.copyOfRange(c, 3, c.length)), 0xC1, 3, new byte[] {7});
        // An empty chunk with nothing buffered gives null.
        assertNull(add(new byte[0]));
    }

    @Test
    public void skipsGarbageAndDropsAStalePartialFrameWhenANewFrameStarts() {
        byte[] f = frame(0xA3, 0, new byte[] {15});
        byte[] noise = {0x01, 0x7F, (byte) 0xFF};
        byte[] withNoise = Arrays.copyOf(noise, noise.length + f.length);
        System.arraycopy(f, 0, withNoise, noise.length, f.length);
        // The three noise bytes before 0xAA are skipped.
        assertEntity(add(withNoise), 0xA3, 0, new byte[] {15});

        // a frame cut off after its first notification, as by a lost link
        assertNull(add(Arrays.copyOf(frame(0x26, 9, new byte[40]), 20)));
        // This 45-byte frame stops after 20 bytes; the next 0xAA frame is returned whole and the
        // stale part is dropped.
        assertEntity(add(frame(0xA1, 0, new byte[] {0})), 0xA1, 0, new byte[] {0});
    }

    @Test
    public void neverThrowsAndKeepsWorkingAfterBadInput() {
        // A null chunk, a length past the chunk's end and a negative length each give null without
        // throwing, and the next frame still parses.
        assertNull(util.addData(null, 4));
        assertNull(util.addData(new byte[] {(byte) 0xAA, 1}, 9));
        assertNull(util.addData(new byte[] {(byte) 0xAA}, -1));
        assertEntity(add(frame(0xB2, 0, new byte[] {0})), 0xB2, 0, new byte[] {0});
    }
}
