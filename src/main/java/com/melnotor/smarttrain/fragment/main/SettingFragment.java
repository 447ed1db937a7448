/*
 * Shows and edits the device settings on the settings tab. initData parses the setting JSON stored
 * in SPUtils and fills the labels. It runs from onResume and whenever the tab becomes visible, so
 * changes saved by the settings activities appear on return. The voice switch writes the parsed
 * object back to storage and sends it over Bluetooth when connected. onViewClicked opens one
 * activity per row, and three rows need a live connection. EventBus messages on the main thread
 * update the name and angle labels or close the host activity; registration in onCreateView is
 * paired with unregistration in onDestroy.
 */
package com.melnotor.smarttrain.fragment.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.fragment.BaseMVPFragment;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.activity.AboutUsActivity;
import com.melnotor.smarttrain.activity.LengthSettingActivity;
import com.melnotor.smarttrain.activity.CalibrationActivity;
import com.melnotor.smarttrain.activity.DeviceNameActivity;
import com.melnotor.smarttrain.activity.HandSettingActivity;
import com.melnotor.smarttrain.activity.HardwareUpdateActivity;
import com.melnotor.smarttrain.activity.HelpActivity;
import com.melnotor.smarttrain.activity.LanguageSettingActivity;
import com.melnotor.smarttrain.activity.LevelSettingActivity;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.activity.TitleWebActivity;
import com.melnotor.smarttrain.activity.VoiceSettingActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.bean.ShopShopBean;
import com.melnotor.smarttrain.bean.UpdateBean;
import com.melnotor.smarttrain.bean.VersionBean;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.mvp.update.UpdatePresenter;
import com.melnotor.smarttrain.mvp.update.UpdateView;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.dialog.TwoBtnTipDialog;
import com.mimevio.bluetoothlib.BaseConstan;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UpdateView is implemented, but every one of its callbacks here is empty.
 */
public class SettingFragment extends BaseMVPFragment implements UpdateView {

    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.sw_voice)
    Switch swVoice;
    @BindView(R.id.ll_voice)
    RelativeLayout llVoice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_device_name)
    RelativeLayout llDeviceName;
    @BindView(R.id.tv_device_align)
    TextView tvDeviceAlign;
    @BindView(R.id.tv_hand)
    TextView tvHand;
    @BindView(R.id.ll_hand)
    RelativeLayout llHand;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.ll_length)
    RelativeLayout llLength;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.ll_angle)
    RelativeLayout llAngle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_update)
    RelativeLayout llUpdate;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_about)
    TextView tvAbout;

    /**
     * The last setting parsed by initData; the voice switch and the angle event both change this
     * object in place.
     */
    private DeviceSetting deviceSetting;
    /**
     * Order matters: isTip is used as the index, so 0 is no voice and 3 is fast.
     */
    private String[] voiceLevel = null;
    /**
     * Indexed by DeviceSetting.level; entries 0 to 3 are the fixed levels and 4 is the custom one.
     */
    public String[] levels = null;
    /**
     * Indexed by DeviceSetting.hand: 0 is left, 1 is right.
     */
    public String[] hands = null;
    private BleManager bleManager;
    private UpdatePresenter updatePresenter;
    /**
     * Set to true by reset() just before the reset command is handed to MainActivity.
     */
    public boolean isReset = false;

    /**
     * Returns null, so no presenter comes through this hook; the update presenter is instead built
     * by hand in onCreateView.
     */
    @Override
    public BasePresenter initDaggerPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_setting);

        // Binding must come before initListener at the end of this method, because the listener is
        // attached to swVoice.
        ButterKnife.bind(this, getContentView());
        QMUIStatusBarHelper.translucent(getActivity());
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());

        // These arrays are built from string resources and must exist before initData indexes
        // them.
        voiceLevel = new String[]{getResources().getString(R.string.no_voice), getResources().getString(R.string.voice_slow),
                getResources().getString(R.string.voice_normal), getResources().getString(R.string.voice_fast)};
        levels = new String[]{getResources().getString(R.string.level_0),
                getResources().getString(R.string.level_1), getResources().getString(R.string.level_2), getResources().getString(R.string.level_3), getString(R.string.level_custom)};
        hands = new String[]{getResources().getString(R.string.left_hand), getResources().getString(R.string.right_hand)};
        updatePresenter = new UpdatePresenter(this);
        EventBus.getDefault().register(this);//EventBus初始化

        bleManager = BleManager.getDefault();

        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * When the parse yields null, the four setting labels and the switch keep their current state.
     * Stored values index straight into the arrays, so isTip must be in 0..3, hand in 0..1 and
     * level in 0..4. For example, isTip 2, hand 1 and level 4 show the normal voice text, right
     * hand and the custom level, and the switch is checked.
     */
    public void initData() {
        String deviceSettingJson = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);

        DeviceSetting setting = new Gson().fromJson(deviceSettingJson, DeviceSetting.class);
        this.deviceSetting = setting;
        if (setting != null) {
            tvVoice.setText(voiceLevel[setting.isTip]);
            tvHand.setText(hands[deviceSetting.hand]);
            tvLength.setText(deviceSetting.angle + getString(R.string.du));
            tvLevel.setText(levels[deviceSetting.level]);
            // Any non-zero isTip counts as voice on. This setChecked call is not a press, so the
            // switch listener ignores it.
            swVoice.setChecked(setting.isTip != 0);
        }


        // The version number comes from the app object, not from the device. It is only shown with
        // a "V" prefix while a device is connected.
        BluetoothDevice dev = bleManager.getConnectedDevice();
        String version = TrainApp.getmInstance().getDeviceVersion();
        if (dev != null) {
            String devName = dev.getName();
            tvVersion.setText("V" + version);
            tvName.setText(devName);
        } else {
            tvName.setText(getString(R.string.no_device));
            tvVersion.setText("");
        }

    }


    private void initListener() {
        swVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps pass this check. Programmatic setChecked calls from initData
                // return here and so are not saved or sent again.
                if (!buttonView.isPressed())
                    return;

                // Checked turns the voice on (isTip 1) and unchecked stores 0, the no-voice level.
                if (isChecked)
                    deviceSetting.isTip = 1;
                else
                    deviceSetting.isTip = 0;

                // 保存到本地
                String jsonDev = new Gson().toJson(deviceSetting);
                SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, jsonDev);

                //发送蓝牙设置
                if (bleManager.isConnected()) {
                    bleManager.writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
                }
            }
        });
    }


    @OnClick({R.id.tv_reset, R.id.ll_voice, R.id.ll_device_name, R.id.tv_device_align, R.id.ll_hand, R.id.ll_length, R.id.ll_angle, R.id.ll_update, R.id.tv_help, R.id.tv_about,R.id.ll_clear,R.id.tv_privaty,R.id.tv_language})
    protected void onViewClicked(View view) {
        // A click that CommonUtils.isFastClick(800) reports as too fast is dropped before any row
        // is handled.
        if (CommonUtils.isFastClick(800)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_reset:
                reset();
                break;
            case R.id.ll_voice:
                startActivity(new Intent(getActivity(), VoiceSettingActivity.class));
                break;
            case R.id.ll_device_name:
                if (!bleManager.isConnected()) {
                    ToastUtils.showShort(getString(R.string.connect_tip));
                    return;
                }
                // The name sent to the rename screen is the label's current text, which a
                // DEVICE_NAME_MODIFY event may already have updated.
                String deviceName=tvName.getText().toString();
                Intent intent=new Intent(getActivity(), DeviceNameActivity.class);
                intent.putExtra(Constans.DEVICE_NAME,deviceName);
                startActivity(intent);
                break;
            case R.id.tv_device_align:
                if (!bleManager.isConnected()) {
                    ToastUtils.showShort(getString(R.string.connect_tip));
                    return;
                }
                startActivity(new Intent(getActivity(), CalibrationActivity.class));
                break;
            case R.id.ll_hand:
                startActivity(new Intent(getActivity(), HandSettingActivity.class));
                break;
            case R.id.ll_length:
                startActivity(new Intent(getActivity(), LengthSettingActivity.class));
                break;
            case R.id.ll_angle:
                startActivity(new Intent(getActivity(), LevelSettingActivity.class));
                break;
            case R.id.ll_update:
                if (!bleManager.isConnected()) {
                    ToastUtils.showShort(getString(R.string.connect_tip));
                    return;
                }
                startActivity(new Intent(getActivity(), HardwareUpdateActivity.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_clear:
               showClearDialog();
                break;
            case R.id.tv_privaty:
                // The web screen gets its page title and address as the "title" and "url" extras.
                Intent privatyIntent=new Intent(getContext(),TitleWebActivity.class);
                privatyIntent.putExtra("title",getString(R.string.privaty));
                privatyIntent.putExtra("url","http://www.privacy-host.example:8080/app/h5/privacy.html");
                startActivity(privatyIntent);
                break;
            case R.id.tv_language:
                Intent languageIntent=new Intent(getActivity(), LanguageSettingActivity.class);
                startActivity(languageIntent);
                break;

        }
    }
    /**
     * The dialog is shown before its texts are set. Confirming dismisses it and shows a loading
     * view. clearAll then runs with a callback that hides the loading view and shows a toast when
     * the database clear is done.
     */
    private void showClearDialog(){
        TwoBtnTipDialog clearDialog=new TwoBtnTipDialog(getActivity());
        clearDialog.show();
        clearDialog.setTipText(getString(R.string.clear_tips));
        clearDialog.setConfirmText(getString(R.string.sure));
        clearDialog.setOnConfirmListener(new TwoBtnTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                 clearDialog.dismiss();
                 showLoding(getString(R.string.clearing),false,null);

                 DataDbManager.getInstance().clearAll(new Runnable() {
                     @Override
                     public void run() {
                         dismissLoging();
                         ToastUtils.showShort(getString(R.string.clear_finish));
                     }
                 });


            }
        });
    }

    /**
     * When connected, a fixed default setting (VOICE_2, RIGHT, angle 90, LEVEL_3 and 0) is handed
     * to the host activity to send, and the labels are not refreshed here. When disconnected, the
     * app object resets the stored setting and initData re-reads it. The cast needs the host to be
     * MainActivity.
     */
    private void reset() {
        if (bleManager.isConnected()) {
            DeviceSetting command = new DeviceSetting(BaseConstan.VOICE_2, BaseConstan.RIGHT, 90, BaseConstan.LEVEL_3, 0);
            isReset = true;
            ((MainActivity) getActivity()).sendSetting(command);
        } else {
            TrainApp.getmInstance().resetDeviceSetting();
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message strings are checked in order, and a message that matches none of them is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonEvent event) {
        String what = event.getMessage();

        // Messages are matched by exact string equality against the EventConfig texts.
        if (EventConfig.DEVICE_NAME_MODIFY.equals(what)) {

            String deviceName = event.getName();
            tvName.setText(deviceName);

        } else if (EventConfig.DEVICE_CONNECTED.equals(what)) {
            // nothing to refresh here on connect
        }else if(EventConfig.ANGLE_SETTING.equals(what)){
            // The new angle changes only the in-memory setting and the label, not the stored JSON.
            // For example, angle 45 shows "45" followed by the degree string.
            deviceSetting.angle=event.getAngle();
            tvLength.setText(String.format("%d%s",deviceSetting.angle,getString(R.string.du)));
        }else if(EventConfig.LANGUAGE_SETTING.equals(what)){
            // Finishing the host activity closes the whole screen after a language change.
            getActivity().finish();
        }
    }

    @Override
    public void checkHardwareSuccess(UpdateBean.DataBean dataBean) {

    }

    @Override
    public void checkAppSuccess(VersionBean.DataBean dataBean) {

    }

    @Override
    public void checkShopShowSuccess(ShopShopBean shopShopBean) {

    }

    @Override
    public void requestFail(String error) {

    }

}
