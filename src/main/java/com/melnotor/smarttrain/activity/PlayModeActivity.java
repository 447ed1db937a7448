/*
 * Shows swing analysis in one of two ways: live, from Bluetooth packets, or as a replay of the
 * rows stored for one session. In live play, each analysis packet is saved as a SinglePole under
 * the session start time and drawn through setSinglePoleData. Replay (any type other than
 * NOW_PLAY) loads the rows with a given start time and steps through them by index. A detail panel
 * waits off-screen to the left and slides in and out by a translationX animation; isShow and
 * isPlaying guard the buttons while it moves. Leaving records the session via DataDbManager.
 */
package com.melnotor.smarttrain.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.bean.AngleData;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.TimeUtil;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.SpeedChartView;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.ModeSelectDialog;
import com.melnotor.smarttrain.widget.dialog.XYDesTipsDialog;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.bean.FloatCommandBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayModeActivity  extends BaseMVPActivity implements CustomAdapt {
    private static final String TAG = PlayModeActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.speed_chartview)
    SpeedChartView speedChartview;
    @BindView(R.id.angle_chart_view)
    AngleChartView angleChartView;
    @BindView(R.id.tv_transitionX)
    TextView tvTransitionX;
    @BindView(R.id.tv_transitionY)
    TextView tvTransitionY;
    @BindView(R.id.tv_transition_angle)
    TextView tvTransitionAngle;
    @BindView(R.id.tv_back_transitionX)
    TextView tvBackTransitionX;
    @BindView(R.id.tv_back_transitionY)
    TextView tvBackTransitionY;
    @BindView(R.id.tv_back_transition_angle)
    TextView tvBackTransitionAngle;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_intensity)
    TextView tvIntensity;
    @BindView(R.id.tv_origin_angle)
    TextView tvOriginAngle;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_max_acceleration)
    TextView tvMaxAcceleration;
    @BindView(R.id.tv_transitionX2)
    TextView tvTransitionX2;
    @BindView(R.id.tv_transitionY2)
    TextView tvTransitionY2;
    @BindView(R.id.tv_transition_angle2)
    TextView tvTransitionAngle2;
    @BindView(R.id.tv_distance_tips)
    TextView tvDistanceTips;
    @BindView(R.id.tv_stop_tips)
    TextView tvStopTips;
    @BindView(R.id.tv_voice_tips)
    TextView tvVoiceTips;
    @BindView(R.id.tv_move_tips)
    TextView tvMoveTips;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_data_detail)
    LinearLayout llDataDetail;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_wear_title)
    TextView tvWearTitle;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;


    /**
     * Position of the shown row in allList during replay. setFrontNextView reads it, and front and
     * next move it by one.
     */
    private int index;
    /**
     * Latest values from analysis packets. Each list is replaced whole by the packet's list, and
     * nothing clears these fields between packets, so a packet lacking a command keeps the
     * previous swing's value.
     */
    private List<Float> speedList = new ArrayList<>();
    private List<Float> speedTimeList = new ArrayList<>();
    private List<Float> angleList = new ArrayList<>();
    private List<Float> transitionXList = new ArrayList<>();
    private List<Float> transitionYList = new ArrayList<>();
    /**
     * Reused buffer of angle-chart points, cleared and refilled on each setSinglePoleData call.
     */
    private List<AngleData> datas = new ArrayList<>();
    private String playSpeed;
    private float intensity;
    private float originAngle;
    private float stopTime;
    private float distance;
    private float frontTransitionX;
    private float frontTransitionY;
    private float frontAngle;
    /**
     * Set when this screen has shown the BLE-lost dialog itself. toInsertData adds the SHOW_LOST
     * extra only while this is false and the link is down.
     */
    private boolean showLost;
    /**
     * Session key: each live SinglePole stores it, replay queries rows by it, and inSertRecord
     * receives it.
     */
    private String startTrainTime;
    private SinglePole singlePole;
    private int type;
    private String uuid;
    private int voice = 0;
    //单次数据
    private Float horizontalOffset;
    /**
     * These optional values stay null until a 0x26 value list with more than eight entries
     * arrives. While they are null, the saved row gets "--" for the matching field.
     */
    private Float verticalOffset;
    private Float backAngle;
    private Float maxAcceleration;
    private Float velocityTime;
    private int score;
    private DeviceSetting deviceSetting;
    private List<SinglePole> allList;
    /**
     * True from the start of a slide-in until hideData starts; setDialogWidth also resets it.
     */
    private boolean isShow = false;
    /**
     * Panel size in pixels set by setDialogWidth; width is also the slide distance.
     */
    private int width;
    private int height;
    private Handler handler = new Handler();
    private ScheduledExecutorService scheduledExecutorService;
    private ValueAnimator translationAnimator;
    private int ll_parent;
    private boolean isSwitch = false;
    private boolean isFromMode;
    /**
     * True while a panel slide is less than 999 ms into its 1000 ms run, as set by the animator
     * update listeners. showData, hideData, next and replay return early while it is set.
     */
    public boolean isPlaying = false;

    /**
     * The "mode" extra is read before initView, which uses isFromMode to decide whether to send
     * the play-mode command. EventBus registration is undone in onDestroy.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_mode);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        isFromMode = getIntent().getBooleanExtra("mode", false);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private void initView() {
        // Live play is type NOW_PLAY, which is also the default when the extra is missing. Any
        // other type is a replay that takes the start time and row id from the intent.
        type = getIntent().getIntExtra("type", Constans.NOW_PLAY);
        uuid = getIntent().getStringExtra("id");
        String deviceSettingStr = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        // The device setting JSON from shared preferences supplies hand and level for saved rows
        // and referenceMove for the side tips.
        deviceSetting = new Gson().fromJson(deviceSettingStr, DeviceSetting.class);
        // Sizes the detail panel and parks it off-screen before any data is drawn.
        setDialogWidth();
        toolbar.setTitleText(getString(type == Constans.NOW_PLAY ? R.string.mode_play : R.string.single_data));
        if (type == Constans.NOW_PLAY) {
            TrainApp.getmInstance().setMode(Constans.PLAY_MODE);
            initSp(true);
            initBleListener();
            startTrainTime = TimeUtil.formatDataTime(System.currentTimeMillis());
            tvEnd.setVisibility(View.VISIBLE);
            toolbar.setRightText(getString(R.string.mode));
            toolbar.setOnRightListener(new Toolbar.OnRightListener() {
                @Override
                public void onRightClick() {
                    // An open panel is slid back before the mode dialog appears; hideData does
                    // nothing if a slide is already running.
                    if (isShow)
                        hideData();
                    ModeSelectDialog modeSelectDialog = new ModeSelectDialog(PlayModeActivity.this, Constans.PLAY_MODE);
                    modeSelectDialog.show();
                    modeSelectDialog.setOnConfirmListener(mode -> {
                        modeSelectDialog.dismiss();
                        // Switching is refused while disconnected, so the device is never left out
                        // of step with the screen. Choosing PLAY_MODE does nothing.
                        if (!bleManager.isConnected()) {
                            ToastUtils.showShort(getString(R.string.connect_tip));
                            return;
                        }
                        if (mode == Constans.HAND_MODE) {
                            // A session with at least one swing is recorded before leaving.
                            // isSwitch keeps onDestroy from sending the exit command or clearing
                            // the app mode.
                            if (null != singlePole) {
                                DataDbManager.getInstance().inSertRecord(startTrainTime);
                            }
                            isSwitch = true;
                            Intent intent = new Intent(PlayModeActivity.this, HandModeActivity.class);
                            intent.putExtra("mode", true);
                            startActivity(intent);
                            finish();
                        } else if (mode == Constans.PLAY_MODE) {

                        } else if (mode == Constans.TRAIN_MODE) {
                            if (null != singlePole) {
                                DataDbManager.getInstance().inSertRecord(startTrainTime);
                            }
                            isSwitch = true;
                            Intent intent = new Intent(PlayModeActivity.this, TrainModeActivity.class);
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
                    if (null != singlePole) {
                        toInsertData(true);
                    } else {
                        finish();
                    }
                }
            });
            // The play mode is written to the device here only when this screen was opened from
            // another mode screen with the "mode" extra set to true.
            if (isFromMode) {
                bleManager.writeDeviceMode(Constans.PLAY_MODE);
            }
        } else {
            startTrainTime = getIntent().getStringExtra(Constans.START_TRAIN_TIME);
            initSp(false);
            tvEnd.setVisibility(View.GONE);
            // A null start time is queried as the empty string. The rows come back in query order,
            // and index is then found by matching uuid.
            allList = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder().where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)).list();
            if (null != allList && allList.size() > 0) {
                index = getDataIndex(uuid);
                setFrontNextView();
            } else {
                ToastUtils.showShort(getString(R.string.no_replay_data));
            }
        }
    }

    /**
     * Buttons at either end become INVISIBLE, and an invisible view takes no clicks, so front and
     * next cannot move index outside allList. Example: with three rows, index 0 hides front and
     * index 2 hides next.
     */
    private void setFrontNextView() {
        tvFront.setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        if (index - 1 < 0) {
            tvFront.setVisibility(View.INVISIBLE);
        }
        if (index + 1 >= allList.size()) {
            tvNext.setVisibility(View.INVISIBLE);
        }
        singlePole = allList.get(index);
        toolbar.setSecondTitleText(singlePole.getDate() + " " + singlePole.getTime());
        setSinglePoleData(singlePole);
    }


    /**
     * Linear search by row uuid; returns -1 when no row matches.
     */
    private int getDataIndex(String uuid) {
        for (int i = 0; i < allList.size(); i++) {
            if (uuid.equals(allList.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: a 1080 px wide screen at density 3 gives 15 dp = 45 px, so width is 1035 and
     * leftMargin is -1035, which puts the panel fully left of the screen. A 1920 px screen height
     * gives height 1372. The flags are reset because the panel starts hidden and still.
     */
    private void setDialogWidth() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        width = screenWidth - SizeUtils.dp2px(15);
        height = (int) (screenHeight * 0.715f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = layoutParams.width * -1;
        layoutParams.topMargin = SizeUtils.dp2px(15);
        llDataDetail.setLayoutParams(layoutParams);
        llDataDetail.setVisibility(View.INVISIBLE);
        isPlaying = false;
        isShow = false;
    }


    /**
     * Snaps the panel back without the slide-out. The running animator is cancelled, and
     * setDialogWidth restores the off-screen layout and clears isShow and isPlaying; a cancel
     * before 999 ms would otherwise leave isPlaying true. translationX is not reset here, but
     * showData starts every slide from 0.
     */
    private void setDetailGone() {
        if (null != translationAnimator) {
            translationAnimator.cancel();
        }
        setDialogWidth();
    }

    /**
     * Called only for live play, so replay never receives device data here.
     */
    private void initBleListener() {
        setBleListener(bleListener);
    }

    /**
     * Connection callbacks only track showLost and raise the app's lost dialog. receiveData passes
     * the parsed type and payload on to parseCommonData.
     */
    BleListener bleListener = new BleListener() {

        @Override
        public void scanResult(BluetoothDevice bluetoothDevice, ScanResult result) {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice bluetoothDevice) {
            showLost = false;
        }

        @Override
        public void connectedFail() {
            showLost = true;
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connecting() {

        }

        @Override
        public void connectedLost() {
            showLost = true;
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void receiveData(byte[] b, int type, Object o) {
            parseCommonData(type, o);
        }
    };

    /**
     * Runs 300 ms after a SHOW_DATA event. isShow is checked again because a tap may have opened
     * the panel during the delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isShow) {
                llDataDetail.setVisibility(View.VISIBLE);
                showData();
            }
        }
    };

    /**
     * cmd is the type parsed by the BLE layer. Case 2 carries a list of FloatCommandBean, and case
     * 8 carries a byte array.
     */
    protected void parseCommonData(int cmd, Object o) {
        switch (cmd) {
            // swing analysis result
            case 2:
                List<FloatCommandBean> list = (List<FloatCommandBean>) o;
                // Each bean's command byte picks the field it fills, and unknown commands are
                // skipped. The 0xC1 bean also calls playVoice with its voice value right away,
                // before the rest of the list is read.
                for (FloatCommandBean b : list) {
                    switch (b.command) {
                        case (byte) 0xC1:
                            voice = b.voice;
                            playVoice(voice, false);
                            continue;
                        case 0x21:
                            speedList = b.value;
                            continue;
                        case 0x22:
                            speedTimeList = b.value;
                            continue;
                        case 0x23:
                            angleList = b.value;
                            continue;
                        case 0x24:
                            transitionXList = b.value;
                            continue;
                        case 0x25:
                            transitionYList = b.value;
                            continue;
                        case 0x26:
                            // The summary list is read by fixed position: indices 0 to 7 each
                            // time, and 8 to 11 only when the list has more than eight entries.
                            // playSpeed is kept as text and the rest as floats.
                            playSpeed = b.value.get(0) + "";
                            intensity = b.value.get(1);
                            originAngle = b.value.get(2);
                            stopTime = b.value.get(3);
                            distance = b.value.get(4);
                            frontTransitionX = b.value.get(5);
                            frontTransitionY = b.value.get(6);
                            frontAngle = b.value.get(7);
                            if (b.value.size() > 8) {
                                horizontalOffset = b.value.get(8);
                                verticalOffset = b.value.get(9);
                                backAngle = b.value.get(10);
                                maxAcceleration = b.value.get(11);
                            }
                            continue;
                        default:
                            continue;
                    }
                }
                // The timestamp is split at fixed positions: the first ten characters become the
                // row's date and everything from index 11 its time. The format TimeUtil returns
                // must therefore keep a single separator at index 10.
                String formattedTime = TimeUtil.formatDataTime(System.currentTimeMillis());
                // Each analysis packet becomes a new row with a random UUID and the session start
                // time. Numbers are stored as strings.
                singlePole = new SinglePole(UUID.randomUUID().toString(), speedList, speedTimeList, angleList, transitionXList, transitionYList, frontTransitionX + "", frontTransitionY + "", frontAngle + "", originAngle + "", playSpeed, stopTime + "", distance + "", intensity + "", formattedTime.substring(0, 10), formattedTime.substring(11), deviceSetting.hand, deviceSetting.level, voice, startTrainTime, horizontalOffset == null ? "--" : horizontalOffset + "", verticalOffset == null ? "--" : verticalOffset + "", backAngle == null ? "--" : backAngle + "", maxAcceleration == null ? "--" : maxAcceleration + "");
                TrainApp.getDaoSession().getSinglePoleDao().insert(singlePole);
                // An open panel is snapped shut without animation before the charts are redrawn
                // with the new swing.
                if (isShow) {
                    setDetailGone();
                }
                this.setSinglePoleData(singlePole);
                break;
            // response to the mode setting command
            case 8:
                byte[] bytes = (byte[]) o;
                // Only a non-empty reply whose first byte is non-zero counts as a failure; null or
                // empty replies are ignored.
                if (bytes != null && bytes.length > 0 && bytes[0] != 0) {
                    ToastUtils.showShort(getString(R.string.setting_mode_fail));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Live play calls this for each new swing, and replay for the row at index. Intensity,
     * distance, stop time and front X go through Float.parseFloat, so they must hold numbers. The
     * four extended fields are only displayed, so "--" just shows as text.
     */
    public void setSinglePoleData(SinglePole singlePole) {
        List<Float> speed = singlePole.getSpeeds();
        List<Float> timeList = singlePole.getSpeedTime();
        speedChartview.setSpeed(speed, timeList, Float.parseFloat(singlePole.getIntensity()));
        datas.clear();
        List<Float> moveXList = singlePole.getMoveX();
        List<Float> moveYList = singlePole.getMoveY();
        List<Float> angleList = singlePole.getAngles();
        // Points pair the three lists index by index, up to the shortest, and the loop stops at
        // count - 2. Example: sizes 50, 48 and 49 give count 48 and points for indices 0 to 46;
        // any empty list gives no points.
        int count = Math.min(Math.min(moveXList.size(), moveYList.size()), angleList.size());
        for (int i = 0; i < count - 1; i++) {
            datas.add(new AngleData(moveXList.get(i), moveYList.get(i), angleList.get(i)));
        }
        angleChartView.setData(datas, 2);
        tvTransitionX.setText(singlePole.getFrontTransitionX() + "cm");
        tvTransitionY.setText(singlePole.getFrontTransitionY() + "cm");
        tvTransitionAngle.setText(singlePole.getFrontAngle() + "°");
        tvBackTransitionX.setText(singlePole.getHorizontalOffset() + "cm");
        tvBackTransitionY.setText(singlePole.getVerticalOffset() + "cm");
        tvBackTransitionAngle.setText(singlePole.getBackAngle() + "°");
        tvSpeed.setText(singlePole.getPlaySpeed() + "m/s");
        tvIntensity.setText(singlePole.getIntensity());
        tvOriginAngle.setText(singlePole.getOriginAngle() + "°");
        tvStopTime.setText(singlePole.getStopTime() + "s");
        tvMaxAcceleration.setText(singlePole.getMaxAcceleration() + getString(R.string.common_acceleration_unit));
        // A distance under 1 shows the distance tip and a stop time under 0.1 shows the stop tip.
        // For example, distance 0.8 shows the tip and 1.0 hides it.
        if (Float.parseFloat(singlePole.getDistance()) < 1) {
            tvDistanceTips.setVisibility(View.VISIBLE);
        } else {
            tvDistanceTips.setVisibility(View.GONE);
        }
        if (Float.parseFloat(singlePole.getStopTime()) < 0.1) {
            tvStopTips.setVisibility(View.VISIBLE);
        } else {
            tvStopTips.setVisibility(View.GONE);
        }
        // Voice 8 hides both tips. Voice 9 and 10 show the voice tip plus a side tip when front X
        // passes ±referenceMove/10. Any other value shows only the voice tip. voiceTips is indexed
        // directly by the voice value.
        int v = singlePole.getVoice();
        if (v == 8) {
            tvVoiceTips.setVisibility(View.GONE);
            tvMoveTips.setVisibility(View.GONE);
        } else if (v == 9 || v == 10) {
            tvVoiceTips.setVisibility(View.VISIBLE);
            tvVoiceTips.setText(voiceTips[v]);
            float moveX = Float.parseFloat(singlePole.getFrontTransitionX());
            tvMoveTips.setVisibility(View.GONE);
            // Example: referenceMove 50 gives a limit of 5.0, so front X -6.2 shows left_side, 5.3
            // shows right_side, and 3.0 shows neither.
            if (moveX < -1 * deviceSetting.referenceMove / 10.0f) {
                tvMoveTips.setVisibility(View.VISIBLE);
                tvMoveTips.setText(getString(R.string.left_side));
            } else if (moveX > deviceSetting.referenceMove / 10.0f) {
                tvMoveTips.setVisibility(View.VISIBLE);
                tvMoveTips.setText(getString(R.string.right_side));
            }
        } else {
            tvVoiceTips.setVisibility(View.VISIBLE);
            tvVoiceTips.setText(voiceTips[v]);
            tvMoveTips.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    @OnClick(R.id.tv_end)
    protected void end() {
        if (null == singlePole) {
            ToastUtils.showShort(getString(R.string.no_play_data));
            return;
        }
        if (bleManager.isConnected()) {
            bleManager.writeDeviceMode(Constans.EXIT_MODE);
        }
        if (isShow) {
            hideData();
            toInsertData(false);
        } else {
            toInsertData(false);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing the activity, but the rest of this method still
        // runs, so the exit command and the record are still sent.
        super.onBackPressed();
        // As in onDestroy, only live play puts the device in a mode, so a replay sends no exit.
        if (type == Constans.NOW_PLAY && bleManager.isConnected()) {
            bleManager.writeDeviceMode(Constans.EXIT_MODE);
        }
        toInsertData(true);
    }

    /**
     * Both paths record the session under startTrainTime first. The back path finishes at once.
     * Otherwise a loading dialog shows for 1000 ms, then DataActivity opens with the session key,
     * plus SHOW_LOST when the link is down and this screen has not shown the lost dialog.
     */
    private void toInsertData(boolean isBack) {
        if (isBack) {
            DataDbManager.getInstance().inSertRecord(startTrainTime);
            finish();
        } else {
            DataDbManager.getInstance().inSertRecord(startTrainTime);
            showLoding(getString(R.string.loading_data_analyse), true, null);
            // This post uses its own Handler, so onDestroy's removeCallbacks does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoging();
                    Intent intent = new Intent(getContext(), DataActivity.class);
                    intent.putExtra(Constans.START_TRAIN_TIME, startTrainTime);
                    if (!bleManager.isConnected() && !showLost) {
                        intent.putExtra(Constans.SHOW_LOST, true);
                    }
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }

    @OnClick(R.id.tv_front)
    protected void front() {
        if (isShow) {
            setDetailGone();
        }
        index = index - 1;
        setFrontNextView();
    }

    @OnClick(R.id.tv_next)
    protected void next() {
        if (isPlaying) {
            return;
        }
        if (isShow) {
            setDetailGone();
        }
        index = index + 1;
        setFrontNextView();
    }

    @OnClick(R.id.tv_replay)
    protected void replay() {
        if (null == singlePole) {
            ToastUtils.showShort(getString(R.string.no_replay_data));
            return;
        }
        if (isPlaying)
            return;
        if (isShow) {
            setDetailGone();
        }
        setSinglePoleData(singlePole);
    }

    @OnClick({R.id.ll_show, R.id.ll_parent})
    protected void tohideData(View view) {
        if (CommonUtils.isFastClick(800)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_parent:
                if (isShow) {
                    hideData();
                } else {
                    if (null != singlePole) {
                        // setDialogWidth leaves the panel invisible, so it is shown first, as the
                        // runnable does.
                        llDataDetail.setVisibility(View.VISIBLE);
                        showData();
                    }
                }
                break;
            case R.id.ll_show:
                hideData();
                break;
        }
    }

    /**
     * Slides the panel from translationX 0 to width over 1000 ms. With its left margin at -width,
     * this brings its left edge from -1035 to 0 in the 1035 px example. isShow is set before the
     * slide, and the listener keeps isPlaying true until the play time reaches 999 ms.
     */
    private void showData() {
        if (isPlaying)
            return;
        isShow = true;
        translationAnimator = ObjectAnimator.ofFloat(llDataDetail, "translationX", 0, width);
        translationAnimator.setDuration(1000);
        translationAnimator.setRepeatCount(0);
        translationAnimator.start();
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long currentPlayTime = valueAnimator.getCurrentPlayTime();
                Log.e(TAG, "showData currentPlayTime : " + currentPlayTime);
                if (currentPlayTime >= 999) {
                    isPlaying = false;
                } else {
                    isPlaying = true;
                }
            }
        });
    }

    /**
     * Reverse slide from width back to 0, run only when the panel is shown and not already moving.
     * isShow is cleared as the slide starts.
     */
    private void hideData() {
        if (isPlaying)
            return;
        if (isShow) {
            translationAnimator = ObjectAnimator.ofFloat(llDataDetail, "translationX", width, 0);
            translationAnimator.setDuration(1000);
            translationAnimator.setRepeatCount(0);
            translationAnimator.start();
            isShow = false;
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    long currentPlayTime = valueAnimator.getCurrentPlayTime();
                    Log.e(TAG, "hideData currentPlayTime : " + currentPlayTime);
                    if (currentPlayTime >= 999) {
                        isPlaying = false;
                    } else {
                        isPlaying = true;
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_move_tips)
    protected void toXyDes() {
        XYDesTipsDialog xyTipsDialog = new XYDesTipsDialog(this);
        xyTipsDialog.show();
        xyTipsDialog.setTipsText(getString(R.string.xy_play_content_des));
    }

    /**
     * Rounds half away from zero. At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px and -10 dp gives
     * -28 px.
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + (dip >= 0 ? 0.5F : -0.5F));
    }


    @Override
    protected void onDestroy() {
        // Removes a pending SHOW_DATA runnable so it cannot touch views after destroy. When the
        // screen closes without a mode switch, live play sends the exit command and sets the app
        // mode to -1; replay never changed the mode.
        handler.removeCallbacks(runnable);
        if (!isSwitch) {
            if (type == Constans.NOW_PLAY) {
                bleManager.writeDeviceMode(Constans.EXIT_MODE);
                TrainApp.getmInstance().setMode((byte) -1);
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. A SHOW_DATA message opens the panel 300 ms later unless it is
     * already shown; each repeat during the delay posts another run, and each run rechecks isShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonEvent event) {
        if (EventConfig.SHOW_DATA.equals(event.getMessage())) {
            if (!isShow) {
                handler.postDelayed(runnable, 300);
            }
        }
    }
}
