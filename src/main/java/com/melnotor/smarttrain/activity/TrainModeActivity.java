/*
 * Shows live training readings from a Bluetooth device and speaks training tips. The activity
 * registers a BleListener with its base class. Each type 3 packet fills per-command float lists
 * and summary values, which setAngleData then pushes into the chart and text views, while setVocie
 * shows and plays a tip. On creation it reads the stored DeviceSetting from SharedPreferences as
 * JSON, marks the app as being in train mode and, when started with the "mode" extra, writes train
 * mode to the device. The toolbar's right button can move to hand or play mode, and the isSwitch
 * flag set there keeps onDestroy from sending the exit-mode command.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.bean.AngleData;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.StringUtil;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.ModeSelectDialog;
import com.melnotor.smarttrain.widget.dialog.XYDesTipsDialog;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.bean.FloatCommandBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class TrainModeActivity extends BaseMVPActivity implements CustomAdapt {
    private static final String TAG = TrainModeActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.angle_chart_view)
    AngleChartView angleChartView;
    @BindView(R.id.tv_transitionX)
    TextView tvTransitionX;
    @BindView(R.id.tv_transitionY)
    TextView tvTransitionY;
    @BindView(R.id.tv_origin_angle)
    TextView tvTransitionAngle;//平移角度
    @BindView(R.id.tv_back_transitionX)
    TextView tvBackTransitionX;
    @BindView(R.id.tv_back_transitionY)
    TextView tvBackTransitionY;
    @BindView(R.id.tv_back_origin_angle)
    TextView tvBackTransitionAngle;//修复平移角度
    @BindView(R.id.tv_tite_angle)
    TextView tvTiteAngle;//扭转角度
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Reused for every packet; setAngleData clears it before refilling, so the chart only ever
     * holds the latest packet's points.
     */
    private List<AngleData> datas = new ArrayList<>();

    /**
     * Each of commands 49, 50 and 51 replaces its whole list, so the three series always come from
     * the most recent packet that carried them.
     */
    private List<Float> transitionXList;//实际数据
    private List<Float> transitionYList;
    private List<Float> angleList;

    /**
     * Boxed Floats from command 52, so the back values stay null, and show as "--", until a packet
     * carries more than four entries.
     */
    private Float transitionX;//综合数据
    private Float transitionY;
    private Float transitionAngle;
    private Float originAngle;
    private Float height;
    private Float backTransitionX;
    private Float backTransitionY;
    private Float backTransitionAngle;
    /**
     * Read before initView runs, because initView decides from it whether to write train mode to
     * the device.
     */
    private boolean isFromMode;

    private DeviceSetting deviceSetting;

    /**
     * Last code from command -63; it is kept across packets, so a packet without that command
     * replays the previous tip.
     */
    private int voice;//音频播放

    /**
     * Set just before finishing toward another mode activity so onDestroy leaves the device mode
     * and app mode untouched.
     */
    private boolean isSwitch = false;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_train_mode);
        // Must follow setContentView so the bound views exist before initView touches the toolbar.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        //是否是模式跳转
        isFromMode = getIntent().getBooleanExtra("mode", false);
        initView();
        initSp(true);
        initBleListener();
        TrainApp.getmInstance().setMode(Constans.TRAIN_MODE);
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.mode_train));
        toolbar.setRightText(getString(R.string.mode));
        String deviceString =
                SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        Gson gson = new Gson();
        // Read once here; setVocie later compares the translation against this setting's
        // referenceMove.
        deviceSetting = gson.fromJson(deviceString, DeviceSetting.class);

        toolbar.setOnRightListener(new Toolbar.OnRightListener() {
            @Override
            public void onRightClick() {
                ModeSelectDialog dialog = new ModeSelectDialog(TrainModeActivity.this, Constans.TRAIN_MODE);
                dialog.show();
                // HAND_MODE opens hand mode and PLAY_MODE opens play mode. Any other mode only
                // dismisses the dialog.
                dialog.setOnConfirmListener((mode) -> {
                    dialog.dismiss();
                    // Checked after dismissing, so the dialog closes even when disconnected, but
                    // no mode switch happens without a connection.
                    if (!bleManager.isConnected()){
                        ToastUtils.showShort(getString(R.string.connect_tip));
                        return;
                    }
                    if (mode == Constans.HAND_MODE){
                        // Set before finish() so that onDestroy, which runs afterwards, skips the
                        // exit-mode write.
                        isSwitch = true;
                        Intent intent = new Intent(TrainModeActivity.this, HandModeActivity.class);
                        // Same "mode" key that this activity reads into isFromMode when it starts.
                        intent.putExtra("mode", true);
                        startActivity(intent);
                        finish();
                    }else if (mode == Constans.PLAY_MODE){
                        isSwitch = true;
                        Intent intent = new Intent(TrainModeActivity.this, PlayModeActivity.class);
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

        // Only when reached through a mode switch; opening the screen another way sends no mode
        // command.
        if (isFromMode) {
            bleManager.writeDeviceMode(Constans.TRAIN_MODE);
        }
    }

    @OnClick(R.id.tv_info)
    protected void toXyDes() {
        XYDesTipsDialog dialog = new XYDesTipsDialog(this);
        dialog.show();
        // Text is set after show(), on the dialog that is already visible.
        dialog.setTipsText(getString(R.string.xy_train_content_des));
    }


    private void initBleListener() {
        setBleListener(bleListener);
    }

    BleListener bleListener = new BleListener() {
        @Override
        public void connecting() {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connectedLost() {
            // A lost link and a failed connection both raise the same app-wide dialog.
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void scanResult(BluetoothDevice device, ScanResult scanResult) {

        }

        @Override
        public void receiveData(byte[] value, int type, Object obj) {
            parseCommonData(type, obj);
        }
    };

    /**
     * Type 3 delivers a list of FloatCommandBean and type 8 delivers raw reply bytes; other types
     * are ignored.
     */
    protected void parseCommonData(int type, Object obj) {
        switch (type) {
            case 3:
                List<FloatCommandBean> beanList = (List<FloatCommandBean>) obj;
                for (FloatCommandBean itemBean : beanList) {
                    switch (itemBean.command) {
                        case 49://x轴平移
                            transitionXList = itemBean.value;
                            break;
                        case 50://y轴平移
                            transitionYList = itemBean.value;
                            break;
                        case 51://平移角度
                            angleList = itemBean.value;
                            break;
                        case 52://综合数据
                            // Entries 0–3 are x, y, translation angle and twist angle, and 4–6 are
                            // the back values. Example: seven entries fill all of them, while
                            // exactly four leave the back values as the previous packet set them.
                            if (itemBean.value != null) {
                                transitionX = itemBean.value.get(0);
                                transitionY = itemBean.value.get(1);
                                transitionAngle = itemBean.value.get(2);
                                originAngle = itemBean.value.get(3);
                                if (itemBean.value.size() > 4){
                                    backTransitionX = itemBean.value.get(4);
                                    backTransitionY = itemBean.value.get(5);
                                    backTransitionAngle = itemBean.value.get(6);
                                }
                            }
                            break;
                        case -63: //声音播放
                            voice = itemBean.voice;
                            break;
                        default:
                            break;
                    }
                }
                // Runs once after the loop, so the tip and chart use every command in the packet.
                setVocie(voice, transitionX);
                setAngleData();
                break;
            case 8://设置模式
                byte[] value = (byte[]) obj;
                if (value != null && value.length > 0) {
                    // A first byte of 0 means accepted and is silent; any other byte shows a
                    // failure toast; a null or empty reply is ignored.
                    if (value[0] != 0) {//非接受指令
                        ToastUtils.showShort(getString(R.string.setting_mode_fail));
                    }
                }
                break;
        }

    }

    /**
     * Code 8 changes nothing. Codes 9 and 10 add a side hint when transX lies beyond
     * referenceMove/10 on either side. Example: referenceMove 20 gives a limit of 2.0, so transX
     * -2.5 adds the left-side text and 1.0 adds none.
     */
    public void setVocie(int voice, float transX) {
        switch (voice) {
            case 8://训练结束
                break;
            case 9://训练上移
            case 10://训练下移
                int level = deviceSetting.level;
                String tip = "";
                if(transX < -1*deviceSetting.referenceMove/10.0f) {
                    tip = getString(R.string.left_side);
                } else if(transX > deviceSetting.referenceMove/10.0f) {
                    tip = getString(R.string.right_side);
                }
                // The side hint, if any, goes on a second line under the base tip.
                tip = TextUtils.isEmpty(tip) ? voiceTips[voice] : (voiceTips[voice]+"\n"+tip);
                tvTips.setText(tip);
                playVoice(voice, false);
                break;
            default:
                tvTips.setText(voiceTips[voice]);
                playVoice(voice, false);
                break;
        }
    }


    private void setAngleData() {
        datas.clear();
        // Points are paired by index up to the shortest of the three lists, and the loop stops
        // before that list's last index; for example, sizes 10, 12 and 11 give 9 points.
        int minLenth = Math.min(Math.min(transitionXList.size(), transitionYList.size()), angleList.size());
        for (int i = 0; i < minLenth - 1; i++) {
            AngleData angleData = new AngleData(transitionXList.get(i), transitionYList.get(i), angleList.get(i));
            datas.add(angleData);
        }
        angleChartView.setData(datas, 3);
        tvTransitionX.setText(StringUtil.formatData(transitionX) + "cm");
        tvTransitionY.setText(StringUtil.formatData(transitionY) + "cm");
        tvTransitionAngle.setText(StringUtil.formatData(transitionAngle) + "°");
        tvTiteAngle.setText(StringUtil.formatData(originAngle) + "°");

        // Shows "--" until a summary packet with more than four entries has arrived.
        tvBackTransitionX.setText((backTransitionX != null? StringUtil.formatData(backTransitionX) : "--")+ "cm");
        tvBackTransitionY.setText((backTransitionY != null? StringUtil.formatData(backTransitionY) : "--")+ "cm");
        tvBackTransitionAngle.setText((backTransitionAngle != null? StringUtil.formatData(backTransitionAngle): "--") + "°");
    }

    @Override
    protected void onDestroy() {
        // When leaving without switching, the device is told to exit its mode and the app mode is
        // reset to -1.
        if (!isSwitch) {
            bleManager.writeDeviceMode(Constans.EXIT_MODE);
            TrainApp.getmInstance().setMode((byte) -1);
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * With isBaseOnWidth false, AutoSize scales this screen by its height, using 667 dp as the
     * design height.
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
