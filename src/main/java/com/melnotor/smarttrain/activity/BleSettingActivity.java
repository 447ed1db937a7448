/*
 * Lists nearby BLE devices and lets the user connect to one or drop the current connection. toScan
 * checks Bluetooth support, Bluetooth power, location permission and, on Android 7 and up, the
 * location service before startScan clears the lists and starts a timed scan. The permission
 * result and the enable-Bluetooth result both re-enter toScan. Scan hits fill useList and
 * resultList side by side, while bleListener moves a connected device into connectedList, saves
 * its address under "mac" and reads a four-byte version from its advertisement. A shared Handler
 * closes the loading box half a second after each connect outcome.
 */
package com.melnotor.smarttrain.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.adapter.BleDevicesAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.TwoBtnTipDialog;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.utils.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleSettingActivity extends BaseMVPActivity {
    private static final String TAG = BleSettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar         toolbar;
    @BindView(R.id.rlv_use)
    RecyclerView    rlvUse;
    @BindView(R.id.rlv_connected)
    RecyclerView    rlvConnected;
    @BindView(R.id.tv_status)
    TextView        tvStatus;
    /**
     * use mac列表
     */
    private List<BluetoothDevice> useList = new ArrayList<>();
    /**
     * 结果列表
     */
    private List<ScanResult>      resultList = new ArrayList<>();
    /**
     * 已连接列表
     */
    private List<BluetoothDevice> connectedList = new ArrayList<>();


    /**
     * useAdapter shows useList, the devices found by the current scan. connectedAdapter shows
     * connectedList, where the connected device sits at position 0 and is marked by setIndex.
     * useList and resultList are appended and replaced in step, so a device and its ScanResult
     * share an index.
     */
    private BleDevicesAdapter useAdapter;
    private BleDevicesAdapter connectedAdapter;


    /**
     * 请求打开蓝牙代码码
     */
    private static final int REQUEST_OPEN_BLUETOOTH_CODE = 600;

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Both location permissions go out in one request, since toScan needs both granted before it
     * scans.
     */
    private String[] locations = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private List<String> filterDeviceNameList = new ArrayList<>();


    /**
     * Set only when a connect starts from a list tap, so connectedLost and connectedFail show the
     * failure toast for user-started attempts; every connect outcome resets it.
     */
    private boolean isClicked = false;
    private int     index;

    /**
     * True while a scan runs; toScan reads it to make the toolbar button toggle between starting
     * and stopping, and it decides between the refresh and scanning icons.
     */
    private boolean isScan         = false;
    /**
     * Created in initView; it posts the delayed close of the loading box, and onDestroy clears
     * that callback.
     */
    private Handler handler;


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ble_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
        initBle();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.my_device));
        toolbar.setRightImage(R.mipmap.refresh);

        LinearLayoutManager useManager = new LinearLayoutManager(this);
        rlvUse.setLayoutManager(useManager);
        useAdapter = new BleDevicesAdapter(useList);
        useAdapter.bindToRecyclerView(rlvUse);

        LinearLayoutManager connectedManager = new LinearLayoutManager(this);
        rlvConnected.setLayoutManager(connectedManager);
        connectedAdapter = new BleDevicesAdapter(connectedList);
        connectedAdapter.bindToRecyclerView(rlvConnected);

        // The right toolbar button goes through toScan, so a tap while scanning stops the scan
        // instead of starting another.
        toolbar.setOnRightListener(() -> {
            toScan();

        });

        useAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores taps at positions past the end of the adapter's data.
            if (position >= useAdapter.getData().size()) {
                return;
            }
            index = position;
            BluetoothDevice device = useAdapter.getData().get(position);

            // Any running scan is stopped and the current link dropped before connecting, and the
            // icon returns to refresh because no scan runs any more; the outcome arrives in
            // bleListener.
            isClicked = true;
            bleManager.stopScan();
            bleManager.disconnect();
            showLoding(getString(R.string.connecting), false, null);
            isScan = false;
            toolbar.setRightImage(R.mipmap.refresh);
            bleManager.connect(false, device);
        });

        connectedAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= connectedAdapter.getData().size()) {
                return;
            }
            BluetoothDevice device = connectedAdapter.getData().get(position);
            // Tapping the entry marked as connected offers to disconnect; tapping any other entry
            // drops the current link, clears the mark in the scan list and connects to the tapped
            // device instead.
            if (position == connectedAdapter.getIndex()) {
                showDisconnectDialog();
            } else {
                bleManager.disconnect();
                useAdapter.setIndex(-1);
                isClicked = true;
                isScan = false;
                toolbar.setRightImage(R.mipmap.refresh);
                showLoding(getString(R.string.connecting), false, null);
                bleManager.connect(false, device);
            }

        });

        handler = new Handler();
    }

    /**
     * 显示断开连接的dialog
     */
    private void showDisconnectDialog() {
        TwoBtnTipDialog disConnectDialog = new TwoBtnTipDialog(this);
        disConnectDialog.show();
        disConnectDialog.setTipText(getString(R.string.disconnect_ble_tips));
        disConnectDialog.setConfirmText(getString(R.string.sure));

        disConnectDialog.setOnConfirmListener(new TwoBtnTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming disconnects, overwrites the saved address under "mac" and empties the
                // connected list.
                disConnectDialog.dismiss();
                bleManager.disconnect();
                SPUtils.getInstance(Constans.NAME).put("mac", "");
                connectedList.clear();
                connectedAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initBle() {
        // The listener is registered before the first scan so its callbacks reach this screen.
        setBleListener(bleListener);
        // A link that already exists when the screen opens is shown at the top of the connected
        // list, or its existing entry is marked, before scanning starts.
        if (bleManager.isConnected()) {
            BluetoothDevice device = bleManager.getConnectedDevice();
            if (device != null) {
                int index = isContainIndex(device, connectedList);
                if (index == -1) {
                    connectedList.add(0, device);
                    connectedAdapter.setIndex(0);
                    useAdapter.notifyDataSetChanged();
                } else {
                    connectedAdapter.setIndex(index);
                    useAdapter.notifyDataSetChanged();
                }
            }
        }

        toScan();
    }

    /**
     * 关闭加载框
     */
    Runnable runnable = new Runnable() {


        @Override
        public void run() {

            dismissLoging();

        }
    };


    /**
     * Closes the loading box 500 ms later through handler rather than at once; onDestroy removes
     * the pending runnable so it cannot fire after the screen is gone.
     */
    public void cancleLoging() {
        handler.postDelayed(runnable, 500);
    }

    /**
     * 开始或停止扫描设备
     */
    public void toScan() {

        //检查支不支持ble蓝牙
        if (!bleManager.isSupportBluetooth()) {
            // Without BLE support nothing else can run, so it returns after the toast.
            ToastUtils.showShort(getString(R.string.no_support_ble));
            return;
        }


        // If Bluetooth is off, the system enable request starts and onActivityResult calls toScan
        // again only when it returns RESULT_OK.
        if (!bleManager.isBluetoothOpen()) {
            //请求打开 Bluetooth
            bleManager.enableBluetooth(this, REQUEST_OPEN_BLUETOOTH_CODE);
        } else {
            // A second call while scanning stops the scan and restores the refresh icon.
            if (isScan) {
                isScan = false;

                toolbar.setRightImage(R.mipmap.refresh);
                bleManager.stopScan();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //校验是否已具有定位权限
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Both location permissions are requested. onRequestPermissionsResult
                        // resumes with toScan when this request code returns.
                        ActivityCompat.requestPermissions(this, locations, BleManager.REQUEST_PERMISSION_LOCATION_CODE);
                        return;
                    }
                }
                // On Android 7 and later a disabled location service blocks the scan and only a
                // long toast is shown; below 7 the scan starts regardless.
                if ((!LocationUtils.isOpenLocService(BleSettingActivity.this)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ToastUtils.showLong(getString(R.string.android_7_up));
                } else {
                    startScan();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == BleManager.REQUEST_PERMISSION_LOCATION_CODE) {
            // Only the first entry of grantResults is checked; when it is granted, toScan runs
            // again and checks both permissions itself.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                toScan();
            } else {
                Log.i(TAG, "onRequestPermissionsResult denied");
                ToastUtils.showShort(getString(R.string.please_open_location));
            }
        }
    }


    public void startScan() {

        // The loading box gets a click handler that stops the scan and resets the icon, so the
        // search can be ended early.
        showLoding(getString(R.string.searching), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScan = false;
                toolbar.setRightImage(R.mipmap.refresh);
                bleManager.stopScan();
                dismissLoging();

            }
        });

        isScan = true;

        toolbar.setRightImage(R.mipmap.scaning);
        // Both lists are emptied together so the pairing between devices and scan results starts
        // fresh.
        useList.clear();
        resultList.clear();
        useAdapter.notifyDataSetChanged();
        // Scans for Constans.SCAN_PERIOD with filterDeviceNameList as the name filter; scanFinish
        // in bleListener later clears isScan and the loading box.
        bleManager.scan(this, filterDeviceNameList, Constans.SCAN_PERIOD, 0);
    }

    /**
     * 响应扫描到设备及连接状态
     */
    BleListener bleListener = new BleListener() {

        @Override
        public void scanResult(BluetoothDevice device, ScanResult scanResult) {
            // Devices without a name are skipped, so they appear in neither list.
            if (device.getName() == null) {
                return;
            }
            // A device already listed, matched by address, is updated in place at the same index
            // in both lists; a new one is appended to both. For example, a second advertisement
            // from the device at index 2 overwrites entry 2, and the list order stays the same.
            int index = isContainIndex(device, useList);
            if (index == -1) {
                resultList.add(scanResult);
                useList.add(device);

                useAdapter.notifyDataSetChanged();

                Log.e(TAG, "扫描到设备：" + device.getName() + " mac 地址：" + device.getAddress());
            } else {
                resultList.set(index, scanResult);
                useList.set(index, device);
                useAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void scanFinish() {
            Log.e(TAG, " scanFinish ---> ");
            // Resets the scan flag, loading box and icon when the scan ends on its own.
            isScan = false;
            dismissLoging();
            toolbar.setRightImage(R.mipmap.refresh);
        }

        @Override
        public void connecting() {
            Log.e(TAG, " connecting ---> ");
        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {
            Log.e(TAG, " connectedSuccess ---> ");
            // Announces the new device name to other screens over EventBus.
            EventBus.getDefault().post(new CommonEvent(EventConfig.DEVICE_NAME_MODIFY, device.getName()));

            cancleLoging();

            // The address is saved under "mac" in the Constans.NAME preferences.
            SPUtils.getInstance(Constans.NAME).put("mac", device.getAddress());

            // The device leaves the scan list and goes to the top of the connected list, or, if it
            // is already there, its entry is marked as current.
            int index = isContainIndex(device, useList);
            if (index != -1) {
                useList.remove(index);
            }
            int connectedIndex = isContainIndex(device, connectedList);
            if (connectedIndex == -1) {
                connectedList.add(0, device);
                connectedAdapter.setIndex(0);
                useAdapter.notifyDataSetChanged();
            } else {
                connectedAdapter.setIndex(connectedIndex);
                useAdapter.notifyDataSetChanged();
            }
            isClicked = false;


            //解析广播，取厂商数据前4字节作为设备版本
            ScanResult result = getScanResult(device, resultList);
            // The version is read only when a ScanResult with this address is still in resultList
            // and its manufacturer data for BleManager.MANUFACTURER_ID is longer than four bytes,
            // so data of exactly four bytes is ignored. The decoded text is stored on TrainApp and
            // saved under "DEVICE_VERSION".
            if (result != null && result.getScanRecord() != null) {
                byte[] manufacturerData = result.getScanRecord().getManufacturerSpecificData(BleManager.MANUFACTURER_ID);
                if (manufacturerData != null && manufacturerData.length > 4) {
                    byte[] array = new byte[4];
                    for (int i = 0; i < 4; i++) {
                        array[i] = manufacturerData[i];
                    }
                    try {
                        String info = new String(array, "ascii");
                        TrainApp.getmInstance().setDeviceVersion(info);
                        SPUtils.getInstance(Constans.NAME).put("DEVICE_VERSION",info);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Leaves with its device, which left useList above, so both lists keep their indices.
            resultList.remove(result);


        }

        @Override
        public void connectedLost() {
            Log.e(TAG, " connectedLost---> ");
            cancleLoging();
            // The failure toast shows only when the connection was started from a list tap; either
            // way the connected list is emptied.
            if (isClicked) {
                ToastUtils.showShort(getString(R.string.connected_fail));
            }
            isClicked = false;
            connectedList.clear();
            connectedAdapter.notifyDataSetChanged();

        }

        @Override
        public void connectedFail() {
            // Takes the same path as connectedLost: loading box closed after 500 ms, toast only
            // for tap-started attempts, connected list emptied.
            Log.e(TAG, " connectedLost---> ");
            cancleLoging();
            if (isClicked) {
                ToastUtils.showShort(getString(R.string.connected_fail));
            }
            isClicked = false;
            connectedList.clear();
            connectedAdapter.notifyDataSetChanged();
        }

        @Override
        public void receiveData(byte[] value, int command, Object data) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The enable-Bluetooth request resumes the scan only on RESULT_OK.
        if (requestCode == REQUEST_OPEN_BLUETOOTH_CODE && resultCode == Activity.RESULT_OK) {
            toScan();
        } else if (requestCode == BleManager.REQUEST_PERMISSION_LOCATION_OPEN) {
            if ((!LocationUtils.isOpenLocService(BleSettingActivity.this)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ToastUtils.showShort(getString(R.string.android_7_up));
            } else {
                toScan();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan and removes the pending close of the loading box, which would
        // otherwise run after the screen is destroyed.
        bleManager.stopScan();
        handler.removeCallbacks(runnable);
    }

    /**
     * 先查询mac集合中是否有对应的      有则返回索引 没有则返回-1
     *
     * @param device
     * @param list
     * @return 下标
     */
    private int isContainIndex(BluetoothDevice device, List<BluetoothDevice> list) {
        // Linear search by address that returns the position of the first entry whose address
        // equals the device's, or -1. For list [A, B, C] and device B the loop breaks at index 1;
        // for a device not in the list index reaches 3 but isContain stays false, so -1 is
        // returned.
        boolean isContain = false;
        int index = 0;
        for (BluetoothDevice bluetoothDevice : list) {
            if (device.getAddress().equals(bluetoothDevice.getAddress())) {
                isContain = true;
                break;
            }
            index++;
        }
        if (!isContain) {
            return -1;
        } else {
            return index;
        }
    }

    /**
     * Same address search over scan results; returns the matching ScanResult itself, or null when
     * no entry has the device's address.
     */
    private ScanResult getScanResult(BluetoothDevice device, List<ScanResult> list) {
        boolean isContain = false;
        int index = 0;
        for (ScanResult scanResult : list) {
            if (device.getAddress().equals(scanResult.getDevice().getAddress())) {
                isContain = true;
                break;
            }
            index++;
        }
        if (!isContain) {
            return null;
        } else {
            return list.get(index);
        }
    }
}
