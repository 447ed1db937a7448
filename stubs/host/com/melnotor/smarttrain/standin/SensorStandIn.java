/*
 * Stand-in for the cue sensor, an "EFOSEISEN_" Bluetooth LE device: a plain device on Robolectric's
 * Bluetooth shadows, not a rebuild of its firmware. It advertises its name with manufacturer data
 * 8999 (4 ASCII version characters, then the battery percent), accepts connections with the UART
 * service, decodes each command the app writes (frame 0xAA cmd id len_hi len_lo payload) and
 * answers it: mode 0xA1 [0], or [2] (illegal) for a mode asked before it holds valid settings;
 * settings 0xA2 [0] for the nine fields, [1] for an empty setting or while its caller makes it
 * refuse settings; update 0xA5 [0] above 20% charge, else [1]; rename 0xB2 [0], taking the name;
 * calibration start 0xB3 steps 0, 1, 2, 3, 7, 8, then 4 (done). It sends the sample batches,
 * pushes and link loss that its caller asks for, all computed from its inputs, and then drains the
 * app's main looper and BleManager's parse thread (settle).
 */
package com.melnotor.smarttrain.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.mimevio.bluetoothlib.BleManager;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class SensorStandIn {

    private static final UUID UART = UUID.fromString("8653000a-43e6-47b7-9cb0-5fc21d4ae340");
    private static final UUID TX = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID RX = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MANUFACTURER_ID = 8999;
    private static final int NOTIFICATION = 20;
    /** Calibration: front face, in progress, back, in progress, side, in progress, done. */
    private static final int[] CALIBRATION = {0, 1, 2, 3, 7, 8, 4};

    public final BluetoothDevice device;
    private final String version;
    private int battery;
    private boolean inRange = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic rx;
    private boolean linked;
    private boolean notifying;

    /** Last mode written: 0 none, 1 hand, 2 play, 3 train. */
    public int mode;
    /** Payload of the last settings command, one byte per field. */
    public byte[] setting;
    /** The sensor answers every settings command with a failure and keeps its setting. */
    public boolean refuseSettings;
    private byte batchId;

    /** Bluetooth must be on: the device is the adapter's remote device at that address. */
    public SensorStandIn(String address, String name, String version, int battery) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        this.version = version;
        this.battery = battery;
    }

    /** Out of range, every connection attempt fails with status 133. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public boolean isConnected() {
        return linked && !shadowOf(gatt).isClosed();
    }

    /** Sends one advertisement to every running scan; a connected sensor does not advertise. */
    public void advertise() {
        if (isConnected()) {
            return;
        }
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        adv.write(name.length + 1);
        adv.write(0x09);
        adv.write(name, 0, name.length);
        byte[] v = version.getBytes(StandardCharsets.US_ASCII);
        adv.write(v.length + 4);
        adv.write(0xFF);
        adv.write(MANUFACTURER_ID & 0xFF);
        adv.write(MANUFACTURER_ID >> 8);
        adv.write(v, 0, v.length);
        adv.write(battery);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50, 0);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A connect request from the app, on its calling thread; the answer comes on the main looper. */
    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        if (!inRange) {
            main.post(() -> appCallback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(tx);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // The shadow reports discovery and writes to this callback: the sensor sees them, then the app.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] command = c.getValue().clone();
                appCallback.onCharacteristicWrite(g, c, status);
                main.post(() -> onCommand(command));
            }
        });
        main.post(() -> {
            gatt = newGatt;
            app = appCallback;
            rx = notify;
            notifying = false;
            linked = true;
            appCallback.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    private void onCommand(byte[] frame) {
        if (frame.length < 5 || frame[0] != (byte) 0xAA) {
            return;
        }
        byte[] p = Arrays.copyOfRange(frame, 5, 5 + (((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF)));
        switch (frame[1] & 0xFF) {
            case 0xA1:
                if (p[0] != 0 && (setting == null || setting.length != 9)) {
                    send(0xA1, 0, 2);
                    break;
                }
                mode = p[0];
                send(0xA1, 0, 0);
                break;
            case 0xA2:
                if (!refuseSettings) {
                    setting = p;
                }
                send(0xA2, 0, p.length == 9 && !refuseSettings ? 0 : 1);
                break;
            case 0xA5:
                // The update needs more than 20% charge.
                send(0xA5, 0, battery > 20 ? 0 : 1);
                break;
            case 0xB2:
                shadowOf(device).setName(new String(p, StandardCharsets.US_ASCII));
                send(0xB2, 0, 0);
                break;
            case 0xB3:
                if (p[0] == 0) {
                    for (int step : CALIBRATION) {
                        send(0xB3, 0, step);
                    }
                }
                break;
        }
    }

    /**
     * One sample batch of the current mode: one series per sample command in command order (hand
     * 0x11-0x12, play 0x21-0x26, train 0x31-0x34), each sent as comma-separated ASCII floats, then
     * the voice code as 0xC1, all under a new id. The app then handles the batch.
     */
    public void stroke(int voice, float[]... series) {
        if (mode < 1 || mode > 3) {
            throw new IllegalStateException("the sensor is in no mode");
        }
        batchId = (byte) (batchId % 100 + 1);
        for (int i = 0; i < series.length; i++) {
            StringBuilder text = new StringBuilder();
            for (float value : series[i]) {
                text.append(text.length() == 0 ? "" : ",").append(value);
            }
            send(mode * 16 + 1 + i, batchId, text.toString().getBytes(StandardCharsets.US_ASCII));
        }
        send(0xC1, batchId, voice);
        settle();
    }

    public void pushBattery(int percent) {
        battery = percent;
        push(0xA3, percent);
    }

    /** 0xB1: 0 is a sensor fault, other codes a numbered fault. */
    public void pushFault(int code) {
        push(0xB1, code);
    }

    /** 0xB4: 1 is an illegal setting, other codes a numbered error. */
    public void pushError(int code) {
        push(0xB4, code);
    }

    /** 0xB5: the sensor makes the app wait this many seconds. */
    public void pushWait(int seconds) {
        push(0xB5, seconds);
    }

    private void push(int command, int value) {
        send(command, 0, value);
        settle();
    }

    /**
     * The link is lost with this status (8 a timeout, 19 the sensor ended it) and the sensor leaves
     * its mode; the app may connect again.
     */
    public void dropLink(int status) {
        linked = false;
        mode = 0;
        app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        settle();
    }

    private void send(int command, int id, int value) {
        send(command, id, new byte[] {(byte) value});
    }

    /** One frame, in notifications of at most 20 bytes; nothing while unlinked or unsubscribed. */
    private void send(int command, int id, byte[] payload) {
        if (!isConnected() || !notifying) {
            return;
        }
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) command;
        frame[2] = (byte) id;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        for (int from = 0; from < frame.length; from += NOTIFICATION) {
            rx.setValue(Arrays.copyOfRange(frame, from, Math.min(frame.length, from + NOTIFICATION)));
            app.onCharacteristicChanged(gatt, rx);
        }
    }

    /** Runs the app's main looper and its parse thread until neither has work due. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ShadowLooper worker = shadowOf(BleManager.getDefault().handlerThread.getLooper());
        do {
            main.idle();
            worker.idle();
        } while (!main.isIdle());
    }
}
