/*
 * Shows live readings for two hand views from BLE data and keeps the device and app in hand mode
 * while this screen is open. On creation it keeps the screen awake, binds the views and reads the
 * "mode" extra. It then records HAND_MODE app-wide and registers a BleListener whose receiveData
 * sends every frame to parseCommonData. Code 1 frames update the two angle lists and the voice
 * index, and then redraw through setData. Code 8 frames report a setting status. The toolbar
 * dialog can switch to the play or train screen by setting isSwitch, which tells onDestroy not to
 * send EXIT_MODE.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.HandView;
import com.melnotor.smarttrain.widget.HandView2;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.ModeSelectDialog;
import com.melnotor.smarttrain.widget.dialog.VoiceTipsDialog;
import com.mimevio.bluetoothlib.bean.FloatCommandBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class HandModeActivity extends BaseMVPActivity implements CustomAdapt {
    private static final String TAG = HandModeActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.handA_view)
    HandView handAView;
    @BindView(R.id.handB_view)
    HandView2 handBView;
    @BindView(R.id.tv_angle)
    TextView tvTips;
    /**
     * Set true just before this screen finishes to open another mode's screen; onDestroy then
     * skips sending EXIT_MODE and resetting the app mode to -1.
     */
    private boolean isSwitch;
    /**
     * True when started with the boolean extra "mode" set, as the mode switch below does when
     * starting the play and train screens; only then does initView write HAND_MODE to the device.
     */
    private boolean isFromMode;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hand_mode);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses the bound toolbar.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        isSwitch = false;
        isFromMode = getIntent().getBooleanExtra("mode", false);
        initView();
        initSp(true);
        initBleListener();
        TrainApp.getmInstance().setMode(Constans.HAND_MODE);
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.mode_hand));
        toolbar.setRightText(getString(R.string.mode));
        toolbar.setOnRightListener(new Toolbar.OnRightListener() {
            @Override
            public void onRightClick() {

                ModeSelectDialog dialog = new ModeSelectDialog(HandModeActivity.this, Constans.HAND_MODE);
                dialog.show();
                // The dialog is dismissed on every choice; with no BLE connection the choice is
                // dropped after a toast, so no screen change happens.
                dialog.setOnConfirmListener(mode -> {
                    dialog.dismiss();
                    if (!bleManager.isConnected()) {
                        ToastUtils.showShort(getString(R.string.connect_tip));
                        return;
                    }
                    if (mode == Constans.HAND_MODE) {
                        // already in hand mode
                    } else if (mode == Constans.PLAY_MODE) {
                        // isSwitch has to be set before finish() so the onDestroy that follows
                        // leaves the device mode untouched while the next screen opens.
                        isSwitch = true;
                        Intent intent = new Intent(HandModeActivity.this, PlayModeActivity.class);
                        intent.putExtra("mode", true);
                        startActivity(intent);
                        finish();
                    } else if (mode == Constans.TRAIN_MODE) {
                        isSwitch = true;
                        Intent intent = new Intent(HandModeActivity.this, TrainModeActivity.class);
                        intent.putExtra("mode", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        toolbar.setOnBackListener(new Toolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        if (isFromMode) {
            bleManager.writeDeviceMode(Constans.HAND_MODE);
        }

    }

    /**
     * Each list is replaced by the list held in a command 17 or 18 bean and handed to its view in
     * setData; both start empty, so early frames draw empty data.
     */
    private List<Float> angleAList = new ArrayList<>();
    private List<Float> angleBList = new ArrayList<>();
    private List<Float> tempBList = new ArrayList<>();

    private void initBleListener() {

        setBleListener(bleListener);

    }

    BleListener bleListener = new BleListener() {
        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {

        }

        @Override
        public void scanFinish() {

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
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void receiveData(byte[] value, int code, Object obj) {
            // Only code and obj are used here; the raw bytes are ignored.
            parseCommonData(code, obj);
        }
    };

    /**
     * Code 1 frames are cast to a List of FloatCommandBean; each bean changes state by its
     * command, and setData runs once after the whole list, even if no bean matched. For example, a
     * frame with only command 17 and 18 beans redraws both hands while the tip text stays on the
     * last voice index.
     */
    protected void parseCommonData(int code, Object obj) {
        switch (code) {
            case 1://产生数据
                List<FloatCommandBean> list = (List<FloatCommandBean>) obj;
                for (FloatCommandBean floatCommandBean : list) {
                    switch (floatCommandBean.command) {
                        case 17:   //左手
                            angleAList = floatCommandBean.value;
                            break;
                        case 18://右手
                            angleBList = floatCommandBean.value;
                            break;
                        case -63://语音
                            // result is kept after this frame, so later frames without a voice
                            // bean keep showing the same tip.
                            result = floatCommandBean.voice;
                            playVoice(result, true);
                            break;
                    }
                }
                setData();
                break;
            case 8://设置手环操作返回
                // Code 8 carries a status byte array; a null or empty array is ignored and any
                // non-zero first byte shows the mode setting failure toast.
                byte[] value = (byte[]) obj;
                if (value != null && value.length > 0) {
                    byte error = value[0];
                    if (error != 0x00) {//出错
                        ToastUtils.showShort(getString(R.string.setting_mode_fail));
                    }
                }
                break;
        }
    }

    /**
     * Last voice index; it is 0 until a voice bean arrives and setData can rewrite it in place.
     */
    private int result;

    /**
     * Index 8 leaves the tip text as it is. Index 1 shows voiceTips[6] and index 2 shows
     * voiceTips[5]; any other index is used directly, so 3 shows voiceTips[3]. Because the remap
     * is written back to result, a 1 stays 6 for later frames. Both hand views are updated on
     * every call.
     */
    public void setData() {
        // remap some voice indexes before showing the tip text
        if (result != 8) {
            if (result == 1) {
                result = 6;
            }
            if (result == 2) {
                result = 5;
            }
            tvTips.setText(voiceTips[result]);
        }

        handAView.setData(angleAList);
        handBView.setData(angleBList);

    }

    /**
     * Opens the voice tips dialog for tv_voice taps; nothing here talks to the device.
     */
    @OnClick(R.id.tv_voice)
    protected void testData(View view) {
        new VoiceTipsDialog(this).show();
    }

    @Override
    protected void onDestroy() {
        // Leaving by back or by a system finish sends EXIT_MODE and sets the app mode to -1; a
        // mode switch skips both.
        if (!isSwitch) {
            bleManager.writeDeviceMode(Constans.EXIT_MODE);
            TrainApp.getmInstance().setMode((byte) -1);
        }
        super.onDestroy();
    }

    /**
     * Together with getSizeInDp, AndroidAutoSize scales this screen by height against a 667 dp
     * design size.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }


}
