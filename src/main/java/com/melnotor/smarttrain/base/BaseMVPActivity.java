/*
 * Base activity that ties a presenter to the Android lifecycle and passes Bluetooth events from
 * the shared BleManager to an optional per-screen BleListener. onCreate fills the prompt texts,
 * registers the activity with AppManager and installs actionListener on BleManager. It then
 * creates the presenter before calling onCreateView and presenter.onCreate. Each BLE callback goes
 * to the listener first when one is set, then to shared handling: battery, fault and wait dialogs
 * from received data, a 5-second reconnect loop after a loss while a mode is active (getMode() !=
 * -1), and closing that loop on connect. Voice prompts sound only after initSp(true) has built the
 * SoundPool; onDestroy releases it, stops the loop and detaches actionListener.
 */
package com.melnotor.smarttrain.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jalraZo.mvpbasemodule.activity.BaseActivity;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.melnotor.smarttrain.widget.dialog.WaitTipDialog;
import com.mimevio.baselibrary.AppManager;
import com.mimevio.bluetoothlib.BleActionListener;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply the presenter through initPresenter and their screen setup through
 * onCreateView. Both run inside onCreate in that order, so onCreateView can already call
 * getPresenter().
 */
public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity {
    private final static String TAG = BaseMVPActivity.class.getSimpleName();
    /**
     * May be null when initPresenter returns null; every lifecycle forward checks it first.
     */
    private T mPresenter;
    /**
     * Public so subclasses use the same singleton; reConnectRunnable reads its connectFailTime and
     * isConnecting fields.
     */
    public BleManager bleManager;
    /**
     * Holds one receiver at a time; setBleListener replaces the previous one, and while it is null
     * only this class's shared handling runs.
     */
    private BleListener listener;
    /**
     * Stays null until initSp runs with prompts enabled and isPlay true; playVoice checks for
     * null, so earlier calls make no sound.
     */
    private SoundPool sp;
    /**
     * SoundPool ids from load: slots 0 to 11 follow the result codes, while 12 and 13 hold the
     * hand-mode clips that playVoiceReal swaps in for codes 1 and 2. enVoiceArray mirrors this
     * layout with the English clips.
     */
    private int[] voiceArray = new int[14];
    private int[] enVoiceArray = new int[14];
    /**
     * Twelve texts filled by initVoiceText during onCreate, before the subclass's onCreateView
     * runs.
     */
    public String[] voiceTips = new String[12];
    /**
     * Parsed from stored JSON by initSp; when nothing is stored Gson yields null and playVoice
     * stays silent. Its isTip gates all playback and its isPlay gates codes 0, 7 and 11.
     */
    private DeviceSetting deviceSetting;
    private OneBtnTipDialog batteryTipDialog;
    /**
     * Non-null exactly while the reconnect loop runs; startReConnected treats null as "not
     * running", so repeated losses never start a second loop.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created in onCreate on the thread running it; this class uses it only to drop runnable in
     * onDestroy.
     */
    private Handler handler;
    private String text;
    private boolean isPlay;
    private int leftId;
    private int rightId;

    /**
     * Clears isPlay; onDestroy removes any pending post of it so it cannot run after the activity
     * is gone.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isPlay = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so subclasses find voiceTips already filled.
        initVoiceText();
        AppManager.getAppManager().addActivity(this);
        bleManager = BleManager.getDefault();
        // Removed again in onDestroy, so BLE events reach this activity only between these two
        // points.
        bleManager.setBleActionListener(actionListener);
        // The presenter exists before onCreateView, and its onCreate runs after it, so the
        // presenter can rely on the views being set up.
        mPresenter = initPresenter();
        onCreateView(savedInstanceState);
        onCreatePresenter(savedInstanceState);
        handler = new Handler();
        // 音量键调节媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Protected so subclasses can change the texts; index 8 is set directly instead of from a
     * string resource.
     */
    protected void initVoiceText(){
        voiceTips[0] = getString(R.string.train_right_tips);
        voiceTips[1] = getString(R.string.left_side);
        voiceTips[2] = getString(R.string.right_side);
        voiceTips[3] = getString(R.string.back_lean);
        voiceTips[4] = getString(R.string.front_lean);
        voiceTips[5] = getString(R.string.right_lean);
        voiceTips[6] = getString(R.string.left_lean);
        voiceTips[7] = getString(R.string.hand_right_tips);
        voiceTips[8] = "";
        voiceTips[9] = getString(R.string.left_rotate_tips2);
        voiceTips[10] = getString(R.string.right_rotate_tips2);
        voiceTips[11] = getString(R.string.play_right_tips);
    }

    /**
     * Replaces any earlier listener; pass null to detach.
     */
    public void setBleListener(BleListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback forwards to listener when one is set; some then add shared work such as
     * dialogs, logging or the reconnect loop.
     */
    BleActionListener actionListener = new BleActionListener() {
        @Override
        public void scanResult(BluetoothDevice bluetoothDevice, ScanResult scanResult) {
            if (listener != null) {
                listener.scanResult(bluetoothDevice, scanResult);
            }
        }

        @Override
        public void scanFinish() {
            if (listener != null) {
                listener.scanFinish();
            }
        }

        @Override
        public void connecting() {
            if (listener != null) {
                listener.connecting();
            }
        }

        @Override
        public void connectedSuccess(BluetoothDevice bluetoothDevice) {
            if (listener != null) {
                listener.connectedSuccess(bluetoothDevice);
            }
            // Any connection clears the device-lost dialog and ends a running reconnect loop,
            // which also resets the fail count.
            TrainApp.getmInstance().dismissBleLostDialog();
            Log.e(TAG, "设备已连接" + bluetoothDevice.getName());
            closeReConnect();
        }

        @Override
        public void connectedLost() {
            // With no mode active (-1) the listener hears the loss at once. Inside a mode it is
            // told later by reConnectRunnable, and only once the retries are used up.
            if (listener != null && TrainApp.getmInstance().getMode() == -1) {
                listener.connectedLost();
            }
            // Posted in every mode, so any subscriber can show that no device is connected.
            EventBus.getDefault().post(new CommonEvent(EventConfig.DEVICE_NAME_MODIFY, getString(R.string.no_device)));
            Log.e(TAG, "设备连接断开");
            // Does nothing when no mode is active, matching the check above.
            startReConnected();
        }

        @Override
        public void connectedFail() {
            // Only reports and logs; a failed connect does not start the reconnect loop.
            if (listener != null) {
                listener.connectedFail();
            }
            Log.e(TAG, "设备连接失败");
        }

        @Override
        public void receiveData(byte[] data, int command, Object value) {
            if (listener != null) {
                listener.receiveData(data, command, value);
            }
            // Runs after the listener, so the shared dialogs appear on every screen whether or not
            // it handles the data.
            toParseCommonData(data, command, value);
        }

        @Override
        public void writeFail(String cuuid) {
            Log.e(TAG, "write : " + cuuid);
            // Closes the loading dialog that sendSetting opened, so a failed write does not leave
            // it spinning.
            dismissLoging();
        }
    };

    /**
     * Reads the first byte of value as a byte[] for commands 4, 11, 12 and 15. A null or empty
     * payload and any other command do nothing.
     */
    protected void toParseCommonData(byte[] data, int command, Object value) {
        byte[] bytes = null;
        byte level = 0;
        switch (command) {
            // Battery level from the first byte: 5 shows the 10 dialog, 15 shows the 20 dialog, 25
            // shows nothing. A byte is signed, so raw values above 127 arrive negative and take
            // the first branch.
            case 4:
                bytes = (byte[]) value;
                if (bytes != null && bytes.length > 0) {
                    level = bytes[0];
                    if (level <= 10) {
                        TrainApp.getmInstance().showBatteryDialog(this, 10);
                    } else if (level <= 20) {
                        TrainApp.getmInstance().showBatteryDialog(this, 20);
                    }
                }
                break;
            // A first byte of 0 selects fault dialog 11; any other value selects 13. The byte
            // itself is passed along too.
            case 11:
                bytes = (byte[]) value;
                if (bytes != null && bytes.length > 0) {
                    level = bytes[0];
                    if (level == 0) {
                        TrainApp.getmInstance().showFaultDialog(this, 11, level);
                    } else {
                        TrainApp.getmInstance().showFaultDialog(this, 13, level);
                    }
                }
                break;
            // Here the test is for 1 rather than 0: 1 selects fault dialog 12 and any other value
            // selects 14.
            case 12:
                bytes = (byte[]) value;
                if (bytes != null && bytes.length > 0) {
                    level = bytes[0];
                    if (level == 1) {
                        TrainApp.getmInstance().showFaultDialog(this, 12, level);
                    } else {
                        TrainApp.getmInstance().showFaultDialog(this, 14, level);
                    }
                }
                break;
            // Only inside an active mode; each message opens a new WaitTipDialog showing the first
            // byte through setTimeText.
            case 15:
                if (TrainApp.getmInstance().getMode() != -1) {
                    bytes = (byte[]) value;
                    if (bytes != null && bytes.length > 0) {
                        level = bytes[0];
                        WaitTipDialog waitTipDialog = new WaitTipDialog(this);
                        waitTipDialog.show();
                        waitTipDialog.setTimeText(level);
                    }
                }
                break;
        }
    }

    /**
     * Reloads deviceSetting on every call, even with isPlay false, so playVoice checks current
     * flags. Sounds are built only when isTip != 0 and isPlay is true.
     */
    public void initSp(boolean isPlay) {
        String json = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        deviceSetting = new Gson().fromJson(json, DeviceSetting.class);
        if (deviceSetting != null && deviceSetting.isTip != 0 && isPlay) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Warns when volume is under 30% of the maximum: with max 15 the limit is 4.5, so
            // volume 4 shows the dialog and 5 does not.
            if (volume < 0.3f * max) {
                OneBtnTipDialog dialog = new OneBtnTipDialog(this);
                dialog.show();
                dialog.setTipText(getString(R.string.voice_low_tips));
            }
            // At most five prompts can sound at once.
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(5);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            sp = builder.build();
            // Ids 12 and 13 take the hand-mode variants of the left and right clips.
            voiceArray[0] = sp.load(this, R.raw.voice_0, 1);
            voiceArray[1] = sp.load(this, R.raw.voice_1_1, 1);
            voiceArray[12] = sp.load(this, R.raw.voice_1_2, 1);
            voiceArray[2] = sp.load(this, R.raw.voice_2_1, 1);
            voiceArray[13] = sp.load(this, R.raw.voice_2_2, 1);
            voiceArray[3] = sp.load(this, R.raw.voice_3, 1);
            voiceArray[4] = sp.load(this, R.raw.voice_4, 1);
            voiceArray[5] = sp.load(this, R.raw.voice_5, 1);
            voiceArray[6] = sp.load(this, R.raw.voice_6, 1);
            voiceArray[7] = sp.load(this, R.raw.voice_7, 1);
            voiceArray[8] = sp.load(this, R.raw.voice_7, 1);
            voiceArray[9] = sp.load(this, R.raw.voice_9, 1);
            voiceArray[10] = sp.load(this, R.raw.voice_10, 1);
            voiceArray[11] = sp.load(this, R.raw.voice_11, 1);

            // Same slot layout as voiceArray; playVoiceReal chooses this set when the stored
            // language is Constans.ENGLISH.
            enVoiceArray[0] = sp.load(this, R.raw.en_voice_0, 1);
            enVoiceArray[1] = sp.load(this, R.raw.en_voice_1_1, 1);
            enVoiceArray[12] = sp.load(this, R.raw.en_voice_1_2, 1);
            enVoiceArray[2] = sp.load(this, R.raw.en_voice_2_1, 1);
            enVoiceArray[13] = sp.load(this, R.raw.en_voice_2_2, 1);
            enVoiceArray[3] = sp.load(this, R.raw.en_voice_3, 1);
            enVoiceArray[4] = sp.load(this, R.raw.en_voice_4, 1);
            enVoiceArray[5] = sp.load(this, R.raw.en_voice_5, 1);
            enVoiceArray[6] = sp.load(this, R.raw.en_voice_6, 1);
            enVoiceArray[7] = sp.load(this, R.raw.en_voice_7, 1);
            enVoiceArray[8] = sp.load(this, R.raw.en_voice_7, 1);
            enVoiceArray[9] = sp.load(this, R.raw.en_voice_9, 1);
            enVoiceArray[10] = sp.load(this, R.raw.en_voice_10, 1);
            enVoiceArray[11] = sp.load(this, R.raw.en_voice_11, 1);

        }
    }

    /**
     * 播放音频
     */
    public void playVoice(int result, boolean isHandMode) {
        // Plays only when isTip != 0, the pool exists and result is below 14 and not 8. Codes 0, 7
        // and 11 also need isPlay == 0. For example, result 3 plays whenever tips are on, and
        // result 0 with isPlay 1 stays silent. Negative codes are not filtered out.
        if (deviceSetting != null && deviceSetting.isTip != 0) {
            // Any stored value other than Constans.ENGLISH selects the Chinese clips.
            int language = SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING);
            if (sp != null && result < voiceArray.length && result != 8) {
                if (result == 0 || result == 7 || result == 11) {
                    if (deviceSetting.isPlay == 0) {
                        playVoiceReal(language, result, isHandMode);
                    }
                } else {
                    playVoiceReal(language, result, isHandMode);
                }
            }
        }
    }

    /**
     * In hand mode code 1 becomes 12 and code 2 becomes 13, so left and right moves use their hand
     * clips; all other codes are used as given.
     */
    private void playVoiceReal(int language, int result, boolean isHandMode) {
        if (isHandMode) {
            if (result == 1) {
                result = 12;
            }
        }
        if (isHandMode) {
            if (result == 2) {
                result = 13;
            }
        }
        Log.d("jimilog", "jimilog result=" + result + " isHandMode=" + isHandMode);
        // SoundPool.play with both volumes at 1, priority 0, loop 0 (plays once) and normal rate
        // 1.
        sp.play(language == Constans.ENGLISH ? enVoiceArray[result] : voiceArray[result], 1, 1, 0, 0, 1);
    }

    /**
     * The single-thread pool runs the first attempt at once, then every 5 seconds off the main
     * thread. The null check keeps it to one loop.
     */
    protected void startReConnected() {
        if (TrainApp.getmInstance().getMode() != -1) {
            if (scheduledExecutorService == null) {
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                //不断重连
                scheduledExecutorService.scheduleAtFixedRate(reConnectRunnable, 0, 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Each tick retries while connectFailTime is 3 or less; counting from the reset value 1, that
     * allows 1, 2 and 3. Once above 3 it waits until no connect is in progress, then stops the
     * loop and reports the loss. If the mode returns to -1, ticks do nothing until closeReConnect
     * runs.
     */
    Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (TrainApp.getmInstance().getMode() != -1) {
                if (bleManager.connectFailTime <= 3) {
                    bleManager.reConnect();
                } else {
                    if (!bleManager.isConnecting) {
                        // shutdownNow interrupts this very run, but nothing below checks for
                        // interruption, so the loss is still posted.
                        closeReConnect();
                        // Moved to the UI thread because this runs on the executor thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.connectedLost();
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Stops the loop in any mode, so a screen that left its mode (-1) before onDestroy stops it too.
     * The fail count is reset to 1 so the next loop starts fresh.
     */
    public void closeReConnect() {
        if (scheduledExecutorService != null) {
            // Cancels the periodic task and interrupts any run in progress.
            scheduledExecutorService.shutdownNow();
            // Back to null so the next loss can start a new loop.
            scheduledExecutorService = null;
            bleManager.connectFailTime = 1;
        }
    }

    /**
     * Shows the loading dialog, then queues the write 300 ms later through a Handler bound to the
     * calling thread's Looper, so it must be called on a thread that has one. The argument hides
     * the field, so playVoice's stored setting is not changed here.
     */
    public void sendSetting(DeviceSetting deviceSetting) {
        showLoding(getString(R.string.sysn_device), false, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManager.writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
            }
        }, 300);
    }

    public abstract T initPresenter();

    public abstract void onCreateView(Bundle savedInstanceState);

    /**
     * Null when initPresenter returned null.
     */
    public T getPresenter() {
        return mPresenter;
    }

    private void onCreatePresenter(Bundle savedInstanceState) {
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        // In onStart, onResume, onPause and onStop the presenter hears each step before the base
        // activity handles it.
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Detached first so no BLE event reaches a destroyed activity; then the sounds are freed,
        // the pending runnable and the reconnect loop are stopped and this activity's dialogs are
        // closed.
        bleManager.removeBleActionListener(actionListener);
        if (sp != null) {
            sp.release();
        }

        handler.removeCallbacks(runnable);
        closeReConnect();
        TrainApp.getmInstance().dismissDialogs(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base activity does.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The permission callbacks run in the opposite order to the lifecycle ones: the base
        // activity first, then the presenter.
        super.onPermissionsGranted(requestCode, perms);
        if (mPresenter != null) {
            mPresenter.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (mPresenter != null) {
            mPresenter.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPresenter != null) {
            mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The volume keys always change the music stream with the system slider and consume the event,
     * so prompts stay audible; other keys go to the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
