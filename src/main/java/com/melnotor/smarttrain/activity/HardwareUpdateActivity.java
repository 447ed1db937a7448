/*
 * Checks the server for newer firmware for the connected Bluetooth device, downloads the package
 * into a fixed folder on external storage, and flashes it over the air through a DFU service.
 * initView asks the presenter for the latest version. checkHardwareSuccess stores the file name,
 * URL, version and notes, gets storage permission if the version is newer, then downloads. The
 * shared runnable stops the spinner and sets the button from the version comparison. Tapping the
 * update label writes an update command, and a device reply with command 10 opens a confirm dialog
 * that disconnects and starts DFU 3 s later. DFU callbacks drive that dialog, while resumed,
 * dfuCompleted and dfuError defer cleanup to onResume when the screen is in the background.
 */
package com.melnotor.smarttrain.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.bean.ShopShopBean;
import com.melnotor.smarttrain.bean.UpdateBean;
import com.melnotor.smarttrain.bean.VersionBean;
import com.melnotor.smarttrain.dfu.service.DfuService;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.mvp.update.UpdatePresenter;
import com.melnotor.smarttrain.mvp.update.UpdateView;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.melnotor.smarttrain.widget.dialog.TwoBtnTipDialog;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HardwareUpdateActivity extends BaseMVPActivity implements UpdateView {
    private static final String TAG = HardwareUpdateActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions in checkHardwareSuccess and matched again in
     * onRequestPermissionsResult.
     */
    private static final int CODE_PERMISSION = 901;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.tv_update_tips)
    TextView tvUpdateTips;
    @BindView(R.id.ll_update_des)
    LinearLayout llUpdateDes;
    private UpdatePresenter updatePresenter;

    private String deviceVersion;//当前设备版本号
    private ObjectAnimator rotateAnimator;//循环动画
    private TwoBtnTipDialog allowDialog;
    /**
     * Set, along with fileName, version and des, only in checkHardwareSuccess, and only once the
     * response passes its checks.
     */
    private String url = "";//文件下载路径
    private String fileName = "";//文件下载名称
    private String version = "";//服务器返回版本号
    private String des;//服务器返回版本号更新说明
    private String filePath;//升级文件存储路径
    /**
     * update() sets this to 0, and onUploadClicked hands the package to DFU only in case 0.
     */
    private int fileType;
    private Integer scope;
    private long fileSize;
    private Uri fileStreamUri;
    /**
     * Captured in initView while the link is still up, because toUpdate disconnects before DFU
     * starts and DFU needs the address and name afterwards.
     */
    private String address, deviceName;
    private BluetoothDevice connectedDevice;

    /**
     * Created on the UI thread at field init, so the runnable posted here runs on the main looper
     * and may touch views; onDestroy removes it.
     */
    private Handler handler = new Handler();
    /**
     * Last DFU progress in percent, reset to 0 in toUpdate; onDeviceDisconnecting treats any value
     * other than 100 as a failed update.
     */
    private int mPercent = 0;
    /**
     * Ends the check phase. With server "1.2.0" and device "1.1.9", isNewer is true, so the update
     * label, the version and the notes are shown. With "1.1" against "1.1.0" the versions are
     * equal and the up-to-date tip is shown. An empty server version means the check failed.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            ivCircle.clearAnimation();
            if (!TextUtils.isEmpty(version)) {//是否获取到新版本
                if (isNewer(version, deviceVersion)) {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(getString(R.string.version_enter) + version);
                    llUpdateDes.setVisibility(View.VISIBLE);
                    setUpdateEnable(true, getString(R.string.new_version)+version);
                    tvContent.setText(des);
                } else {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(getString(R.string.version_enter) + version);
                    setUpdateEnable(false, getString(R.string.current_new_version));
                }
            } else {
                tvProgress.setVisibility(View.GONE);
                setUpdateEnable(false, getString(R.string.get_version_fail));
            }
        }
    };
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle mInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(R.layout.activity_hardware_udapte);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
        initBleListener();
    }
    private void initView() {
        toolbar.setTitleText(getString(R.string.update));
        // isNewer splits this value, so it must be non-null by the time the runnable or
        // checkHardwareSuccess compares versions.
        deviceVersion = TrainApp.getmInstance().getDeviceVersion();//当前设备版本号
        updatePresenter = new UpdatePresenter(this);
        setUpdateEnable(false, getString(R.string.checking));
        tvUpdate.setText(getString(R.string.check_update));
        tvUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.text_BBB6B6));
        tvUpdate.setBackgroundResource(R.mipmap.update_unclick);
        // The check starts whether or not the device is connected; its answer comes back in
        // checkHardwareSuccess or requestFail.
        updatePresenter.checkHardwardVersion();
        if (bleManager.isConnected()) {//是否是连接状态
            tvVersion.setText("V" + deviceVersion);
            tvDevice.setText(bleManager.getConnectedDevice().getName());
            tvUpdate.setEnabled(false);
            startCheckAnimation();
            // The DFU listener is registered only in the connected branch, while onDestroy
            // unregisters it in every case.
            DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);// 注册DFU监听事件
        } else {
            // With no connection the screen shows an error and closes itself after 1 s.
            showErrorDialog(getString(R.string.devices_nocontect));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }

        // Read again outside the branch; when nothing is connected this is null and address and
        // deviceName stay null.
        connectedDevice = bleManager.getConnectedDevice();
        if (connectedDevice != null) {
            address = connectedDevice.getAddress();
            deviceName = connectedDevice.getName();
        }
    }

    /**
     *初始化蓝牙监听
     */
    private void initBleListener() {
        setBleListener(bleListener);
    }

    /**
     * Only command 10 is handled; other commands, and a null or empty payload, are ignored.
     */
    protected void parseCommonData(int command, Object obj) {
        switch (command) {
            case 10:
                byte[] batteyData = (byte[]) obj;
                if (batteyData != null && batteyData.length > 0) {
                    // A first byte of 0 opens the two-button confirm dialog; any other value shows
                    // a one-button tip and the update goes no further.
                    if (batteyData[0] == (byte) 0) {
                        allowDialog = new TwoBtnTipDialog(this);
                        allowDialog.show();
                        allowDialog.setTipText(getString(R.string.update_action_tips));
                        allowDialog.setConfirmText(getString(R.string.sure));
                        allowDialog.setOnConfirmListener(new TwoBtnTipDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // One confirm button serves two phases: while cancel is visible it
                                // starts the update, but toUpdate hides cancel, so once a DFU
                                // callback re-enables confirm, the tap dismisses the dialog and
                                // closes the screen.
                                if (allowDialog.getCancleShow()) {
                                    toUpdate();
                                } else {
                                    allowDialog.dismiss();
                                    finish();
                                }
                            }
                        });
                    } else {
                        OneBtnTipDialog oneDialog = new OneBtnTipDialog(this);
                        oneDialog.show();
                        oneDialog.setTipText(getString(R.string.update_battery_tips));
                        oneDialog.setConfirmText(getString(R.string.sure));
                    }
                }
                break;
        }
    }

    /**
     * 下载操作
     */
    private void toDownLoad() {
        // The same folder is built in toUpdate, update and isInVersionDir, so all four must stay
        // identical for the file to be found.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/CueAction/version/";
        File file = new File(filePath, fileName);
        // A file already there under this name is reused as is, so a second check skips the
        // download.
        if (file.exists()) {
            Log.e(TAG,"固件包存在，无需重复下载");
            // After 2 s the runnable ends the check, the same as after a fresh download.
            handler.postDelayed(runnable,2000);
        } else {
            Log.e(TAG,"固件包不存在，进入下载");
            downLoad();
        }
    }

    /**
     * 开始OTA升级
     */
    private void toUpdate() {
        // Called from the confirm dialog, so the file is checked again in case it was removed
        // since update() looked.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/CueAction/version/";
        File file = new File(filePath, fileName);
        if (file.exists()) {
            allowDialog.setCancleShow(false);
            allowDialog.setProgressBarShow(true);
            allowDialog.setTvProgressShow(true);
            allowDialog.setOnConfirmEnable(false);
            // The app's own link is dropped before DFU starts; the address and name saved in
            // initView are used instead.
            bleManager.disconnect();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//升级时屏幕常亮
            mPercent = 0;
            Log.e(TAG,"固件包存在，进入升级");
            fileSize = file.length();
            fileStreamUri = CommonUtils.fileToUri(this, file);
            allowDialog.setTipText(getString(R.string.update_doing_tips));
            // Stays indeterminate until the first onProgressChanged sets a real percentage.
            allowDialog.setIndeterminate(true);

            //延时3s升级
            Log.e(TAG, "开始延时3s");
            // onUploadClicked runs 3 s later on the main thread, and the dialog keeps spinning
            // meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "延时后开始升级");
                    onUploadClicked();
                }
            }, 3000);
        } else {
            // With the file gone, the dialog closes and the check restarts, which downloads it
            // again through checkHardwareSuccess.
            allowDialog.dismiss();
            ToastUtils.showShort(getString(R.string.no_hardware_file));
            startCheckAnimation();
            updatePresenter.checkHardwardVersion();
        }
    }

    @OnClick(R.id.tv_update)
    protected void update() {
        // The button's text picks the action: the update label is set only by
        // setUpdateEnable(true, ...) after a newer version was found, and any other label means
        // check again.
        if (tvUpdate.getText().toString().equals(getString(R.string.app_update))) {
            if (bleManager.isConnected()) {//是否是连接状态
                filePath = Environment.getExternalStorageDirectory().getPath() + "/CueAction/version/";
                File file = new File(filePath, fileName);
                if (file.exists()) {
                    fileType = 0;
                    // DFU does not start here; it starts only from the dialog that parseCommonData
                    // opens for command 10.
                    bleManager.writeCharacteristicQueue(WriteDataUtil.updateCommand());
                } else {
                    ToastUtils.showShort(getString(R.string.no_hardware_file));
                    startCheckAnimation();
                    updatePresenter.checkHardwardVersion();
                }
            } else {
                ToastUtils.showShort(getString(R.string.connect_tip));
            }
        } else {
            // Recheck path: the button stays disabled and grey until the runnable or requestFail
            // re-enables it through setUpdateEnable.
            updatePresenter.checkHardwardVersion();
            startCheckAnimation();
            tvUpdate.setEnabled(false);
            tvUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.text_BBB6B6));
            tvUpdate.setBackgroundResource(R.mipmap.update_unclick);
        }
    }

    /**
     * resumed tracks whether the screen is in the foreground; dfuCompleted and dfuError keep
     * outcomes that arrived in the background until onResume handles them.
     */
    private boolean resumed;
    private boolean dfuCompleted;
    private String dfuError;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // An error from the background is shown now, then both flags are cleared together with the
        // DFU notification.
        if (dfuError != null) {
            showErrorDialog(dfuError);
        }
        if (dfuCompleted || dfuError != null) {
            final NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(DfuBaseService.NOTIFICATION_ID);
            dfuCompleted = false;
            dfuError = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending runnable so it cannot touch views after the screen is destroyed.
        handler.removeCallbacks(runnable);
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);// 注销DFU监听事件
    }

    /***
     * 开始动画
     */
    public void startCheckAnimation() {
        tvUpdate.setBackgroundResource(R.mipmap.update_unclick);
        tvUpdate.setTextColor(ContextCompat.getColor(this, R.color.text_BBB6B6));
        tvUpdateTips.setText(getString(R.string.checking));
        // A new animator is made on each call and stored in rotateAnimator, which the runnable and
        // requestFail cancel.
        rotateAnimator = ObjectAnimator.ofFloat(ivCircle,
                "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        // 100 repeats after the first run of 2 s each, so an uncancelled spinner stops by itself
        // after 101 × 2 = 202 s.
        rotateAnimator.setRepeatCount(100);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    /**
     * 文件下载
     */
    public void downLoad() {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(filePath, fileName) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                Log.e(TAG,"下载进度 : "+progress);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                Log.e(TAG,"下载失败");
                ToastUtils.showShort(getString(R.string.down_hardware_file_fail));
                // Stops the check's spinner and enables the button: its tap finds no file, checks
                // again and downloads again.
                handler.post(runnable);
            }

            @Override
            public void onResponse(File file, int id) {
                Log.e(TAG,"下载完成");
                // After 1.5 s the runnable compares versions and shows the update label when the
                // server version is newer.
                handler.postDelayed(runnable,1500);
            }
        });
    }
    /**
     * 发起固件升级
     */
    public void onUploadClicked() {
        // Refuses a second start while DfuService is among the running services.
        if (isDfuServiceRunning()) {//升级服务是否在运行
            Toast.makeText(this, getString(R.string.update_doing), Toast.LENGTH_LONG).show();
            return;
        }

        // Packet receipt notifications are on only below Android M (API 23), one every 12 packets,
        // with a 400 ms delay before each data object.
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(deviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        switch (fileType) {
            case 0:
                // filePath ends with a slash, so the concatenation gives the downloaded file's
                // full path.
                starter.setZip(null, filePath + fileName);
                if (this.scope != null) {
                    starter.setScope(scope);
                }
                break;
        }

        // The transfer runs in DfuService, and its progress returns through the listener
        // registered in initView.
        starter.start(this, DfuService.class);
    }

    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name across all running services, with Integer.MAX_VALUE as the limit.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every callback writes to allowDialog, which parseCommonData creates before the user can
     * start DFU. The connecting, starting, DFU-mode and validating stages show the spinner with a
     * status text.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.e(TAG, "onDeviceConnecting :" + deviceAddress);
            allowDialog.setIndeterminate(true);
            allowDialog.setProgressText(getString(R.string.dfu_status_connecting));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.e(TAG, "onDfuProcessStarting :" + deviceAddress);
            allowDialog.setIndeterminate(true);
            allowDialog.setProgressText(getString(R.string.dfu_status_starting));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.e(TAG, "onEnablingDfuMode :" + deviceAddress);
            allowDialog.setIndeterminate(true);
            allowDialog.setProgressText(getString(R.string.dfu_status_switching_to_dfu));
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.e(TAG, "onFirmwareValidating :" + deviceAddress);
            allowDialog.setIndeterminate(true);
            allowDialog.setProgressText(getString(R.string.dfu_status_validating));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.e(TAG, "onDeviceDisconnecting :" + deviceAddress);
            // A disconnect counts as a failure unless the last progress was 100; confirm is
            // re-enabled so the user can close, and the notification is cancelled 200 ms later.
            if (mPercent != 100) {
                allowDialog.setTipText(getString(R.string.update_fail));
                allowDialog.setProgressText(getString(R.string.connect_error));
                allowDialog.setIndeterminate(false);
                allowDialog.setOnConfirmEnable(true);
                new Handler().postDelayed(()-> {
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }, 200);
            }
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.e(TAG, "onDfuCompleted :" + deviceAddress);
            allowDialog.setTipText(getString(R.string.update_success));
            allowDialog.setProgressText(getString(R.string.update_success_tip));
            allowDialog.setOnConfirmEnable(true);
            // In the foreground the notification is cancelled now; otherwise the flag lets
            // onResume cancel it.
            if (resumed) {
                new Handler().postDelayed(()-> {
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }, 200);
            } else {
                dfuCompleted = true;
            }

        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.e(TAG, "onDfuAborted :" + deviceAddress);
            allowDialog.setTipText(getString(R.string.update_fail));
            allowDialog.setProgressText(getString(R.string.connect_error));
            allowDialog.setIndeterminate(false);
            allowDialog.setOnConfirmEnable(true);
            new Handler().postDelayed(()-> {
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(DfuBaseService.NOTIFICATION_ID);
            }, 200);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            Log.e(TAG, "onProgressChanged :" + percent);
            // Kept for onDeviceDisconnecting, which uses it to tell a finished transfer from a
            // broken one.
            mPercent = percent;
            allowDialog.setIndeterminate(false);
            allowDialog.setProgress(percent);
            allowDialog.setProgressText(percent + "%");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.e(TAG, "onError :" + message);
            allowDialog.setTipText(getString(R.string.update_fail));
            allowDialog.setProgressText(getString(R.string.connect_error));
            allowDialog.setIndeterminate(false);
            allowDialog.setOnConfirmEnable(true);
            if (resumed) {
                new Handler().postDelayed(()-> {
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }, 200);
            } else {
                // The message is kept so onResume can show it in an error dialog and then cancel
                // the notification.
                dfuError = message;
            }
        }
    };

    @Override
    public void checkAppSuccess(VersionBean.DataBean dataBean) {
    }

    @Override
    public void checkHardwareSuccess(UpdateBean.DataBean dataBean) {
        // A response is used only if it has a version and a file name, and that name resolves
        // inside the download folder; otherwise the check simply ends after 2 s.
        if (dataBean != null && dataBean.version != null && dataBean.filename != null
                && isInVersionDir(dataBean.filename)) {
            this.fileName = dataBean.filename;
            this.url = dataBean.appUrl;
            this.version = dataBean.version;
            this.des=dataBean.des;
            if (!TextUtils.isEmpty(version)) {//是否获取到新版本
                if (isNewer(dataBean.version, deviceVersion)) {
                    // Storage permission is asked only for a newer version; the flow continues in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//当新版本时才请求权限
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_PERMISSION);
                    } else {
                        toDownLoad();//进入下载
                    }
                } else {
                    // Not newer: the runnable shows the up-to-date tip after 2 s.
                    handler.postDelayed(runnable,2000);
                }
            } else {
                handler.postDelayed(runnable,2000);
            }
        } else {
            handler.postDelayed(runnable,2000);
        }
    }

    /**
     * Compares the versions part by part between the dots, so "2.0" is newer than "1.08". A part
     * that is missing or not a number counts as 0, as does an unreadable device version.
     */
    private static boolean isNewer(String newVersion, String curentVersion) {
        // Both strings must be non-null. For "1.10" against "1.9", the second parts give 10 > 9,
        // so the result is true. A plain string comparison would call "1.9" larger.
        String[] news = newVersion.split("\\."), curents = curentVersion.split("\\.");
        for (int i = 0; i < Math.max(news.length, curents.length); i++) {
            int compare = Integer.compare(versionPart(news, i), versionPart(curents, i));
            if (compare != 0) {
                return compare > 0;
            }
        }
        // All parts are equal, as with "1.2" against "1.2.0", so the server version is not newer.
        return false;
    }

    /**
     * A part is trimmed before parsing, so " 3" gives 3, while "3a" throws and gives 0.
     */
    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Canonical paths resolve ".." and links, so a name like "../x.zip" lands outside the folder
     * and fails.
     */
    private boolean isInVersionDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/CueAction/version/");
        try {
            // The trailing separator keeps a sibling folder such as ".../versionX/a.zip", which
            // shares the prefix, from passing the check.
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void checkShopShowSuccess(ShopShopBean shopShowBean) {

    }

    @Override
    public void requestFail(String showMessage) {
        // Stops the spinner on a failed request and turns the button into a recheck button.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        ivCircle.clearAnimation();
        ToastUtils.showShort(showMessage);
        setUpdateEnable(false, getString(R.string.get_version_fail));
    }

    /**
     * 更新界面信息
     */
    public void setUpdateEnable(boolean enable, String tips) {
        tvUpdateTips.setText(tips);
        tvUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvUpdate.setBackgroundResource(R.mipmap.update_click);
        tvUpdate.setEnabled(true);
        tvUpdate.setText(enable ? getString(R.string.app_update) : getString(R.string.update_check));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                             String[] permissions,
                                             int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_PERMISSION:
                // Any denied permission shows a tip and ends the check after 2 s; the download
                // starts only if every permission was granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//表示没授权
                        ToastUtils.showShort(getString(R.string.hardware_update_perrmission_tips));
                        handler.postDelayed(runnable,2000);
                        return;
                    }
                }
                toDownLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Only receiveData does work, passing each command and its payload to parseCommonData; the
     * connection and scan callbacks are left empty.
     */
    BleListener bleListener = new BleListener() {
        @Override
        public void receiveData(byte[] bytes, int command, Object o) {
            parseCommonData(command, o);
        }

        @Override
        public void connectedFail() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void connectedLost() {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void scanResult(BluetoothDevice bluetoothDevice, ScanResult scanResult) {

        }

        @Override
        public void scanFinish() {

        }
    };

}
