/*
 * Hosts the app's three-tab home screen and its Bluetooth link to the training device. On creation
 * it builds the pager tabs and starts a scan for the device whose MAC is saved under "mac". After
 * SCAN_PERIOD, the runnable connects to that device if the listener found it. The listener keeps
 * one scan result per address, and on connection reads battery level and version text from that
 * device's manufacturer data. Device replies reach parseCommonData through receiveData, and
 * writeMode must be called before a mode reply (type 8) is acted on and opens the matching mode
 * screen. On first launch a consent dialog is shown before permissions are asked and crash
 * reporting starts.
 */
package com.melnotor.smarttrain.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.adapter.ZLPagerAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.fragment.main.HistoryFragment;
import com.melnotor.smarttrain.fragment.main.HomeFragment;
import com.melnotor.smarttrain.fragment.main.SettingFragment;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.update.UpdateUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.BatteryView;
import com.melnotor.smarttrain.widget.HomeViewPager;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.melnotor.smarttrain.widget.dialog.TwoBtnTipDialog;
import com.mimevio.baselibrary.AppManager;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;
import com.mimevio.bluetoothlib.utils.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseMVPActivity implements CustomAdapt, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code matched in onRequestPermissionsResult for the storage permission request.
     */
    private static final int CODE_PERMISSION = 901;

    @BindView(R.id.vp_main)
    HomeViewPager vpMain;
    @BindView(R.id.iv_ble)
    ImageView ivBle;
    @BindView(R.id.battery_view)
    BatteryView batteryView;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    private ArrayList<Fragment> tabLists;
    private ZLPagerAdapter zlPagerAdapter;
    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    private HistoryFragment historyFragment;

    /**
     * Device settings parsed from preferences JSON on each resume; sent back to the device when a
     * mode write is rejected as invalid.
     */
    private DeviceSetting deviceSetting;

    /**
     * Set by writeMode and cleared when the type-8 reply arrives, so a mode reply is only acted on
     * after this screen asked for a mode.
     */
    private boolean isMainWrite = false;

    /**
     * Mode last requested through writeMode; picks which screen opens when the device accepts it.
     */
    private byte mode;

    /**
     * Device from the latest scan whose address equals the saved MAC; the delayed runnable
     * connects to it.
     */
    private BluetoothDevice connectDevice;

    private Handler handler;

    /**
     * Time of the back press that last showed the exit hint, compared against the next press.
     */
    private long mExitTime;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initView();
        initBle();

        //初始化模式
        TrainApp.getmInstance().setMode((byte) -1);

        // When FIRST_OPEN is missing or true, the consent dialog is shown and permissions are
        // asked only after the user agrees; later launches ask for storage permissions straight
        // away.
        if (SPUtils.getInstance(Constans.NAME).getBoolean(Constans.FIRST_OPEN, true)) {
            showPrivatyDialog();
        } else {
            // On API 23 and above, storage permissions are requested at runtime and the result
            // comes back to onRequestPermissionsResult with CODE_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //申请危险权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_PERMISSION);
            }
        }
    }

    /**
     * 询问法律条款说明
     */
    private void showPrivatyDialog() {
        // Builds the consent text with two tappable phrases, each opening TitleWebActivity with a
        // title and a page address.
        SpannableString spannableString = new SpannableString(getString(R.string.privaty_content));
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link text and removes the default underline.
                ds.setColor(getResources().getColor(R.color.text_5ef6ff));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), TitleWebActivity.class);
                intent.putExtra("title", getString(R.string.service));
                intent.putExtra("url", "http://www.vendor.example:8080/app/h5/user_p.html");
                startActivity(intent);
            }
        };
        ClickableSpan privateSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_5ef6ff));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), TitleWebActivity.class);
                intent.putExtra("title", getString(R.string.privaty));
                intent.putExtra("url", "http://www.vendor.example:8080/app/h5/privacy.html");
                startActivity(intent);
            }
        };

        // Each span covers the first occurrence of the agreement or policy phrase inside the full
        // consent text, e.g. a phrase found at index 20 with length 4 spans characters 20 to 24.
        int serviceIndex = getString(R.string.privaty_content).indexOf(getString(R.string.service_agreement));
        int privateIndex = getString(R.string.privaty_content).indexOf(getString(R.string.privacy_policy));
        spannableString.setSpan(serviceSpan, serviceIndex, serviceIndex + getString(R.string.service_agreement).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privateSpan, privateIndex, privateIndex + getString(R.string.privacy_policy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TwoBtnTipDialog twoBtnTipDialog = new TwoBtnTipDialog(this);
        twoBtnTipDialog.show();
        twoBtnTipDialog.setTipText(getString(R.string.tips));
        twoBtnTipDialog.setProgressText(spannableString);
        twoBtnTipDialog.setTvProgressSize(12);
        twoBtnTipDialog.setTvProgressShow(true);
        twoBtnTipDialog.setCancleText(getString(R.string.no_agree));
        twoBtnTipDialog.setConfirmText(getString(R.string.agree));
        twoBtnTipDialog.setOnConfirmListener(new TwoBtnTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Agreeing stores FIRST_OPEN as false so the dialog isn't shown on later launches,
                // then asks for permissions and starts crash reporting.
                SPUtils.getInstance(Constans.NAME).put(Constans.FIRST_OPEN, false);
                twoBtnTipDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //申请危险权限
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_PERMISSION);
                }
                initBugly();
            }
        });
        // Declining closes this screen.
        twoBtnTipDialog.setOnCancleListener(view -> finish());
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        // Called from the consent dialog's confirm handler; both crash reporting calls get the
        // same app id with debug mode on.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Parses the saved settings JSON into a DeviceSetting each time it is called.
        String settingJson = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        deviceSetting = new Gson().fromJson(settingJson, DeviceSetting.class);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The order of adds fixes the pager indexes (home 0, history 1, settings 2), which
        // onCheckedChanged relies on.
        tabLists = new ArrayList<>();
        homeFragment = new HomeFragment();
        historyFragment = new HistoryFragment();
        settingFragment = new SettingFragment();
        tabLists.add(homeFragment);
        tabLists.add(historyFragment);
        tabLists.add(settingFragment);
        zlPagerAdapter = new ZLPagerAdapter(getSupportFragmentManager(), tabLists);
        vpMain.setAdapter(zlPagerAdapter);
        // The limit equals the tab count (3), so every page stays alive while switching tabs.
        vpMain.setOffscreenPageLimit(tabLists.size());
        zlPagerAdapter.notifyDataSetChanged();
        rgTab.setOnCheckedChangeListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int widthPixel = metrics.widthPixels;
        int heightPixel = metrics.heightPixels;
        Log.e(TAG, "width : " + widthPixel + " height : " + heightPixel + " density : " + density);

        //检测更新
        UpdateUtils.updateApp(this, UpdateUtils.HOME_TYPE);
    }

    /**
     * 初始化蓝牙
     */
    private void initBle() {
        //蓝牙监听
        setBleListener(bleListener);

        String mac = SPUtils.getInstance(Constans.NAME).getString("mac");
        // A scan starts only when Bluetooth is supported and on and a MAC is saved under "mac".
        if (bleManager.isSupportBluetooth() && bleManager.isBluetoothOpen() && !TextUtils.isEmpty(mac)) {
            // Without either location permission on API 23 and above, or with location services
            // off on API 24 and above, the method returns here without scanning.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }

            if(!LocationUtils.isOpenLocService(this)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return;
            }

            // Clears earlier results so connectedSuccess only looks up entries from this scan.
            resultList.clear();
            bleManager.scan(this, null, Constans.SCAN_PERIOD, 0);
        }

        // Once the scan period has passed, the runnable tries to connect to the device the scan
        // matched.
        handler = new Handler();
        handler.postDelayed(runnable, Constans.SCAN_PERIOD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are re-read on every resume, so later writes and version checks use the values
        // saved last.
        initData();
        updapterBleStatus();
        // The battery view is hidden whenever no device is connected.
        if (!bleManager.isConnected()) {
            batteryView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新状态
     */
    private void updapterBleStatus() {
        // The icon shows the connected or disconnected image according to the current link state.
        if (bleManager != null) {
            ivBle.setImageResource(bleManager.isConnected()
                    ? R.mipmap.bluetooth_connect : R.mipmap.bluetooth_disconnect);
        }
    }

    /**
     * 解析普通数据
     */
    protected void parseCommonData(int dataType, Object arg) {
        // Handles device replies by type; for types 9 and 8 the first byte is the status, where
        // 0x00 means success.
        byte[] bytes;
        switch (dataType) {
            case 4:
                bytes = (byte[]) arg;
                if (bytes != null && bytes.length > 0) {
                    byte state = bytes[0];
                }
                break;
            case 9:
                bytes = (byte[]) arg;
                if (bytes != null && bytes.length > 0) {
                    byte state = bytes[0];
                    Log.e(TAG, state == (byte) 0x00 ? "系统设置成功" : "系统设置失败");
                    // A reset from the settings tab sets isReset; the flag is cleared here so only
                    // one reply is treated as the reset result.
                    if (settingFragment.isReset) {
                        settingFragment.isReset = false;
                        // Closes the loading dialog shown for the reset before reporting the
                        // outcome.
                        dismissLoging();
                        if (state == (byte) 0x00) {
                            // On success the app's stored settings are reset and the settings tab
                            // reloads its view.
                            TrainApp.getmInstance().resetDeviceSetting();
                            // 初始化设置外观
                            settingFragment.initData();
                            ToastUtils.showShort(getString(R.string.setting_success));
                        } else {
                            ToastUtils.showShort(R.string.setting_fail_tips);
                        }
                    } else {
                        //进入模式
                        if (state == (byte) 0x00) {
                            // After an ordinary settings write succeeds, the mode stored in
                            // TrainApp is written to the device.
                            byte mode = TrainApp.getmInstance().getMode();
                            // TrainApp's mode is set to -1 in onCreateView, which is the same byte
                            // as 0xFF, so when no mode has been chosen nothing is sent.
                            if (mode == (byte) 0xFF) {
                                return;
                            } else {
                                bleManager.writeDeviceMode(mode);
                            }
                        }
                    }
                }
                break;
            case 8:
                // Mode replies are ignored unless writeMode started them; the loading dialog and
                // the flag are cleared before the status is read.
                if (isMainWrite) {
                    dismissLoging();
                    bytes = (byte[]) arg;
                    isMainWrite = false;
                    if (bytes != null && bytes.length > 0) {
                        byte state = bytes[0];
                        if (state == (byte) 0x00) {
                            //进入模式
                            switch (mode) {
                                // Opens the screen for the mode saved by writeMode; play mode also
                                // passes NOW_PLAY as its type.
                                case Constans.TRAIN_MODE:
                                    startActivity(new Intent(this, TrainModeActivity.class));
                                    break;
                                case Constans.HAND_MODE:
                                    startActivity(new Intent(this, HandModeActivity.class));
                                    break;
                                case Constans.PLAY_MODE:
                                    Intent playIntent = new Intent(this, PlayModeActivity.class);
                                    playIntent.putExtra("type", Constans.NOW_PLAY);
                                    startActivity(playIntent);
                                    break;
                            }
                        } else if (state == (byte) 0x01) {
                            //进入模式失败
                            ToastUtils.showShort(getString(R.string.setting_mode_fail));
                        } else {
                            //非法
                            OneBtnTipDialog oneBtnTipDialog = new OneBtnTipDialog(this);
                            // A status other than 0x00 or 0x01 shows a notice, and confirming it
                            // resends the saved settings; the type-9 reply to that write then
                            // sends TrainApp's mode again.
                            oneBtnTipDialog.show();
                            oneBtnTipDialog.setTipText(getString(R.string.setting_tips));
                            oneBtnTipDialog.setConfirmText(getString(R.string.knowed));
                            oneBtnTipDialog.setOnConfirmListener(new OneBtnTipDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //写入系统设置
                                    if (bleManager != null) {
                                        bleManager.writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_PERMISSION:
                // The first denied permission shows one toast and the loop stops checking the
                // rest.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort(getString(R.string.please_open_file));
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops scanning, closes the link and cancels the pending connect attempt, then ends the
        // whole process.
        bleManager.stopScan();
        bleManager.close();
        handler.removeCallbacks(runnable);
        System.exit(0);
        super.onDestroy();
    }

    @OnClick(R.id.iv_ble)
    protected void toBleSetting() {
        //打开蓝牙配对页面
        startActivity(new Intent(this, BleSettingActivity.class));
    }

    /**
     * Starts a mode switch: shows loading, marks the coming type-8 reply as this screen's, and
     * remembers the mode so the matching screen opens on success.
     */
    public void writeMode(byte mode) {
        //写入设备模式
        showLoding("", true, null);
        isMainWrite = true;
        this.mode = mode;
        bleManager.writeDeviceMode(mode);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio buttons map to pager pages 0 to 2; history reloads its data each time it is
        // selected, and the Bluetooth icon is hidden on the settings page.
        switch (checkedId) {
            case R.id.rb_home:
                vpMain.setCurrentItem(0);
                ivBle.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_history:
                vpMain.setCurrentItem(1);
                ivBle.setVisibility(View.VISIBLE);
                historyFragment.refreshData();
                break;
            case R.id.rb_setting:
                vpMain.setCurrentItem(2);
                ivBle.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 是否包含某个重复的扫描设备
     */
    private int isContainIndex(BluetoothDevice device, List<ScanResult> list) {
        // Linear search by MAC address that returns the index of the first match or -1, e.g. with
        // results for A, B and C and device B it returns 1.
        boolean isContain = false;
        int index = 0;
        for (ScanResult scanResult : list) {
            if (device.getAddress().equals(scanResult.getDevice().getAddress())) {
                isContain = true;
                break;
            }
            index++;
        }
        return isContain ? index : -1;
    }

    /**
     * 获取返回实体
     */
    private ScanResult getScanResult(BluetoothDevice device, List<ScanResult> list) {
        // Same search as isContainIndex, but returns the matching ScanResult, or null when the
        // address isn't in the list.
        boolean isContain = false;
        int index = 0;
        for (ScanResult scanResult : list) {
            if (device.getAddress().equals(scanResult.getDevice().getAddress())) {
                isContain = true;
                break;
            }
            index++;
        }
        return isContain ? list.get(index) : null;
    }

    /**
     * Results from the current scan, one entry per address, filled by scanResult and read by
     * connectedSuccess.
     */
    private List<ScanResult> resultList = new ArrayList<>();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Connects only when no link exists or is being made and the scan matched the saved
            // MAC; the scan is stopped once the connect has started.
            if (!bleManager.isConnected() && !bleManager.isConnecting) {
                if (connectDevice != null) {
                    bleManager.connect(false, connectDevice);
                    bleManager.stopScan();
                }
            }
        }
    };

    BleListener bleListener = new BleListener() {
        @Override
        public void scanFinish() {
        }

        @Override
        public void scanResult(BluetoothDevice bluetoothDevice, ScanResult scanResult) {
            // The device is remembered only while idle and only if its address equals the saved
            // MAC.
            String lastMac = SPUtils.getInstance(Constans.NAME).getString("mac");
            String scanMac = bluetoothDevice.getAddress();
            if (!bleManager.isConnected() && !bleManager.isConnecting) {
                if (!TextUtils.isEmpty(lastMac) && lastMac.equals(scanMac)
                ) {
                    connectDevice = bluetoothDevice;
                }
            }

            // A repeated address replaces its earlier entry, so the list holds the newest
            // advertisement for each device.
            int resultIndex = isContainIndex(bluetoothDevice, resultList);
            if (resultIndex == -1) {
                //新增设备
                resultList.add(scanResult);
            } else {
                resultList.set(resultIndex, scanResult);
            }
        }

        @Override
        public void connectedSuccess(BluetoothDevice bluetoothDevice) {
            Log.e(TAG, "设备已连接" + bluetoothDevice.getName());
            // Posts the connected device's name to EventBus subscribers.
            EventBus.getDefault().post(new CommonEvent(EventConfig.DEVICE_NAME_MODIFY, bluetoothDevice.getName()));
            updapterBleStatus();
            // Battery and version come from the advertisement stored during the scan; if the
            // device isn't in resultList, nothing below runs.
            ScanResult result = getScanResult(bluetoothDevice, resultList);
            if (result != null && result.getScanRecord() != null) {
                byte[] manufacture = result.getScanRecord().getManufacturerSpecificData(BleManager.MANUFACTURER_ID);
                // Needs at least five bytes: bytes 0 to 3 hold the version text and byte 4 holds
                // the battery level.
                if (manufacture != null && manufacture.length > 4) {
                    byte[] bVersion = new byte[4];

                    // A level of 10 (0x0A) or less warns at 10; 11 to 20 (0x14) warns at 20; above
                    // 20 no warning is shown.
                    if (manufacture[4] <= 0x0A) {
                        //电量不高于10%
                        TrainApp.getmInstance().showBatteryDialog(MainActivity.this, 10);
                    } else if (manufacture[4] <= 0x14) {
                        //电量不高于20%
                        TrainApp.getmInstance().showBatteryDialog(MainActivity.this, 20);
                    }

                    for (int i = 0; i < 4; i++) {
                        bVersion[i] = manufacture[i];
                    }
                    try {
                        // The four version bytes are read as ASCII text, e.g. "1.07", and stored
                        // in TrainApp and in preferences.
                        String sVersion = new String(bVersion, "ascii");
                        TrainApp.getmInstance().setDeviceVersion(sVersion);
                        SPUtils.getInstance(Constans.NAME).put("DEVICE_VERSION", sVersion);

                        //4档位的硬件版本号需要不低于1.08
                        if (deviceSetting.level == Constans.LEVEL_CUSTOM) {
                            // The custom level needs version 108 or higher: "1.07" becomes "107",
                            // and since 107 < 108 the hardware update notice is shown.
                            if (!TextUtils.isEmpty(sVersion) && Integer.parseInt(sVersion.replace(".", "")) < 108) {
                                OneBtnTipDialog oneBtnTipDialog = new OneBtnTipDialog(getContext());
                                oneBtnTipDialog.show();
                                oneBtnTipDialog.setTipText(getString(R.string.need_update_hardware_use));
                                oneBtnTipDialog.setConfirmText(getString(R.string.knowed));
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void connecting() {

        }

        @Override
        public void connectedLost() {
            // A lost connection and a failed one are handled the same way: a notice, an icon
            // refresh and the battery view hidden.
            TrainApp.getmInstance().showBleLostDialog(getContext());
            updapterBleStatus();
            batteryView.setVisibility(View.GONE);
        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
            updapterBleStatus();
            batteryView.setVisibility(View.GONE);
        }

        @Override
        public void receiveData(byte[] bytes, int dataType, Object arg) {
            // Only arg is passed on; parseCommonData reads the reply payload from it by type.
            parseCommonData(dataType, arg);
        }
    };

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A first back press, or one more than 1500 ms after the last hint, shows the exit
                // hint; a second press within 1500 ms finishes all activities, e.g. presses at 0
                // and 1200 ms exit, while presses at 0 and 2000 ms only show the hint twice.
                long lastTime = System.currentTimeMillis();
                if(lastTime - mExitTime > 1500){
                    ToastUtils.showShort(getString(R.string.exit_tips));
                    mExitTime = lastTime;
                } else {
                    AppManager.getAppManager().finishAllActivity();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales layouts against screen height instead of width, with the design height
        // set to 667 dp below.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }
}
