/*
 * Shows the steps of a device calibration as the device reports them, and sends commands to start
 * and end it. Data arriving through bleListener reaches parseCommonData, which passes the first
 * byte of command 6 to setView. setView picks the tip text, device image and start button for that
 * state, or it shows an error dialog. The start button either sends sensorCommand(0) or closes the
 * screen, depending on the text setView gave it, and onDestroy queues sensorCommand(1).
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

public class CalibrationActivity extends BaseMVPActivity {
    private static final String TAG = CalibrationActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar   toolbar;
    @BindView(R.id.tv_tips)
    TextView  tvTips;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.tv_start)
    TextView  tvStart;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Keeps the screen from turning off while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calibration);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();

    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.device_align));
        initBleListener();
    }

    BleListener bleListener = new BleListener() {
        @Override
        public void scanResult(BluetoothDevice device, ScanResult scanResult) {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connectedLost() {
            // A lost link and a failed link both show the same app-level dialog.
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void receiveData(byte[] value, int command, Object data) {
            parseCommonData(command, data);
        }
    };


    private void initBleListener() {
        setBleListener(bleListener);
    }

    protected void parseCommonData(int command, Object data) {
        // Only command 6 is handled; any other command is ignored, as is a null or empty payload.
        switch (command) {
            // 校准状态
            case 6:
                byte[] values = (byte[]) data;
                if (values != null && values.length > 0) {
                    // values[0] is a signed byte, so only states 0 to 127 can reach setView's
                    // cases; a byte of 122 shows the front-failure dialog, while a raw byte above
                    // 127 arrives negative and matches no case.
                    setView(values[0]);
                }
                break;
        }
    }

    /**
     * 设置界面内容
     *
     * @param value
     */
    private void setView(int value) {
        // The finish layout is hidden for every state and shown again only for state 4; a state
        // that matches no case changes nothing else.
        llFinish.setVisibility(View.GONE);
        switch (value) {
            case 0:
                // States 0 and 1 use R.mipmap.zheng, 2 and 3 use R.mipmap.fan, and 7 and 8 use
                // R.mipmap.ce, each with the start button hidden.
                tvTips.setText(getString(R.string.tip_z1));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.zheng);
                break;
            case 1:
                tvTips.setText(getString(R.string.tip_zing));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.zheng);
                break;
            case 2:
                tvTips.setText(getString(R.string.tip_f));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.fan);
                break;
            case 3:
                tvTips.setText(getString(R.string.tip_fing));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.fan);
                break;
            case 7:
                tvTips.setText(getString(R.string.tip_c));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.ce);
                break;
            case 8:
                tvTips.setText(getString(R.string.tip_cing));
                tvStart.setVisibility(View.GONE);
                ivDevice.setImageResource(R.mipmap.ce);
                break;
            case 4:
                // State 4 sets the button text to R.string.finish, so start() then closes the
                // screen.
                llFinish.setVisibility(View.VISIBLE);
                tvTips.setText(getString(R.string.tip_finish));
                tvStart.setText(getString(R.string.finish));
                tvStart.setVisibility(View.VISIBLE);
                break;
            case 5:
                // State 5 sets the button text to R.string.start_calibration, which start()
                // compares against to send the start command again.
                tvTips.setText(getString(R.string.tip_fail));
                tvStart.setText(getString(R.string.start_calibration));
                tvStart.setVisibility(View.VISIBLE);
                break;
            case 120:
            // Codes 120 to 126 open an error dialog: 120 to 122 for the front, 123 and 124 for the
            // back, and 125 and 126 for the side failure string.
            case 121:
            case 122:
                showCalibrationErrorDialog(getString(R.string.front_calibration_failed));
                break;
            case 123:
            case 124:
                showCalibrationErrorDialog(getString(R.string.back_calibration_failed));
                break;
            case 125:
            case 126:
                showCalibrationErrorDialog(getString(R.string.side_calibration_failed));
                break;
        }

    }

    /**
     * 显示错误dialog
     */
    private void showCalibrationErrorDialog(String content) {
        // Each call opens a new one-button dialog with the given text.
        OneBtnTipDialog disConnectDialog = new OneBtnTipDialog(this);
        disConnectDialog.show();
        disConnectDialog.setTipText(content);
        disConnectDialog.setConfirmText(getString(R.string.sure));
    }


    @OnClick(R.id.tv_start)
    protected void start() {
        // Nothing is sent without a connection; only a toast is shown.
        if (!bleManager.isConnected()) {
            ToastUtils.showShort(getString(R.string.connect_tip));
            return;
        }
        // The action follows the button text set by setView: the start_calibration text sends
        // sensorCommand(0) through the write queue, and any other text finishes the activity.
        if (tvStart.getText().toString().equals(getString(R.string.start_calibration))) {
            bleManager.writeCharacteristicQueue(WriteDataUtil.sensorCommand(0));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Queues sensorCommand(1) whenever the screen is destroyed, without the connection check
        // that start() makes.
        bleManager.writeCharacteristicQueue(WriteDataUtil.sensorCommand(1));
    }
}
