/*
 * Runs a Bluetooth LE test screen that auto-connects to a device address saved in preferences. If
 * Bluetooth is supported and open and an address is stored, initBle starts a scan. scanResult
 * remembers the device whose address matches. A single delayed runnable then connects to that
 * device and stops the scan. The remaining listener callbacks write connection status into
 * tvStatus. Three buttons open other screens, and onDestroy stops the scan, detaches the listener,
 * closes the manager and cancels the pending runnable.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.bean.AngleData;
import com.melnotor.smarttrain.bean.OriginData;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.SpeedChartView;
import com.mimevio.bluetoothlib.BleActionListener;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.parsedata.GearEntity;

import java.util.ArrayList;
import java.util.List;

public class MainTestActivity extends BaseMVPActivity {
    private static final String TAG = MainTestActivity.class.getSimpleName();

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_ble)
    ImageView ivBle;
    @BindView(R.id.speed_chartview)
    SpeedChartView speedChartView;
    @BindView(R.id.angle_chart_view)
    AngleChartView angleChartView;


    private List<GearEntity> entityList = new ArrayList<>();

    private List<OriginData> originList = new ArrayList<>();

    private float[] speed = {0.01f, 0.01f, 0.01f, 0.02f, 0.02f, 0.03f, 0.04f, 0.05f, 0.08f, 0.11f, 0.16f, 0.23f, 0.34f, 0.49f, 0.69f,
            0.95f, 1.24f, 1.55f, 1.85f, 2.13f, 2.37f, 2.58f, 2.75f, 2.86f};
    private List<AngleData> datas = new ArrayList<>();

    /**
     * The manager comes from BleManager.getDefault(), so connection state is read from that shared
     * instance rather than kept here.
     */
    private BleManager bleManager;
    private Handler handler;
    /**
     * connectDevice is written by scanResult and read by the delayed runnable; it stays null if no
     * result matched.
     */
    private BluetoothDevice connectDevice;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_test);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
        // initBle runs after binding because the listener and runnable write to tvStatus.
        initBle();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private void initView() {

        datas.add(new AngleData(0f, 5f, 0f));
        datas.add(new AngleData(1f, 4f, 2f));
        datas.add(new AngleData(2f, 3f, 3f));
        datas.add(new AngleData(2f, 3f, 4f));
        datas.add(new AngleData(3f, 3f, 5f));
        datas.add(new AngleData(3f, 2f, 6f));
        datas.add(new AngleData(3f, 2f, 6f));
        datas.add(new AngleData(3f, 2f, 7f));
        datas.add(new AngleData(3f, 2f, 7f));
        datas.add(new AngleData(3f, 1f, 7f));
        datas.add(new AngleData(3f, 1f, 8f));
        datas.add(new AngleData(4f, 1f, 8f));
        datas.add(new AngleData(4f, 0f, 8f));
        datas.add(new AngleData(5f, 0f, 8f));
        datas.add(new AngleData(5f, 0f, 8f));
        datas.add(new AngleData(6f, 0f, 8f));
        datas.add(new AngleData(6f, 0f, 8f));
        datas.add(new AngleData(7f, 0f, 8f));
        datas.add(new AngleData(7f, -1f, 8f));
        datas.add(new AngleData(8f, -2f, 10f));


    }


    private void initBle() {
        bleManager = BleManager.getDefault();
        // The listener is registered before scanning so that the first results already reach
        // scanResult.
        bleManager.setBleActionListener(scanListener);
        // SPUtils returns an empty string for a missing key, so the isEmpty check below covers
        // both a missing address and a blank one.
        String mac= SPUtils.getInstance(Constans.NAME).getString("mac");
        if (bleManager.isSupportBluetooth()){
            // 判断蓝牙是否已打开
            if (bleManager.isBluetoothOpen()&&!TextUtils.isEmpty(mac)) {
                if (bleManager.isBluetoothOpen()){
                    bleManager.scan(this,null,Constans.SCAN_PERIOD,0);
                }
            }
        }

        // A Handler made without a looper uses the creating thread, which here is the one running
        // onCreateView, so the runnable later runs there too.
        handler = new Handler();
        // The connect step runs once, SCAN_PERIOD after start, and is never rescheduled. If no scan
        // result matched the saved address by then, no connection is attempted.
        handler.postDelayed(runnable, Constans.SCAN_PERIOD);
    }


    @OnClick(R.id.iv_ble)
    protected void toBleSetting(View view) {
        startActivity(new Intent(this, BleSettingActivity.class));
    }

    @OnClick(R.id.tv_test)
    protected void toTest(View view) {
        startActivity(new Intent(this, PicTestActivity.class));
    }

    @OnClick(R.id.tv_clear)
    protected void clearData(View view) {
startActivity(new Intent(this,DataActivity.class));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup also cancels the runnable, so a connect attempt cannot start after the manager
        // was closed if the screen ends before SCAN_PERIOD.
        bleManager.stopScan();
        bleManager.removeBleActionListener(scanListener);
        bleManager.close();
        handler.removeCallbacks(runnable);
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both checks prevent a second connection attempt when one is already open or under
            // way.
            if (!bleManager.isConnected()&&!bleManager.isConnecting) {
                if (connectDevice!=null){
                    tvStatus.setText("设备正在连接...");
                    bleManager.connect(false, connectDevice);
                    // Scanning stops once a connect has been requested, since no further device is
                    // needed.
                    bleManager.stopScan();
                }
            }
        }
    };


    /**
     * 回调接口
     */
    BleActionListener scanListener = new BleActionListener() {

        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {
            // The address is read again for every result, so an address saved in the settings
            // screen during a scan is honoured.
            String mac      = SPUtils.getInstance(Constans.NAME).getString("mac");
            String address = device.getAddress();
            if (!bleManager.isConnected()&&!bleManager.isConnecting&&!TextUtils.isEmpty(mac)){

                // The match is exact and case-sensitive. If several results match, the last one is
                // kept, which is the same device.
                if (mac.equals(address)){
                    connectDevice=device;
                }

            }
        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {
            tvStatus.setText("设备已连接" + device.getName());
        }

        @Override
        public void connectedFail() {
            tvStatus.setText("设备连接失败");
        }

        @Override
        public void connectedLost() {
            tvStatus.setText("设备连接断开");
        }

        @Override
        public void connecting() {

        }

        @Override
        public void receiveData(byte[] data, int command, Object bean) {

        }

        @Override
        public void writeFail(String message) {

        }
    };
}
