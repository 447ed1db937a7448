/*
 * Robolectric tests of BleManager's receive path. notify splits a frame into notifications of at
 * most 20 bytes and passes each one to gattCallback.onCharacteristicChanged. The manager's handler
 * thread parses them, and results reach every listener added with setBleActionListener on the main
 * looper. Two recorders log each delivery as text, so the checks compare what both listeners got
 * and in what order. In the modes set by writeDeviceMode, frames sharing an id form one batch of
 * FloatCommandBeans; other commands arrive as raw bytes under a data type.
 */
package com.mimevio.bluetoothlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.mimevio.bluetoothlib.bean.FloatCommandBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    /**
     * getDefault gives the shared manager, so listeners are removed after each test to keep them
     * from piling up.
     */
    private final BleManager manager = BleManager.getDefault();
    private final List<String> back = new ArrayList<>();
    private final List<String> front = new ArrayList<>();
    /**
     * back is registered first and front last, which makes front the newest listener.
     */
    private final BleActionListener backListener = recorder(back);
    private final BleActionListener frontListener = recorder(front);
    /**
     * Carries each notification's bytes into the callback, which this test calls with a null gatt.
     */
    private final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(
            UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

    /** Records each delivery as "type:" and the first byte, or the beans as "command/id=values|voice". */
    private static BleActionListener recorder(List<String> log) {
        return new BleActionListener() {
            public void receiveData(byte[] data, int type, Object value) {
                StringBuilder s = new StringBuilder(type + ":");
                if (value instanceof byte[]) {
                    // For a raw payload, only its first byte is logged.
                    s.append(((byte[]) value)[0]);
                } else {
                    for (Object o : (List<?>) value) {
                        FloatCommandBean b = (FloatCommandBean) o;
                        // The command is logged as unsigned hex, so 0xC1 becomes c1, followed by
                        // the values list or, when there is no value, "|" and the voice.
                        s.append(' ').append(Integer.toHexString(b.command & 0xFF)).append('/').append(b.id)
                                .append('=').append(b.value == null ? "|" + b.voice : b.value);
                    }
                }
                log.add(s.toString());
            }
            public void connectedSuccess(BluetoothDevice device) {}
            public void connectedLost() {}
            public void connecting() {}
            public void connectedFail() {}
            public void scanResult(BluetoothDevice device, ScanResult result) {}
            public void scanFinish() {}
            public void writeFail(String message) {}
        };
    }

    @Before
    public void setUp() {
        // TrainApp has initialised the manager (TestTrainApp gives it a new thread for each test).
        manager.handList.clear();
        // Both batch lists are cleared so that nothing left from an earlier test joins a batch
        // here.
        manager.trainList.clear();
        manager.setBleActionListener(backListener);
        manager.setBleActionListener(frontListener);
    }

    @After
    public void tearDown() {
        manager.removeBleActionListener(backListener);
        manager.removeBleActionListener(frontListener);
    }

    /** One frame (0xAA cmd id len_hi len_lo payload) as notifications of at most 20 bytes. */
    private void notify(int command, int id, byte[] payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) command;
        frame[2] = (byte) id;
        // frame[3], the high length byte, stays 0, so payloads here must be under 256 bytes.
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        // For example, a 25-byte frame goes out as bytes 0 to 20 and then 20 to 25.
        for (int from = 0; from < frame.length; from += 20) {
            rx.setValue(Arrays.copyOfRange(frame, from, Math.min(frame.length, from + 20)));
            manager.gattCallback.onCharacteristicChanged(null, rx);
        }
    }

    /** One frame, then handled. */
    private void receive(int command, int id, byte[] payload) {
        notify(command, id, payload);
        // The handler thread must parse first; only then does the main looper hold the deliveries
        // to run.
        shadowOf(manager.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receive(int command, int id, String text) {
        receive(command, id, text.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void aBatchIsOneFrameOfEachCommandUnderOneId() {
        manager.writeDeviceMode((byte) 3);
        receive(0x31, 1, "1");
        receive(0x32, 1, "2");
        // a new id drops the unfinished batch of id 1
        receive(0x33, 2, "3");
        // These five id-2 frames make up the only train batch, in arrival order. ASCII numbers
        // become floats, and the 0xC1 byte 9 becomes the voice.
        receive(0x34, 2, "1,2,3,4");
        receive(0xC1, 2, new byte[] {9});
        receive(0x31, 2, "5,6");
        receive(0x32, 2, "7.5");
        String train = "3: 33/2=[3.0] 34/2=[1.0, 2.0, 3.0, 4.0] c1/2=|9 31/2=[5.0, 6.0] 32/2=[7.5]";
        // Only one delivery arrives, under data type 3, and the partial batch for id 1 never shows
        // up.
        assertEquals(List.of(train), front);

        // hand mode: 0x11 keeps its first value only, and a frame that is not numbers is dropped
        manager.writeDeviceMode((byte) 1);
        // The hand batch is delivered under data type 1 and holds 35.0 only, with 99 gone and the
        // "x" frame left out.
        receive(0x11, 3, "35,99");
        receive(0x12, 3, "x");
        receive(0xC1, 3, new byte[] {2});
        receive(0x12, 3, "20.5,60,90");
        String hand = "1: 11/3=[35.0] c1/3=|2 12/3=[20.5, 60.0, 90.0]";
        assertEquals(List.of(train, hand), front);
        // The first-registered listener gets the same batches, in the same order, as the newest.
        assertEquals(front, back);
    }

    @Test
    public void batchesParsedBeforeTheMainThreadRunsAreEachDeliveredWhole() {
        // Six frames for ids 1 and 2 are queued before either looper runs, yet each id still comes
        // out as one whole batch.
        manager.writeDeviceMode((byte) 1);
        for (int id = 1; id <= 2; id++) {
            notify(0x11, id, (id * 10 + "").getBytes(StandardCharsets.US_ASCII));
            notify(0x12, id, "5".getBytes(StandardCharsets.US_ASCII));
            notify(0xC1, id, new byte[] {0});
        }
        shadowOf(manager.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1: 11/1=[10.0] 12/1=[5.0] c1/1=|0", "1: 11/2=[20.0] 12/2=[5.0] c1/2=|0"), front);
    }

    @Test
    public void aScanWithBluetoothOffStartsNothingAndTheNextOneRuns() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off, scanning stays false; once it is on, the same call starts a scan,
        // which is stopped so it does not outlast the test.
        manager.scan(null, null, 1000, 0);
        assertFalse(manager.scanning());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.scan(null, null, 1000, 0);
        assertTrue(manager.scanning());
        manager.stopScan();
    }

    @Test
    public void repliesAndPushesReachListenersUnderTheirDataTypes() {
        // Pairs of command and the data type the listeners receive it under. Payload byte i marks
        // each delivery, so the expected log begins 8:0, 9:1.
        int[][] all = {{0xA1, 8}, {0xA2, 9}, {0xA3, 4}, {0xA5, 10}, {0xB1, 11}, {0xB2, 7}, {0xB3, 6}};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            receive(all[i][0], 0, new byte[] {(byte) i});
            expected.add(all[i][1] + ":" + i);
        }
        assertEquals(expected, back);
        // 0xB4 and 0xB5 go to the newest listener only; a command without a case to none
        receive(0xB4, 0, new byte[] {1});
        // 0xB4 and 0xB5 are logged by front only, as 12:1 and 15:30, and 0xA4 reaches no listener
        // at all.
        receive(0xB5, 0, new byte[] {30});
        receive(0xA4, 0, new byte[] {5});
        assertEquals(expected, back);
        expected.addAll(List.of("12:1", "15:30"));
        assertEquals(expected, front);
    }
}
