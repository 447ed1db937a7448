/*
 * Singleton that runs one Bluetooth device session: it finds devices by classic discovery or a BLE
 * scan, chosen by the mode passed to init, opens a single GATT connection, turns on notifications
 * from a fixed service and writes commands to it. Notification bytes go from gattCallback to a
 * HandlerThread, where PaseDataUtil turns them into GearEntity objects; a switch on the command
 * byte either forwards a result straight to the listeners or gathers parsed float values into
 * per-mode batches that are delivered once full. Listener callbacks are moved to the main thread
 * by runOnUiThread, while the connection state (isConnecting, connected, bluetoothGatt,
 * mBluetoothDevice) is read and written from binder, main and worker threads. init must be called
 * once before any other method, and close ends the session and stops the worker thread.
 */
package com.mimevio.bluetoothlib;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.bean.FloatCommandBean;
import com.mimevio.bluetoothlib.parsedata.GearEntity;
import com.mimevio.bluetoothlib.parsedata.PaseDataUtil;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;
import com.mimevio.bluetoothlib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BleManager {
    private static final String TAG = BleManager.class.getSimpleName();
    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;

    public static final int CLASS_SCAN = 0;
    public static final int BLE_SCAN = 1;
    /**
     * Set only by init; scan, stopScan, the listener methods and the receiver methods all branch
     * on it, with CLASS_SCAN meaning classic discovery through bluetoothReciver and any other
     * value meaning the BLE scanner.
     */
    public int mode;

    /**
     * True only from the start of a BLE scan until stopScan; classic discovery never sets it.
     */
    private boolean isScanning = false;
    /**
     * Bound to the main looper: listener deliveries, the scan timeout and the delayed connection
     * and settings steps all run through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Newest first, since setBleActionListener inserts at index 0; callbacks meant for one
     * listener take index 0 or the first non-null entry.
     */
    private List<BleActionListener> bleActionListeners = new ArrayList<>();

    public static final int REQUEST_PERMISSION_LOCATION_OPEN = 999;
    public static final int REQUEST_PERMISSION_LOCATION_CODE = 888;
    private String[] locations = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final UUID BASE_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID BLE_UUID_UARTS_SERVICE = UUID.fromString("8653000a-43e6-47b7-9cb0-5fc21d4ae340");//蓝牙uart服务
    private static final UUID BLE_UUID_UARTS_TX_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");//发送数据特征
    private static final UUID BLE_UUID_UARTS_RX_CHARACTERISTIC = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");//接收数据特征
    /**
     * Written with ENABLE_NOTIFICATION_VALUE after service discovery so the device starts sending
     * notifications on the receive characteristic.
     */
    private static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Target of the current or last connection: set by connect, cleared by disconnect, and reused
     * by reConnect and by the status-133 retry.
     */
    public BluetoothDevice mBluetoothDevice;
    /**
     * isConnecting and connected are written from the binder callback thread, the main thread and
     * callers of connect; isConnecting also makes connect and reConnect return early while an
     * attempt runs.
     */
    public boolean isConnecting;
    public boolean connected;
    private BluetoothGatt bluetoothGatt;
    /**
     * Name override returned by getNewDeviceName; connect resets it to the device's own name.
     */
    private String newDeviceName;

    private PaseDataUtil paseDataUtil;

    /**
     * Receives every raw notification chunk, before and whether or not parsing yields an entity.
     */
    private OriginDataListener originDataListener;

    /**
     * Counts quick retries after status 133; capped at 10 and reset to 0 once a connection
     * callback passes the status check.
     */
    private int reConnectCount = 0;
    private boolean isRetry = false;

    //InstanceHolder模式创建单例 (静态内部类)
    private static class SingletonHolder {
        /**
         * Created on the first getDefault call, because the JVM initializes the holder class only
         * on first use and does so once even when several threads call getDefault together.
         */
        private static final BleManager INSTANCE = new BleManager();//单例对象
    }

    private BleManager() {
    }

    //获取单例对象
    public static BleManager getDefault() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run once before any other call: it sets the adapter, parser and worker handler that
     * scanning, connecting and onCharacteristicChanged rely on. A second call would start
     * handlerThread again, which Thread rejects with an exception.
     */
    public void init(Context context, int mode) {
        Log.e(TAG, "初始化--->init");
        this.mContext = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        paseDataUtil = new PaseDataUtil();
        this.mode = mode;
        if (mode == CLASS_SCAN) {
            // The receiver exists only in classic mode, and the unregister paths check the same
            // mode.
            initReceviver();
        }

        // Parsing runs on this single thread, so chunks are handled one at a time in the order
        // onCharacteristicChanged posted them.
        handlerThread.start();
       workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the byte array read from the characteristic in
                // onCharacteristicChanged.
                byte[] chunk = (byte[]) msg.obj;
                Log.e(TAG, "HandlerThread length : " + chunk.length);
                if(originDataListener !=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            originDataListener.receiveData(chunk);
                        }
                    });
                }
                // Each chunk is fed to addData; a null result leaves nothing to dispatch for this
                // chunk.
                final GearEntity gearEntity = paseDataUtil.addData(chunk, chunk.length);
                if (gearEntity == null) {
                    return;
                }
                // Parse errors, such as non-numeric text reaching Float.parseFloat or an empty
                // apValue read at index 0, are caught below, so the entity is dropped with only a
                // log line.
                try {
                    // A command with no case is dropped.
                    switch (gearEntity.command) {
                        // Direct-forward cases like this one pass the raw chunk, a fixed type
                        // number and apValue to receiveData; they differ in that number and, for
                        // 0xB4 and 0xB5, in reaching a single listener.
                        case (byte)0xA5:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 10, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case 0x11://空动模式数据
                        case 0x12:
                            // apValue holds ASCII text of comma-separated numbers. Example:
                            // "1.5,2.0,3.0" gives [1.5] for 0x11, since the loop stops after the
                            // first value, and [1.5, 2.0, 3.0] for 0x12.
                            String[] handValues = getValueString(gearEntity.apValue);
                            List<Float> handModeList = new ArrayList<>();
                            for (String s : handValues) {
                                //空动实时模式只去第一个
                                if (gearEntity.command == 0x11) {
                                    handModeList.add(Float.parseFloat(s));
                                    break;
                                } else {
                                    handModeList.add(Float.parseFloat(s));
                                }
                            }
                            FloatCommandBean handBean = new FloatCommandBean(gearEntity.command, gearEntity.id, handModeList);
                            // Both hand commands share handList with batch mode 1, so three beans
                            // with the same id are delivered together.
                            toAddData(gearEntity.id, handBean, handList, 1);
                            break;
                        case 0x21://单次模式
                        case 0x22:
                        case 0x23:
                        case 0x24:
                        case 0x25:
                        case 0x26:
                            // Every value is kept; these six commands share playList, which is
                            // delivered in groups of seven.
                            String[] playValues = getValueString(gearEntity.apValue);
                            List<Float> playModeList = new ArrayList<>();
                            for (String s : playValues) {
                                playModeList.add(Float.parseFloat(s));
                            }
                            FloatCommandBean playBean = new FloatCommandBean(gearEntity.command, gearEntity.id, playModeList);
                            toAddData(gearEntity.id, playBean, playList, 2);
                            break;
                        case 0x31:
                        case 0x32:
                        case 0x33:
                        case 0x34:
                            // Training commands share trainList, which is delivered in groups of
                            // five.
                            String[] trainValues = getValueString(gearEntity.apValue);
                            List<Float> trainModeList = new ArrayList<>();
                            for (String s : trainValues) {
                                trainModeList.add(Float.parseFloat(s));
                            }
                            FloatCommandBean trainBean = new FloatCommandBean(gearEntity.command, gearEntity.id, trainModeList);
                            toAddData(gearEntity.id, trainBean, trainList, 3);
                            break;
                        case (byte) 0xA1:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 8, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xA2:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 9, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xA3:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 4, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xB2:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 7, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xB3:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 6, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xB4:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 12, gearEntity.apValue);
                                            // The break stops after the first non-null listener,
                                            // so only the most recently added one receives the
                                            // 0xB4 result.
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xB5:
                            Log.e(TAG, "收到0xB5指令，系统等待：" + gearEntity.apValue[0]);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 15, gearEntity.apValue);
                                            // As with 0xB4, only the most recently added non-null
                                            // listener receives this result.
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                        case (byte) 0xB1:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.receiveData(chunk, 11, gearEntity.apValue);
                                        }
                                    }
                                }
                            });
                            break;

                        case (byte) 0xC1:
                            // 0xC1 has no list of its own: it joins the batch for the mode last
                            // sent through writeDeviceMode, carrying only apValue[0]. With
                            // devicesMode still 0, or any value other than 1, 2 or 3, it is
                            // dropped.
                            if (devicesMode == 1) {
                                FloatCommandBean voiceBean = new FloatCommandBean(gearEntity.command, gearEntity.id, gearEntity.apValue[0]);
                                toAddData(gearEntity.id, voiceBean, handList, 1);
                            }
                            if (devicesMode == 2) {
                                FloatCommandBean voiceBean = new FloatCommandBean(gearEntity.command, gearEntity.id, gearEntity.apValue[0]);
                                toAddData(gearEntity.id, voiceBean, playList, 2);
                            }
                            if (devicesMode == 3) {
                                FloatCommandBean voiceBean = new FloatCommandBean(gearEntity.command, gearEntity.id, gearEntity.apValue[0]);
                                toAddData(gearEntity.id, voiceBean, trainList, 3);
                            }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "数据解析异常");
                }
            }
        };

    }

    /**
     * Gathers beans into batchList and delivers them once the list reaches the size for dataMode.
     * The list holds one id at a time: a bean whose id differs from the first entry discards what
     * was gathered. Example for dataMode 1: ids 5, 5, 6 leave only the id-6 bean; two further
     * distinct id-6 beans make three, and that batch is delivered.
     */
    private void toAddData(byte id, FloatCommandBean floatCommandBean, List<FloatCommandBean> batchList, int dataMode) {
        if (batchList.size() != 0) {
            if (batchList.get(0).id != id) {
                batchList.clear();
            }
        }

//同模式需要加控制 保证数据一一对应
        if (!batchList.contains(floatCommandBean)) {
            batchList.add(floatCommandBean);
        } else {
            batchList.clear();
            batchList.add(floatCommandBean);
        }

        // Batch sizes: 3 for mode 1 (handList), 7 for mode 2 (playList), 5 for any other mode
        // (trainList).
        int batch = 5;
        if (dataMode == 1) {
            batch = 3;
        } else if (dataMode == 2) {
            batch = 7;
        } else {
            batch = 5;
        }
        // Testing for equality is enough because each add is followed by this check and a full
        // list is cleared, so the list never grows past the batch size.
        if (batchList.size() == batch) {
            // Listeners get a copy, taken and cleared here on the parse thread, so the next
            // batch cannot reach the list before the main thread delivers this one.
            ArrayList delivered = new ArrayList(batchList);
            batchList.clear();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    for (BleActionListener bleActionListener : bleActionListeners) {
                        if (bleActionListener != null) {
                            // Arguments are the shared data array, the batch mode and the copied
                            // beans.
                            bleActionListener.receiveData(data, dataMode, delivered);
                        }
                    }
                }
            });
        }

    }

    /**
     * Decodes the bytes as ASCII and splits on commas; text with no comma becomes a one-element
     * array. String.split drops trailing empty strings, so "1,2," yields two values, while empty
     * input yields one empty string that Float.parseFloat later rejects.
     */
    public String[] getValueString(byte[] bytes) throws Exception {
        String str = new String(bytes, "ascii");
        String[] values = null;
        if (str.contains(",")) {
            values = str.split(",");
        } else {
            values = new String[]{str};
        }
        return values;
    }

    /**
     * Inserting at the front makes the newest listener the one that single-target callbacks reach.
     * In classic mode the listener is also handed to the receiver.
     */
    public void setBleActionListener(BleActionListener bleActionListener) {
        bleActionListeners.add(0, bleActionListener);
        if (bluetoothReciver != null && mode == CLASS_SCAN) {
            bluetoothReciver.setCallback(bleActionListener);
        }
    }

    public void setOriginDataListener(OriginDataListener originDataListener) {
        this.originDataListener = originDataListener;
    }

    public void removeOriginDataListener() {
        this.originDataListener = null;
    }


    /**
     * In classic mode the listener is also detached from the receiver.
     */
    public void removeBleActionListener(BleActionListener bleActionListener) {
        bleActionListeners.remove(bleActionListener);
        if (bluetoothReciver != null && mode == CLASS_SCAN) {
            bluetoothReciver.removeCallback(bleActionListener);
        }
    }

    /**
     * Removes the entry at the end, which, because setBleActionListener inserts at the front, is
     * the oldest listener still registered.
     */
    public void removeLastListener() {
        if (bleActionListeners.size() > 0) {
            BleActionListener bleActionListener = bleActionListeners.remove(bleActionListeners.size() - 1);
            if (bluetoothReciver != null && mode == CLASS_SCAN) {
                bluetoothReciver.removeCallback(bleActionListener);
            }
        }
    }

    public BluetoothReciver bluetoothReciver;

    /**
     * One receiver instance is registered for four actions; a single unregisterReceiver call
     * removes all four.
     */
    private void initReceviver() {
        bluetoothReciver = new BluetoothReciver();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        mContext.registerReceiver(bluetoothReciver, filter);
        //注册扫描开启结束的配接器
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        mContext.registerReceiver(bluetoothReciver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(bluetoothReciver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(bluetoothReciver, filter);
    }

    public void unRegistReceviver() {
        if (bluetoothReciver != null && mode == CLASS_SCAN) {
            mContext.unregisterReceiver(bluetoothReciver);
        }
    }

    /**
     * A null adapter means the device has no Bluetooth; isBluetoothOpen and the other adapter
     * calls assume this returned true.
     */
    public boolean isSupportBluetooth() {
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isBluetoothOpen() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Copies the adapter's bonded set into a new list, in the set's iteration order.
     */
    public List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> bondedDevices = new ArrayList<BluetoothDevice>();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            bondedDevices.add(device);
        }
        return bondedDevices;
    }


    /**
     * Returns true only when the system enable prompt was launched, and false when there is no
     * adapter or Bluetooth is already on. The class lock makes concurrent callers check and launch
     * one at a time.
     */
    public boolean enableBluetooth(Activity activity) {
        synchronized (BleManager.class) {
            if (bluetoothAdapter == null) {
                BleLogger.e(TAG, "false. your device does not support bluetooth. ");
                return false;
            }
            if (bluetoothAdapter.isEnabled()) {
                BleLogger.d(TAG, "false. your device has been turn on bluetooth.");
                return false;
            }
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivity(btIntent);
            return true;
        }
    }

    /**
     * Same checks as above; the user's answer reaches the activity's onActivityResult under
     * requestCode.
     */
    public boolean enableBluetooth(Activity activity, int requestCode) {
        synchronized (BleManager.class) {
            if (bluetoothAdapter == null) {
                BleLogger.e(TAG, "false. your device does not support bluetooth. ");
                return false;
            }
            if (bluetoothAdapter.isEnabled()) {
                BleLogger.d(TAG, "false. your device has been turn on bluetooth.");
                return false;
            }
            Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(btIntent, requestCode);
            return true;
        }
    }

    /**
     * Returns true when a disable was requested, false when Bluetooth was already off.
     */
    public boolean disableBluetooth() {
        synchronized (BleManager.class) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                return true;
            }
            BleLogger.e(TAG, "false. your device has been turn off Bluetooth.");
            return false;
        }
    }


    public static boolean isAndroidMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the runnable runs at once, before this returns; from any other thread it
     * is queued on the main looper and runs later.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isAndroidMainThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }


    /**
     * Classic mode cancels any running discovery and starts a new one; its results and end are
     * reported through bluetoothReciver, and no stop timer is posted. In BLE mode, time is the
     * scan length in milliseconds and reportDelay the ScanSettings report delay; a nonzero delay
     * makes the platform batch results into onBatchScanResults instead of onScanResult.
     */
    public void scan(Activity activity, List<String> names, int time, int reportDelay) {
        if (mode == CLASS_SCAN) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            BleLogger.d(TAG, "bluetooth le scanning...");
            bluetoothAdapter.startDiscovery();
        } else {
            // A call made while a BLE scan is running is ignored, including its new filters and
            // timeout, and so is one while Bluetooth is off (there is no scanner then).
            if (isScanning || !bluetoothAdapter.isEnabled()) {
                return;
            }
            // Below API 21 the BLE scanner API does not exist, so no scan starts and isScanning
            // stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isScanning = true;
                // Fetched once and kept for later scans and for stopScan.
                if (bLEScanner == null) {
                    bLEScanner = bluetoothAdapter.getBluetoothLeScanner();
                }
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(reportDelay)
                        .build();

                List<ScanFilter> scanFilters = new ArrayList<>();
                // 加过滤条件
                if (names != null) {
                    // Each name becomes an exact device-name filter, and the platform reports a
                    // device matching any one of them. Null names leave the filter list empty,
                    // which matches all devices.
                    for (String n : names) {
                        ScanFilter scanFilter = new ScanFilter.Builder()
                                .setDeviceName(n)
                                .build();
                        scanFilters.add(scanFilter);
                    }
                }
                // Cleared at each scan, so getScanResult later finds only devices seen in the most
                // recent scan.
                resultList.clear();
                bLEScanner.startScan(scanFilters, scanSettings, mScanCallback);
            }
            // Stops the scan one millisecond after the requested time. Below API 21 no scan
            // starts, but this timer is still posted. stopScan removes it (token mScanCallback), so
            // it cannot stop a later scan.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, mScanCallback, SystemClock.uptimeMillis() + time + 1);
        }


    }

    ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Devices without an advertised name are skipped before the name check.
            if (result.getDevice().getName() == null) {
                return;
            }

            // Only names containing this fixed text pass. Listeners get every such result, repeats
            // for the same device included, while resultList keeps one entry per address, replaced
            // in place by the latest result.
            if (result.getDevice().getName().contains("EFOSEISEN_")) {
                if (bleActionListeners.size() > 0) {
                    for (BleActionListener bleActionListener : bleActionListeners) {
                        if (bleActionListener != null) {
                            bleActionListener.scanResult(result.getDevice(), result);
                        }
                    }
                }
                int ret = isContainIndex(result.getDevice(), resultList);
                if (ret == -1) {
                    resultList.add(result);
                } else {
                    resultList.set(ret, result);

                }
            }
        }


        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            BleLogger.e(TAG, "bluetooth le scan failed.扫描太频繁");
        }
    };


    /**
     * Linear search by MAC address that returns the position of the first match or -1. Example:
     * with devices A and B stored, B gives 1 and an unseen C gives -1.
     */
    private int isContainIndex(BluetoothDevice dev, List<ScanResult> list) {
        boolean ret = false;
        int index = 0;
        for (ScanResult scanResult : list) {
            if (dev.getAddress().equals(scanResult.getDevice().getAddress())) {
                ret = true;
                break;
            }
            index++;
        }
        if (!ret) {
            index = -1;
        }
        return index;
    }

    /**
     * Same address search as isContainIndex, but it returns the stored ScanResult or null;
     * onServicesDiscovered uses it to read the connected device's last advertisement.
     */
    private ScanResult getScanResult(BluetoothDevice dev, List<ScanResult> list) {
        boolean ret = false;
        int index = 0;
        for (ScanResult scanResult : list) {
            if (dev.getAddress().equals(scanResult.getDevice().getAddress())) {
                ret = true;
                break;
            }
            index++;
        }
        if (!ret) {
            return null;
        } else {
            return list.get(index);
        }
    }


    /**
     * Null until the first BLE scan on API 21 or above.
     */
    private BluetoothLeScanner bLEScanner;
    private List<ScanResult> resultList = new ArrayList<>();


    /**
     * Classic discovery, which leaves isScanning false and reports its end through the receiver,
     * is cancelled whenever it runs. Otherwise this only acts while isScanning is true, so
     * scanFinish reaches listeners once per scan.
     */
    public void stopScan() {
        if (mode == CLASS_SCAN && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (isScanning) {
            isScanning = false;
            mHandler.removeCallbacksAndMessages(mScanCallback);
            if (mode == CLASS_SCAN) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
            } else if (bluetoothAdapter.isEnabled()) {
                if (bLEScanner != null) {
                    bLEScanner.stopScan(mScanCallback);
                }
            }
            if (bleActionListeners.size() > 0) {
                for (BleActionListener bleActionListener : bleActionListeners) {
                    if (bleActionListener != null) {
                        bleActionListener.scanFinish();
                    }
                }
            }
            BleLogger.e(TAG, "bluetooth le scan has stop.");
        }

    }

    public boolean scanning() {
        return isScanning;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Null while not connected, even though mBluetoothDevice may still hold the last target.
     */
    public BluetoothDevice getConnectedDevice() {
        return connected ? mBluetoothDevice : null;
    }

    public void setNewDeviceName(String name) {
        this.newDeviceName = name;
    }

    /**
     * Order of preference: the name set through setNewDeviceName or connect, then the current
     * device's own name, then an empty string.
     */
    public String getNewDeviceName() {
        return newDeviceName == null ? mBluetoothDevice != null ? mBluetoothDevice.getName() : "" : newDeviceName;
    }


    /**
     * A call while an attempt is in progress returns true without changing the target. Otherwise
     * the target and name are replaced before the null check, so a null device clears them and
     * returns false. Any earlier client is closed first, so only one BluetoothGatt is live. The
     * link is always requested with autoConnect false, whatever the argument is, and true means
     * only that the request was made.
     */
    public boolean connect(boolean autoConnect, BluetoothDevice device) {
        if (isConnecting) {
            return true;
        }
        this.mBluetoothDevice = device;
        this.newDeviceName = device != null ? device.getName() : null;
        if (mBluetoothDevice == null) {
            return false;
        }
        isConnecting = true;
        if (bluetoothGatt != null) {
            BleLogger.e(TAG, "The BluetoothGatt already exist, set it close() and null.");
            bluetoothGatt.close();
            bluetoothGatt = null;
            connected = false;
        }
        // From API 23, TRANSPORT_LE asks for an LE link even to dual-mode devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, gattCallback);
        }
        return true;
    }

    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(TAG, "device connect :" + status);
            // Status 0 and status 8, and any status on a connected link (a lost link, such as 19 when
            // the sensor ends it), go on to the state handling below. Any other status closes the
            // client and returns without telling listeners.
            if (status != BluetoothGatt.GATT_SUCCESS && status != 8 && !connected) {
                // Cleared before the retry below, because connect returns at once while
                // isConnecting is true.
                isConnecting = false;
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
                // The quick retry only runs when connectFailTime is 1, so failures during
                // reConnect attempts, which raise it to 2 or more, are not retried this way. After
                // 10 retries the counter resets and nothing more is tried.
                if (status == 133 && connectFailTime == 1) {
                    if (reConnectCount < 10) {
                        reConnectCount++;
                        Log.e(TAG, "错误133 重连次数---->" + reConnectCount);
                        if (mBluetoothDevice != null) {
                            connect(false, mBluetoothDevice);
                        }
                    } else {
                        isConnecting = false;
                        reConnectCount = 0;
                    }
                }
                return;
            }
            reConnectCount = 0;

            if (newState == BluetoothGatt.STATE_CONNECTED) {
                BleLogger.e(TAG, "device connect success!");
                // This callback runs on a binder thread; scans are stopped and reported on the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                    }
                });
                // Waits 1000 ms before reporting the connection and starting service discovery.
                // Discovery is skipped while bonding is in progress. A link lost, closed or replaced
                // in the meantime (its handling clears isConnecting) is not reported.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt != bluetoothGatt || !isConnecting) {
                            return;
                        }
                        isConnecting = false;
                        connected = true;
                        // Resetting to 1 gives reConnect a fresh budget of three attempts and
                        // re-arms the status-133 retry.
                        connectFailTime = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bleActionListeners.size() > 0) {
                                    for (BleActionListener bleActionListener : bleActionListeners) {
                                        if (bleActionListener != null) {
                                            bleActionListener.connectedSuccess(mBluetoothDevice);
                                        }
                                    }
                                }
                            }
                        });

                        if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                            if (bluetoothGatt != null) {
                                bluetoothGatt.discoverServices();
                            }
                        }
                    }
                }, 1000);


            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // Both branches post the same notice: only the newest listener hears
                // connectedLost, whether or not an attempt was in progress.
                if (!isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bleActionListeners.size() > 0) {
                                // 只通知最前面的监听
                                BleActionListener bleActionListener = bleActionListeners.get(0);
                                if (bleActionListener != null) {
                                    bleActionListener.connectedLost();
                                }
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bleActionListeners.size() > 0) {
                                BleActionListener bleActionListener = bleActionListeners.get(0);
                                if (bleActionListener != null) {
                                    bleActionListener.connectedLost();
                                }
                            }
                        }
                    });
                }
                BleLogger.e(TAG, "device connect disconnect.");
                isConnecting = false;
                connected = false;
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                BleLogger.e(TAG, "device connecting!");
                // Every listener hears connecting, unlike connectedLost and connectedFail, which
                // go to the newest listener only.
                isConnecting = true;
                connected = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bleActionListeners.size() > 0) {
                            for (BleActionListener bleActionListener : bleActionListeners) {
                                if (bleActionListener != null) {
                                    bleActionListener.connecting();
                                }
                            }
                        }
                    }
                });
            } else {
                // Any other state reports connectedFail to the newest listener, and only when no
                // attempt was in progress.
                if (!isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bleActionListeners.size() > 0) {
                                BleActionListener bleActionListener = bleActionListeners.get(0);
                                if (bleActionListener != null) {
                                    bleActionListener.connectedFail();
                                }
                            }
                        }
                    });
                }
                isConnecting = false;
                connected = false;
                BleLogger.e(TAG, "device connect fail!");
            }
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On success, notifications are turned on for the receive characteristic:
            // setCharacteristicNotification enables local delivery, and the descriptor write asks
            // the device to send them.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> serviceList = gatt.getServices();
                for (BluetoothGattService service : serviceList) {
                    Log.i(TAG, "Service UUID Found: " + service.getUuid().toString());
                }
                BluetoothGattService gattService = gatt.getService(BLE_UUID_UARTS_SERVICE);
                if (gattService != null) {
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BLE_UUID_UARTS_RX_CHARACTERISTIC);
                    if (gatt.setCharacteristicNotification(characteristic, true)) {
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                                UUID.fromString(DESCRIPTOR_UUID));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }

                Log.e(TAG, "serviceList.size-------->" + serviceList.size());
                // Gson returns null for a null or empty string, so deviceSetting is null when no
                // settings were stored.
                String json = SPUtils.getInstance(BaseConstan.NAME).getString(BaseConstan.DEVICE_SETTING);
                final DeviceSetting deviceSetting = new Gson().fromJson(json, DeviceSetting.class);

                // 广播厂商数据的前4字节作为设备版本保存
                ScanResult scanResult = getScanResult(mBluetoothDevice, resultList);
                // scanResult is null when the device was not seen in the last BLE scan, for
                // example after classic discovery; the stored version is then left as it was.
                if (scanResult != null && scanResult.getScanRecord() != null) {
                    byte[] manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
                    if (manufacturerData != null) {
                        // Only data longer than four bytes is used. Example: six bytes store their
                        // first four as ASCII text, while exactly four bytes store nothing.
                        if (manufacturerData.length > 4) {
                            byte[] versionBytes = new byte[4];
                            for (int j = 0; j < 4; j++) {
                                versionBytes[j] = manufacturerData[j];
                            }
                            String version = "";
                            try {
                                version = new String(versionBytes, "ascii");
                                SPUtils.getInstance(BaseConstan.NAME).put(BaseConstan.DEVICE_VERSION, version);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The 800 ms wait leaves time for the descriptor write to finish; Android's GATT
                // client refuses a new operation while another is pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
                    }
                }, 800);
            } else {
                BleLogger.e(TAG, "device connect status != BluetoothGatt.GATT_SUCCESS");
            }
            // Cleared whatever the status, so a failed discovery does not leave connect and
            // reConnect blocked.
            isConnecting = false;
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(TAG, "length:" + characteristic.getValue().length);

            // Message.obtain reuses a pooled message; the worker reads only obj.
            Message message = Message.obtain();
            message.what = 0;
            message.obj = characteristic.getValue();
            // workerHandler exists only after init, so a connection must not be opened before
            // init.
            workerHandler.sendMessage(message);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, mtu + " Mtu change success , status: " + status);
            } else {
                Log.e(TAG, mtu + " Mtu change fail , status: " + status);
            }
        }
    };


    /**
     * Reads the int stored under "mode": -1 only resets connectFailTime, and any other value calls
     * reConnect, which stops by itself after three attempts.
     */
    Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            int storedMode = SPUtils.getInstance(BaseConstan.NAME).getInt("mode");
            if (storedMode == -1) {
                connectFailTime = 1;
            } else {
                reConnect();
            }
        }
    };
    /**
     * Starts at 1; each reConnect raises it, and no attempt is made once it exceeds 3, so the
     * values 1, 2 and 3 allow three tries. A successful connection sets it back to 1.
     */
    public int connectFailTime = 1;
    /**
     * Last mode passed to writeDeviceMode, 0 until then; it picks the batch list for 0xC1
     * entities.
     */
    private int devicesMode = 0;

    /**
     * Returns without acting when there is no target, while connecting or connected, or after
     * three tries. Otherwise it shows a toast, closes any existing client and opens a new one the
     * same way connect does.
     */
    public void reConnect() {
        if (mBluetoothDevice == null || isConnecting || connected || connectFailTime > 3) {
            return;
        }
        Log.e(TAG, "正在尝试重连" + connectFailTime);
        ToastUtils.showLong("正在尝试重连" + connectFailTime);

        connectFailTime++;
        isConnecting = true;
        connected = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, gattCallback);
        }
    }

    public void writeDeviceMode(byte mode) {
        // Stored before the write, so 0xC1 routing follows the new mode even if the write fails.
        this.devicesMode = mode;
        writeCharacteristicQueue(WriteDataUtil.setModeCommand(mode));
    }

    /**
     * Each call writes at once with WRITE_TYPE_NO_RESPONSE; nothing here waits for an earlier
     * write. When the client, service or characteristic is missing, the first non-null listener
     * gets writeFail along with a toast, and nothing is sent.
     */
    public void writeCharacteristicQueue(byte[] command) {
        if (bluetoothGatt == null) {
            Log.e(TAG, "bluetoothGatt 为空~");
            for (BleActionListener bleActionListener : bleActionListeners) {
                if (bleActionListener != null) {
                    bleActionListener.writeFail("bluetoothGatt 为空~");
                    ToastUtils.showShort("蓝牙Gatt为空，请断开蓝牙重新连接");
                    break;
                }
            }
            return;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(BLE_UUID_UARTS_SERVICE);
        if (gattService == null) {
            for (BleActionListener bleActionListener : bleActionListeners) {
                if (bleActionListener != null) {
                    bleActionListener.writeFail("蓝牙服务uuid不对");
                    ToastUtils.showShort("获取蓝牙服务失败，请断开蓝牙重新连接");
                    break;
                }
            }
            Log.e(TAG, "蓝牙服务uuid不对");
            return;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BLE_UUID_UARTS_TX_CHARACTERISTIC);
        if (characteristic == null) {
            for (BleActionListener bleActionListener : bleActionListeners) {
                if (bleActionListener != null) {
                    bleActionListener.writeFail("write 特征值不对");
                    ToastUtils.showShort("蓝牙写入特征值不正确");
                    break;
                }
            }
            Log.e(TAG, "write 特征值不对");
            return;
        }

        Log.e(TAG, "发送指令");
        characteristic.setValue(command);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    public static final int MANUFACTURER_ID = 8999;

    /**
     * Does nothing if no client exists. Clearing mBluetoothDevice keeps reConnect and the
     * status-133 retry from reaching this device again. Because close follows disconnect at once,
     * gattCallback may never report this disconnect, so the flags are cleared here.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            connected = false;
            isConnecting = false;
            bluetoothGatt = null;
            mBluetoothDevice = null;
        }
    }

    /**
     * Calls BluetoothGatt's non-public refresh method by reflection; any exception, or no client,
     * gives false.
     */
    public boolean refreshGattCache() {
        boolean ret = false;
        try {
            if (bluetoothGatt != null) {
                final Method refresh = BluetoothGatt.class.getMethod("refresh");
                if (refresh != null) {
                    refresh.setAccessible(true);
                    ret = (Boolean) refresh.invoke(bluetoothGatt);
                }
            }

        } catch (Exception e) {
        }
        Log.e(TAG, "清除蓝牙缓存 : " + ret);
        return ret;
    }


    /**
     * Batch buffers filled on the worker thread by toAddData, one per data mode; each holds beans
     * of a single id at a time.
     */
    public List<FloatCommandBean> handList = new ArrayList<>();
    public List<FloatCommandBean> playList = new ArrayList<>();
    public List<FloatCommandBean> trainList = new ArrayList<>();

    /**
     * Passed as the first argument of batch deliveries from toAddData.
     */
    public byte[] data = new byte[200];

    /**
     * Started by init and quit by close; its looper runs workerHandler.
     */
    public HandlerThread handlerThread = new HandlerThread("handlerThread");

    private Handler workerHandler;


    /**
     * Listeners are cleared first, so nothing done during shutdown reaches them.
     * handlerThread.quit drops any chunks still queued for parsing.
     */
    public void close() {
        isScanning = false;
        bleActionListeners.clear();
        disconnect();
        if (mode == CLASS_SCAN) {
            mContext.unregisterReceiver(bluetoothReciver);
        }
        handlerThread.quit();
    }
}
