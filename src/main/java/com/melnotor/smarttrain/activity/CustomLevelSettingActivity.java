/*
 * Lets the user edit the angle in the stored DeviceSetting and save it. On create, the setting is
 * read back from SharedPreferences as Gson JSON, a BLE listener is registered, and the toolbar's
 * right action parses the EditText into deviceSetting.angle. With a device connected, the setting
 * is sent and the JSON is written only after a type 9 reply whose first byte is 0. Otherwise the
 * JSON is written at once and the screen closes. Connection loss or failure shows the app-wide
 * lost-connection dialog.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

public class CustomLevelSettingActivity extends BaseMVPActivity {
    private static final String TAG = CustomLevelSettingActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_angle)
    EditText etAngle;
    private DeviceSetting deviceSetting;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_level);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // ADJUST_PAN pans the window so the focused angle field stays above the soft keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.custom_level));
        toolbar.setRightText("保存");
        // Loads deviceSetting, which the save handler set up below writes the parsed angle into
        // before storing or sending it.
        initData();
        initBleListener();
        toolbar.setOnRightListener(new Toolbar.OnRightListener() {
            @Override
            public void onRightClick() {
                // An empty field saves nothing. When connected, the angle is stored once the device
                // accepts it (reply 9); offline it is stored at once.
                if (etAngle.length() > 0) {
                    deviceSetting.angle = Integer.parseInt(etAngle.getText().toString());
                    if (bleManager.isConnected()) {
                        sendSetting(deviceSetting);
                        // Returning here skips finish(), so the screen stays open while the reply
                        // is awaited; parseCommonData does not close it either.
                        return;
                    }
                    SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, new Gson().toJson(deviceSetting));
                }
                finish();
            }
        });
    }

    /**
     * Only connection loss, connection failure and incoming data are acted on; the scan and
     * connect callbacks are left empty.
     */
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
            // The raw values array is ignored; only the command type and its parsed payload are
            // used.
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
            case 9: //设备参数设置
                // The payload for command 9 is cast to a byte array. A null or empty one is
                // ignored and dismissLoging is not called. A first byte of 0 counts as success;
                // any other value is a failure, and then nothing is stored.
                byte[] datas = (byte[]) data;
                if (datas != null && datas.length > 0) {
                    if (datas[0] == 0) {
                        //设置成功
                        dismissLoging();
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(deviceSetting);
                        // This writes to the same key that initData reads, so the new angle is
                        // loaded the next time this screen opens.
                        SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, jsonStr);
                        ToastUtils.showShort(getString(R.string.setting_success));
                    } else {
                        dismissLoging();
                        ToastUtils.showShort(getString(R.string.setting_fail_tips));
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // SPUtils returns the JSON string saved under DEVICE_SETTING, and Gson maps it back onto a
        // DeviceSetting.
        deviceSetting = new Gson().fromJson(SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING), DeviceSetting.class);
    }


    @Override
    public BasePresenter initPresenter() {
        // There is no presenter; this screen works with bleManager directly.
        return null;
    }
}
