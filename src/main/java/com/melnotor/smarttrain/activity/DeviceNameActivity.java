/*
 * Renames the connected BLE device from user input. The current name arrives as an intent extra
 * and is shown in an EditText. On confirm, toModify validates the text, puts the
 * R.string.efoseisen text in front of it and, after a 300 ms delay, queues the rename command. The
 * device's type 7 reply decides the outcome: a first byte of 0 records the new name in bleManager
 * and closes the screen, and anything else shows a failure toast and keeps the screen open.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.StringUtil;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

public class DeviceNameActivity extends BaseMVPActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private static final String TAG = DeviceNameActivity.class.getSimpleName();
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    private String name;
    /**
     * Set by toModify and read by parseCommonData when the rename reply arrives, so it holds the
     * full prefixed name that was sent.
     */
    private String deviceName;
    private DeviceSetting deviceSetting;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_name);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.device_name));
        initData();
        initBleListener();
    }

    private void initData() {
        // This local shadows the name field, which stays untouched until toModify runs.
        String name = getIntent().getStringExtra(Constans.DEVICE_NAME);
        if (name != null) {
            // If the name contains the efoseisen text, the field shows it from its eleventh
            // character onward; for example, a 14-character name leaves its last 4 characters. Any
            // other name is shown whole, and a missing extra leaves the field empty.
            if (name.contains(getString(R.string.efoseisen))) {
                etName.setText(name.substring(10));
            } else {
                etName.setText(name);
            }
        }
    }

    BleListener bleListener = new BleListener() {
        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void connectedLost() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedFail() {
           TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void receiveData(byte[] values, int type, Object data) {
            parseCommonData(type, data);
        }
    };

    private void initBleListener() {
        setBleListener(bleListener);
    }

    /**
     * 解析设备返回的数据
     *
     * @param type 指令
     * @param data 数据
     */
    protected void parseCommonData(int type, Object data) {
        switch (type) {
            case 7: //设备重命名
                // A null or empty payload is ignored and dismissLoging is not called. Only a first
                // byte of 0 counts as success.
                byte[] datas = (byte[]) data;
                if (datas != null && datas.length > 0) {
                    if (datas[0] == 0) {
                        //修改成功
                        dismissLoging();
                        // deviceName still holds the value sent in toModify, so bleManager records
                        // the name the device just accepted.
                        bleManager.setNewDeviceName(deviceName);
                        ToastUtils.showShort(getString(R.string.modify_success));
                        finish();
                    } else {
                        dismissLoging();
                        ToastUtils.showShort(getString(R.string.modify_fail));
                    }
                }
                break;
        }
    }

    @OnClick({R.id.tv_sure})
    protected void toModify() {
        // Checks run in order: empty after trimming, then special characters via
        // StringUtil.isSpecialWord, then the connection. Each failure shows its own toast and
        // sends nothing.
        name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(getString(R.string.device_no_null));
            return;
        }
        if (StringUtil.isSpecialWord(name)) {
            ToastUtils.showShort(getString(R.string.device_no_special));
            return;
        }

        // This is built before the connection check, so deviceName is updated even when the send
        // is then refused.
        deviceName = getString(R.string.efoseisen) + name;
        if (!bleManager.isConnected()) {
            ToastUtils.showShort(getString(R.string.connect_tip));
            return;
        }
        showLoding(getString(R.string.sysn_device), false, null);

        // The no-argument Handler posts to the current thread's looper, here the main thread. The
        // write and any failure toast therefore run on the UI thread 300 ms after the loading
        // dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    bleManager.writeCharacteristicQueue(WriteDataUtil.modifyNameCommand(deviceName));
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoging();
                    ToastUtils.showShort(getString(R.string.no_support_text));
                }
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
