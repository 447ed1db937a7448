package com.mimevio.bluetoothlib.parsedata;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Assembles device frames from RX notifications. A frame, in both directions, is
 * <pre>
 *   0xAA | cmd | id | len_hi | len_lo | payload[len]
 * </pre>
 * with len the unsigned big-endian payload length; the payload becomes GearEntity.apValue. The
 * device starts every frame in a new notification and sends at most 20 bytes per notification, so
 * a frame may span several. No payload byte is 0xAA, so a chunk that starts with 0xAA begins a new
 * frame and drops a stale partial one, for instance one cut off by a lost link. Bytes before a
 * start byte are skipped.
 */
public class PaseDataUtil {

    private static final byte HEAD = (byte) 0xAA;
    private static final int HEADER = 5;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Frames completed by a chunk after the one that chunk returned. They come out on later calls.
     */
    private final ArrayDeque<GearEntity> ready = new ArrayDeque<>();

    /**
     * Adds one notification and returns the oldest complete frame not yet returned, or null. It
     * never throws: bad input only loses the partial frame.
     */
    public GearEntity addData(byte[] data, int length) {
        try {
            if (length > 0 && data[0] == HEAD) {
                buffer.reset();
            }
            buffer.write(data, 0, length);
            byte[] bytes = buffer.toByteArray();
            int start = 0;
            while (true) {
                while (start < bytes.length && bytes[start] != HEAD) {
                    start++;
                }
                if (bytes.length - start < HEADER) {
                    break;
                }
                int len = ((bytes[start + 3] & 0xFF) << 8) | (bytes[start + 4] & 0xFF);
                int end = start + HEADER + len;
                if (end > bytes.length) {
                    break;
                }
                ready.add(new GearEntity(bytes[start + 1], bytes[start + 2],
                        Arrays.copyOfRange(bytes, start + HEADER, end)));
                start = end;
            }
            buffer.reset();
            buffer.write(bytes, start, bytes.length - start);
        } catch (Exception e) {
            buffer.reset();
        }
        return ready.poll();
    }
}
