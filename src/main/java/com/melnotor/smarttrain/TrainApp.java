/*
 * Sets up the app process in onCreate: utilities, networking, the Bluetooth manager, toast layouts
 * and storage folders, then the greenDAO session and default device settings, then logging, crash
 * handling and notification channels. Process-wide state is reached through the static instance:
 * the DAO session, the device version and a mode kept in shared preferences. The battery, fault
 * and lost-connection tip dialogs exclude each other, because showing one closes and clears the
 * other two. Each dialog field is reset to null on confirm, or when dismissDialogs runs for its
 * context.
 */
package com.melnotor.smarttrain;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.jalraZo.httpmodule.HttpController;
import com.jalraZo.httpmodule.HttpModule;
import com.jalraZo.httpmodule.cookies.CookiesManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.CrashHandler;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.DbOpenHelper;
import com.melnotor.smarttrain.database.bean.DaoMaster;
import com.melnotor.smarttrain.database.bean.DaoSession;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.mimevio.baselibrary.utils.MultiLanguageUtils;
import com.mimevio.bluetoothlib.BaseConstan;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.io.File;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class TrainApp extends Application {

    /**
     * Static, so any code can reach the session through getDaoSession. It is null until
     * initDataBase has run inside onCreate.
     */
    private static DaoSession daoSession;
    /**
     * Assigned at the start of onCreate, so getmInstance returns null before the Application is
     * created.
     */
    private static TrainApp instance;
    /**
     * Starts empty and is changed only by setDeviceVersion. It lives only in memory, so it is lost
     * when the process ends.
     */
    private String deviceVersion = "";

    /**
     * Channel ids registered in initNotification. From Android 8.0, notifications posted to these
     * ids are shown only because the channels were created there.
     */
    public static final String CONNECTED_DEVICE_CHANNEL = "connected_device_channel";
    public static final String FILE_SAVED_CHANNEL = "file_saved_channel";
    public static final String PROXIMITY_WARNINGS_CHANNEL = "proximity_warnings_channel";
    private static final String TAG = "TrainApp";

    //test data
    public static final String TEST_TIME = "2020-10-27 19:41:53";
    public static final String TEST_TIME2 = "2020-09-18 17:24:18";
    public static final String TEST_TIME3 = "2020-09-15 13:26:15";

    /**
     * Each field is null when no dialog of that kind is held. A non-null field may still point to
     * a hidden dialog, which the show methods handle.
     */
    private OneBtnTipDialog batteryTipDialog;
    private OneBtnTipDialog faultTipDialog;
    private OneBtnTipDialog bleLostDialog;

    public static TrainApp getmInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the init steps, so anything they reach through getmInstance
        // already sees it.
        instance = this;

        // initBase calls Utils.init before initDataBase uses SPUtils from the same library.
        initBase();
        initDataBase();
        initLog();
        initNotification();
        // Hooks MultiLanguageUtils.callbacks into the lifecycle of every activity the app starts.
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
    }

    //初始化通知
    public void initNotification() {
        // Notification channels exist only from Android 8.0 (API 26). On older versions this step
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Also creates the channel that the Nordic DFU service posts to.
            DfuServiceInitiator.createDfuNotificationChannel(this);
            NotificationChannel connectedDeviceChannel = new NotificationChannel(CONNECTED_DEVICE_CHANNEL, getString(R.string.channel_connected_devices_title), NotificationManager.IMPORTANCE_LOW);
            connectedDeviceChannel.setDescription(getString(R.string.channel_connected_devices_description));
            connectedDeviceChannel.setShowBadge(false);
            connectedDeviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            final NotificationChannel saveChannel = new NotificationChannel(FILE_SAVED_CHANNEL, getString(R.string.channel_files_title), NotificationManager.IMPORTANCE_LOW);
            saveChannel.setDescription(getString(R.string.channel_files_description));
            saveChannel.setShowBadge(false);
            // The file-saved channel is private on the lock screen, while the other two are
            // public.
            saveChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationChannel proximityChannel = new NotificationChannel(PROXIMITY_WARNINGS_CHANNEL, getString(R.string.channel_proximity_warnings_title), NotificationManager.IMPORTANCE_LOW);
            proximityChannel.setDescription(getString(R.string.channel_proximity_warnings_description));
            proximityChannel.setShowBadge(false);
            proximityChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Creating a channel that already exists with the same id does not duplicate it, so
            // this can run on every start.
            final NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(connectedDeviceChannel);
            nm.createNotificationChannel(saveChannel);
            nm.createNotificationChannel(proximityChannel);
        }

    }

    /**
     * 数据库
     */
    private void initDataBase() {
        //数据库
        DbOpenHelper dbOpenHelper = new DbOpenHelper(this, Constans.DB_NAME);
        // Opens the writable database through DbOpenHelper. One session is built from it and
        // shared through getDaoSession.
        Database writableDb = dbOpenHelper.getWritableDb();
        daoSession = new DaoMaster(writableDb).newSession();
        // Makes greenDAO log each built query together with its bound values.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;

        SPUtils spUtils = SPUtils.getInstance(Constans.NAME);
        String deviceSetting = spUtils.getString(Constans.DEVICE_SETTING);

        // If the stored settings string is empty, resetDeviceSetting writes the defaults before
        // anything reads them.
        if (deviceSetting.equals("")) {
            resetDeviceSetting();
        }


        // Runs after daoSession has been assigned.
        DataDbManager.getInstance().checkUnSaveData();//检查是否存在未保存的数据
    }


    private void initBase() {


        Log.e(TAG, "BleManager APP init --- >");

        Utils.init(this);

        //初始化网络框架
        initHttpClient();

        //初始话蓝牙操作框架(BleManager方式)
        BleManager.getDefault().init(this, BleManager.BLE_SCAN);


        // The app's toast helper and the Bluetooth library's toast helper both use the same custom
        // layout.
        ToastUtils.setLayoutId(R.layout.custom_toast);
        com.mimevio.bluetoothlib.utils.ToastUtils.setLayoutId(R.layout.custom_toast);

        // Creates the CueAction/version and CueAction/app folders under external storage, along
        // with their CueAction parent through mkdirs. The result of mkdirs is not checked.
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String inPath = rootPath + "/CueAction/version";
        String outPath = rootPath + "/CueAction/app";
        File fileIn = new File(inPath);
        File fileOut = new File(outPath);
        if (!fileIn.exists()) {
            fileIn.mkdirs();
        }
        if (!fileOut.exists()) {
            fileOut.mkdirs();
        }
    }

    /**
     * 初始话网络请求框架
     */
    private void initHttpClient() {
        HttpModule.init(this, false);
        HttpModule.setCookiesManager(new CookiesManager(this));
        HttpController.getInstance().setOnTokenTimeOut(() -> {

        });
    }

    /**
     * 腾讯 bugly初始化
     */
    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);
        Bugly.init(this, "BUGLY_APP_ID", true);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded by the init steps.
        MultiDex.install(base);
    }


    private void initLog() {
        Utils.init(this);
        // Sets the global log tag and turns on writing logs to file, then initialises CrashHandler
        // with the app.
        LogUtils.getConfig().setGlobalTag("SmartTrain");
        LogUtils.getConfig().setLog2FileSwitch(true);


        CrashHandler.getInstance().init(this);
    }


    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Replaces the shared session for every later caller of getDaoSession.
     */
    public static void setDaoSession(DaoSession daoSession) {
        TrainApp.daoSession = daoSession;
    }

    public void onAppExit(){




    }

    public void resetDeviceSetting(){
        // Builds the default settings, serialises them with Gson and stores the JSON under
        // DEVICE_SETTING, overwriting any saved value.
        DeviceSetting deviceSetting = new DeviceSetting(BaseConstan.VOICE_2, BaseConstan.RIGHT, 90, BaseConstan.LEVEL_3, 0);

        Gson gson = new Gson();
        String deviceSettingStr = gson.toJson(deviceSetting);
        SPUtils spUtils = SPUtils.getInstance(Constans.NAME);
        spUtils.put(Constans.DEVICE_SETTING,deviceSettingStr);

    }


    /**
     * Closes and clears the fault and lost-connection dialogs first, so at most one of the three
     * is held at a time.
     */
    public void showBatteryDialog(Context context, int batteryVal){

        //清除故障弹窗
        if (faultTipDialog != null) {
            faultTipDialog.dismiss();
            faultTipDialog = null;
        }

        //清除丢失弹窗
        if (bleLostDialog != null) {
            bleLostDialog.dismiss();
            bleLostDialog = null;
        }


        // The text is the front resource, then the number, then the back resource. For example,
        // batteryVal 20 puts "20" between the two strings.
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.battery_tips_front))
            .append(batteryVal)
            .append(context.getString(R.string.battery_tips_after));

        // The dialog keeps the context it was built with. Later calls, even with another context,
        // reuse it until onConfirm or the destroy of its screen (dismissDialogs) clears the field.
        if (batteryTipDialog == null) {
            batteryTipDialog = new OneBtnTipDialog(context);
            batteryTipDialog.show();
            batteryTipDialog.setTipText(builder.toString());
            batteryTipDialog.setConfirmText(context.getString(R.string.sure));
            batteryTipDialog.setOnConfirmListener(new OneBtnTipDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming clears the field, so the next call builds a new dialog with that
                    // call's context.
                    batteryTipDialog = null;
                }
            });
        }else {
            // A hidden held dialog is shown again with the new value. While it is visible, the
            // call changes nothing, so the earlier value stays on screen.
            if (!batteryTipDialog.isShowing()) {
                batteryTipDialog.show();
                batteryTipDialog.setTipText(builder.toString());
            }
        }

    }


    /**
     * Clears the battery and lost-connection dialogs first. deviceType picks the text: 11 gives
     * sensor_tips, 12 gives setting_tips, 13 gives fault_tips plus code, and any other type gives
     * error_tips plus code. For example, type 13 with code 5 shows fault_tips followed by 5.
     */
    public void showFaultDialog(Context context, int deviceType, int code) {

        //清除电量弹窗
        if (batteryTipDialog != null) {
            batteryTipDialog.dismiss();
            batteryTipDialog = null;
        }

        //清除丢失弹窗
        if (bleLostDialog != null) {
            bleLostDialog.dismiss();
            bleLostDialog = null;
        }

        String tips;

        if (deviceType == 11){
            tips = context.getString(R.string.sensor_tips);

        }else if (deviceType == 12){
            tips = context.getString(R.string.setting_tips);

        }else if (deviceType == 13){
            tips = context.getString(R.string.fault_tips) + code;

        }else {
            tips = context.getString(R.string.error_tips) + code;
        }


        if (faultTipDialog == null) {
            faultTipDialog = new OneBtnTipDialog(context);
            faultTipDialog.show();
            faultTipDialog.setTipText(tips);
            faultTipDialog.setConfirmText(context.getString(R.string.sure));
            faultTipDialog.setOnConfirmListener(new OneBtnTipDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming clears the field, so the next fault builds a new dialog.
                    faultTipDialog = null;
                }
            });
        }else {
            // A held fault dialog is shown and its text replaced on every call, even while it is
            // already visible, so the newest code is always displayed.
            faultTipDialog.show();
            faultTipDialog.setTipText(tips);
            faultTipDialog.setConfirmText(context.getString(R.string.sure));
        }

    }


    public void showBleLostDialog(Context context){

        //清除故障弹窗
        if (faultTipDialog != null) {
            faultTipDialog.dismiss();
            faultTipDialog = null;
        }

        //清除电量弹窗
        if (batteryTipDialog != null) {
            batteryTipDialog.dismiss();
            batteryTipDialog = null;
        }


        // The dialog is reused until onConfirm, dismissBleLostDialog or dismissDialogs clears the
        // field.
        if (bleLostDialog == null){
            bleLostDialog = new OneBtnTipDialog(context);
            bleLostDialog.show();
            bleLostDialog.setTipText(context.getString(R.string.blelost_tips));
            bleLostDialog.setConfirmText(context.getString(R.string.sure));
            bleLostDialog.setOnConfirmListener(new OneBtnTipDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    bleLostDialog = null;
                }
            });
        }else {
            // A visible dialog is left as it is. A hidden one is shown again with the text it was
            // built with.
            if (!bleLostDialog.isShowing()) {
                bleLostDialog.show();
            }
        }
    }

    /**
     * Closes and forgets only the lost-connection dialog and leaves the other two untouched.
     */
    public void dismissBleLostDialog(){
        if (bleLostDialog != null) {
            bleLostDialog.dismiss();
            bleLostDialog = null;
        }
    }

    /**
     * Called when a screen is destroyed: drops the tip dialogs built with it, so the next event
     * builds them in the screen then in front and the destroyed screen is not kept.
     */
    public void dismissDialogs(Context context){
        // Each dialog's getContext() is compared with the given context by reference. A dialog
        // whose context is a different object is kept.
        if (batteryTipDialog != null && batteryTipDialog.getContext() == context) {
            batteryTipDialog.dismiss();
            batteryTipDialog = null;
        }
        if (faultTipDialog != null && faultTipDialog.getContext() == context) {
            faultTipDialog.dismiss();
            faultTipDialog = null;
        }
        if (bleLostDialog != null && bleLostDialog.getContext() == context) {
            bleLostDialog.dismiss();
            bleLostDialog = null;
        }
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public byte getMode() {
        // Reads the stored int and narrows it to a byte. setMode stores the byte widened to an
        // int, so a value it wrote reads back unchanged.
        return (byte) SPUtils.getInstance(Constans.NAME).getInt("mode");
    }

    public void setMode(byte mode) {
        SPUtils.getInstance(Constans.NAME).put("mode",mode);
    }




}
