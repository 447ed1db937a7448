/*
 * Lets the user pick one of four preset levels or a custom level, each shown as left angle, front
 * angle, move and rotate values, and edit and save the custom values. Settings are read from
 * SPUtils as JSON into deviceSetting and customSetting at start. When no BLE device is connected,
 * a pick or save goes straight to storage. When one is connected, the setting is sent with
 * sendSetting and is only shown and persisted once the device's reply with command 9 reports
 * success. The shared level field carries the pending pick from toSelect to that reply handler,
 * and edit mode is tracked only by the action button's text, which setEditView switches between
 * modify and save.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.OneBtnTipDialog;
import com.mimevio.bluetoothlib.bean.CustomSetting;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

/**
 * The screen has no presenter; all logic lives in the activity and reacts to clicks and to BLE
 * callbacks registered through setBleListener.
 */
public class LevelSettingActivity extends BaseMVPActivity {

    private static final String TAG = LevelSettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_level0)
    ImageView ivLevel0;

    @BindView(R.id.iv_level1)
    ImageView ivLevel1;

    @BindView(R.id.iv_level2)
    ImageView ivLevel2;

    @BindView(R.id.iv_level3)
    ImageView ivLevel3;

    @BindView(R.id.iv_level_custom)
    ImageView ivLevelCustom;

    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.et_left)
    EditText etLeft;

    @BindView(R.id.tv_left_angle)
    TextView tvLeftAngle;

    @BindView(R.id.et_front)
    EditText etFront;

    @BindView(R.id.tv_front_angle)
    TextView tvFrontAngle;

    @BindView(R.id.et_move)
    EditText etMove;

    @BindView(R.id.tv_move)
    TextView tvMove;

    @BindView(R.id.et_rotate)
    EditText etRotate;

    @BindView(R.id.tv_rotate)
    TextView tvRotate;

    /**
     * Both settings are parsed from stored JSON in initData, and Gson returns null for an empty
     * string, so either can be null when nothing was saved under its key. deviceSetting is changed
     * in place by toSelect and toAction and is always written back to storage whole.
     */
    private DeviceSetting deviceSetting;
    private CustomSetting customSetting;

    /**
     * The level most recently picked; it is set before any BLE send so parseCommonData can apply
     * and persist it when the device confirms.
     */
    private int level;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_level_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this); // 设置状态栏白色字体图标
        // ADJUST_PAN pans the window so a focused edit field stays above the soft keyboard instead
        // of the layout being resized.
        LevelSettingActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private void initView(){
        toolbar.setTitleText(getString(R.string.angle_level));

        // initData runs before initListener so the setText calls in setSelect fill the fields
        // before the range-check watchers exist, and loading saved values never raises range
        // toasts.
        initData();
        // Registers bleListener so connection loss and device replies reach this screen.
        initBleListener();
        initListener();
    }

    private void initListener(){

        // Each watcher gets the index of the field it checks: 0 left, 1 front, 2 move, 3 rotate,
        // matching the cases in MyTextWatcher.afterTextChanged.
        etLeft.addTextChangedListener(new MyTextWatcher(0, this));
        etFront.addTextChangedListener(new MyTextWatcher(1, this));

        etMove.addTextChangedListener(new MyTextWatcher(2, this));
        etRotate.addTextChangedListener(new MyTextWatcher(3, this));
    }

    private void initData(){
        String deviceSettingJson = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        deviceSetting = new Gson().fromJson(deviceSettingJson, DeviceSetting.class);

        String customSettingJson = SPUtils.getInstance(Constans.NAME).getString(Constans.CUSTOM_SETTING);
        customSetting = new Gson().fromJson(customSettingJson, CustomSetting.class);

        // With no stored device setting the markers stay hidden and level keeps its default of 0.
        if (deviceSetting != null){

            setSelect(deviceSetting.level);

            level = deviceSetting.level;
        }
    }

    @OnClick({R.id.tv_level0})
    protected void selectLevel0(){
        toSelect(Constans.LEVEL_0);
    }

    @OnClick({R.id.tv_level1})
    protected void selectLevel1(){
        toSelect(Constans.LEVEL_1);
    }

    @OnClick({R.id.tv_level2})
    protected void selectLevel2(){
        toSelect(Constans.LEVEL_2);
    }

    @OnClick({R.id.tv_level3})
    protected void selectLevel3(){
        toSelect(Constans.LEVEL_3);
    }

    @OnClick({R.id.tv_level_custom})
    protected void selectLevelCustom(){

        // The version check applies only while connected; offline the custom level can always be
        // chosen. Dots are removed and the rest is read as an integer, so "1.0.7" becomes 107 and
        // is refused with the update dialog, while "1.0.8" gives 108 and passes. An empty version
        // shows a toast instead.
        if (bleManager.isConnected()){
            String version = TrainApp.getmInstance().getDeviceVersion();
            if (TextUtils.isEmpty(version)){
                ToastUtils.showShort(getString(R.string.version_null));
                return;
            }

            int versionNumber = Integer.parseInt(version.replace(".",""));
            if (versionNumber < 108){
                OneBtnTipDialog oneBtnTipDialog = new OneBtnTipDialog(getContext());
                oneBtnTipDialog.show();
                oneBtnTipDialog.setTipText(getString(R.string.need_update_hardware));
                oneBtnTipDialog.setConfirmText(getString(R.string.sure));
                return;
            }
        }

        toSelect(Constans.LEVEL_CUSTOM);
    }

    @OnClick({R.id.tv_action})
    protected void toAction(){

        // Same version gate as selectLevelCustom, except that an empty version returns without a
        // toast.
        if (bleManager.isConnected()){
            String version = TrainApp.getmInstance().getDeviceVersion();
            if (TextUtils.isEmpty(version)){
                return;
            }

            int versionNumber = Integer.parseInt(version.replace(".",""));
            if (versionNumber < 108){
                OneBtnTipDialog oneBtnTipDialog = new OneBtnTipDialog(getContext());
                oneBtnTipDialog.show();
                oneBtnTipDialog.setTipText(getString(R.string.need_update_hardware));
                oneBtnTipDialog.setConfirmText(getString(R.string.sure));
                return;
            }
        }

        // The button text is the only edit-mode state: while it reads modify, a tap unlocks the
        // fields; otherwise the tap validates and saves them.
        if (tvAction.getText().toString().equals(getString(R.string.modify))){
            setEditView(true);
        }else{


            String left = etLeft.getText().toString().trim();
            String front = etFront.getText().toString().trim();
            String move = etMove.getText().toString().trim();
            String rotate = etRotate.getText().toString().trim();
            // Checks run in field order and stop at the first failure with a field-specific toast;
            // left and front must be 1 to 10, move 0.5 to 5.0, rotate 1 to 30.
            if (TextUtils.isEmpty(left)){
                ToastUtils.showShort(getString(R.string.input_left_value));
                return;
            }

            if (Integer.parseInt(left) < 1 || Integer.parseInt(left) > 10){
                ToastUtils.showShort(getString(R.string.left_value));
                return;
            }

            if (TextUtils.isEmpty(front)){
                ToastUtils.showShort(getString(R.string.input_infront_value));
                return;
            }

            if (Integer.parseInt(front) < 1 || Integer.parseInt(front) > 10){
                ToastUtils.showShort(getString(R.string.infront_value));
                return;
            }

            if (TextUtils.isEmpty(move)){
                ToastUtils.showShort(getString(R.string.input_x_value));
                return;
            }

            // Prefixing "0" lets a value typed with a leading dot parse: ".5" becomes "0.5", while
            // "2.5" becomes "02.5", still 2.5.
            if (Float.parseFloat("0" + move) < 0.5 || Float.parseFloat("0" + move) > 5.0){
                ToastUtils.showShort(getString(R.string.x_value));
                return;
            }

            if (TextUtils.isEmpty(rotate)){
                ToastUtils.showShort(getString(R.string.input_xuan_value));
                return;
            }

            if (Integer.parseInt(rotate) < 1 || Integer.parseInt(rotate) > 30){
                ToastUtils.showShort(getString(R.string.xuan_value));
                return;
            }

            // Move is stored in tenths as an integer: 2.5 becomes 25, and setSelect divides by 10
            // to show 2.5 again. The cast truncates, so 0.55 becomes 5.
            int move_value = (int) ((Float.parseFloat(move))*10);

            // The custom values are stored on every valid save, whatever the connection state,
            // before any reply from the device.
            customSetting = new CustomSetting(Integer.parseInt(left), Integer.parseInt(front), move_value, Integer.parseInt(rotate));
            String json = new Gson().toJson(customSetting);
            SPUtils.getInstance(Constans.NAME).put(Constans.CUSTOM_SETTING, json);

            deviceSetting.referenceLeftAngle = Integer.parseInt(left);
            deviceSetting.referenceFrontAngle = Integer.parseInt(front);
            deviceSetting.referenceMove = move_value;
            deviceSetting.referenceRotate = Integer.parseInt(rotate);
            // When connected, deviceSetting is persisted only after the device confirms in
            // parseCommonData, whose setSelect call leaves edit mode because customSetting is now
            // set; offline it is stored and edit mode ends here.
            if (bleManager.isConnected()){
                sendSetting(deviceSetting);
            }else {
                String deviceSettingJson =new Gson().toJson(deviceSetting);
                SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, deviceSettingJson);
                setEditView(false);
                ToastUtils.showShort(getString(R.string.save_success));
            }

        }
    }

    /**
     * Applies a level pick. deviceSetting.level is updated in memory first. If connected, the
     * whole setting is sent and the marker waits for the reply; otherwise the marker is shown and
     * the setting stored at once. For the custom level, the saved custom values are first copied
     * into deviceSetting's reference fields.
     */
    public void toSelect(int select){

        // Returns early when CommonUtils.isFastClick(400) reports a repeat tap, so a double tap
        // does not send twice.
        if (CommonUtils.isFastClick(400)) return;

        level = select;
        deviceSetting.level = select;

        if (level != Constans.LEVEL_CUSTOM){
            if (bleManager.isConnected()){
                sendSetting(deviceSetting);
            }else {
                setSelect(level);
                deviceSetting.setLevel(level);

                String deviceSettingJson =new Gson().toJson(deviceSetting);
                SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, deviceSettingJson);
            }
        }else {
            if (bleManager.isConnected()){
                // With no saved custom values there is nothing to send; setSelect shows empty
                // editable fields so the user can enter values and save them through toAction.
                if (customSetting == null){
                    setSelect(level);
                }else{
                    deviceSetting.referenceLeftAngle = customSetting.referenceLeftAngle;
                    deviceSetting.referenceFrontAngle = customSetting.referenceFrontAngle;
                    deviceSetting.referenceMove = customSetting.referenceMove;
                    deviceSetting.referenceRotate = customSetting.referenceRotate;
                    sendSetting(deviceSetting);
                }
            }else{
                // Offline with no saved custom values, the marker and blank fields are shown but
                // nothing is written to storage.
                setSelect(level);
                if (customSetting != null){
                    deviceSetting.referenceLeftAngle = customSetting.referenceLeftAngle;
                    deviceSetting.referenceFrontAngle = customSetting.referenceFrontAngle;
                    deviceSetting.referenceMove = customSetting.referenceMove;
                    deviceSetting.referenceRotate = customSetting.referenceRotate;

                    String deviceSettingJson = new Gson().toJson(deviceSetting);
                    SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, deviceSettingJson);
                }
            }
        }
    }

    /**
     * Shows only the marker matching select and fills the four fields. For a preset, values come
     * from the Constans arrays and the fields are locked in grey with the action button hidden.
     * For custom, saved values are shown locked, or blank fields are opened for editing when none
     * exist.
     */
    public void setSelect(int select){

        ivLevel0.setVisibility(select == Constans.LEVEL_0 ? View.VISIBLE : View.GONE);
        ivLevel1.setVisibility(select == Constans.LEVEL_1 ? View.VISIBLE : View.GONE);
        ivLevel2.setVisibility(select == Constans.LEVEL_2 ? View.VISIBLE : View.GONE);
        ivLevel3.setVisibility(select == Constans.LEVEL_3 ? View.VISIBLE : View.GONE);
        ivLevelCustom.setVisibility(select == Constans.LEVEL_CUSTOM ? View.VISIBLE : View.GONE);

        if (select == Constans.LEVEL_CUSTOM){

            if (customSetting == null){
                setEditView(true);

                etLeft.setText("");
                etFront.setText("");
                etMove.setText("");
                etRotate.setText("");
            }else {
                setEditView(false);

                etLeft.setText(""+customSetting.referenceLeftAngle);
                etFront.setText(""+customSetting.referenceFrontAngle);
                // The stored move is in tenths, so 25 displays as 2.5.
                etMove.setText(""+(customSetting.referenceMove/10f));
                etRotate.setText(""+customSetting.referenceRotate);
            }

            tvAction.setVisibility(View.VISIBLE);
        }else{
            setEditView(false);

            etFront.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etLeft.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etMove.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etRotate.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));


            tvFrontAngle.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvLeftAngle.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvMove.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvRotate.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));

            // select indexes each Constans array directly, so every preset level value must be a
            // valid index into all four arrays.
            etLeft.setText(Constans.leftAngle[select]);
            etFront.setText(Constans.frontAngle[select]);
            etMove.setText(Constans.xMoves[select]);
            etRotate.setText(Constans.rotateAngle[select]);

            tvAction.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between editable white fields with the button reading save, and locked grey fields
     * with the button reading modify; toAction relies on that button text.
     */
    public void setEditView(boolean edit){
        if (edit){
            tvAction.setText(getString(R.string.save));


            etFront.setTextColor(ContextCompat.getColor(this,R.color.white));
            etLeft.setTextColor(ContextCompat.getColor(this,R.color.white));
            etMove.setTextColor(ContextCompat.getColor(this,R.color.white));
            etRotate.setTextColor(ContextCompat.getColor(this,R.color.white));


            tvFrontAngle.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvLeftAngle.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvMove.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvRotate.setTextColor(ContextCompat.getColor(this,R.color.white));


            setFocusable(true);


        }else{
            tvAction.setText(getString(R.string.modify));

            etFront.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etLeft.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etMove.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            etRotate.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));

            tvFrontAngle.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvLeftAngle.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvMove.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));
            tvRotate.setTextColor(ContextCompat.getColor(this,R.color.text_6D7676));

            setFocusable(false);

        }
    }

    /**
     * Enabled and focusable follow the flag for all four fields; when unlocking, focus moves to
     * the left field with the cursor at the end of its trimmed text.
     */
    private void setFocusable(boolean focusable){

        etLeft.setEnabled(focusable);
        etLeft.setFocusable(focusable);
        etLeft.setFocusableInTouchMode(true);

        if (focusable){
            etLeft.requestFocus();
            String trim = etLeft.getText().toString().trim();
            if (!TextUtils.isEmpty(trim)){
                etLeft.setSelection(trim.length());
            }
        }

        etFront.setEnabled(focusable);
        etFront.setFocusable(focusable);
        etFront.setFocusableInTouchMode(true);

        etMove.setEnabled(focusable);
        etMove.setFocusable(focusable);
        etMove.setFocusableInTouchMode(true);

        etRotate.setEnabled(focusable);
        etRotate.setFocusable(focusable);
        etRotate.setFocusableInTouchMode(true);
    }

    BleListener bleListener = new BleListener() {

        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {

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

        // Both a failed and a lost connection show the app-wide BLE lost dialog.
        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedLost() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        // Only cmd and obj are passed on; the raw bytes are not used here.
        @Override
        public void receiveData(byte[] data,int cmd, Object obj) {
            parseCommonData(cmd,obj);
        }
    };

    private void initBleListener(){
        setBleListener(bleListener);
    }

    /**
     * Handles device replies; only command 9, the reply to a sent setting, is acted on, and other
     * commands are ignored.
     */
    protected void parseCommonData(int cmd,Object obj) {

        switch (cmd){
            // 设置结果回复
            case 9:
                byte[] res = (byte[]) obj;
                if (res != null && res.length>0){
                    // A first byte of 0 means success: the pending level is shown and the whole
                    // deviceSetting is persisted. Any other first byte leaves storage and markers
                    // unchanged and shows the failure toast.
                    if (res[0] == 0){

                        dismissLoging();
                        setSelect(level);
                        deviceSetting.setLevel(level);

                        String deviceSettingJson =new Gson().toJson(deviceSetting);
                        SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, deviceSettingJson);

                        ToastUtils.showShort(getString(R.string.setting_success));

                    }else {
                        dismissLoging();
                        ToastUtils.showShort(R.string.setting_fail_tips);
                    }
                }
                break;
        }
    }

    /**
     * Live range check for one field while typing; it only shows a toast and never changes or
     * rejects the text, which is why toAction repeats the checks on save.
     */
    public static class MyTextWatcher implements TextWatcher {

        int type;
        Context context;

        MyTextWatcher(int type, Context context){
            this.type = type;
            this.context = context;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            if (!TextUtils.isEmpty(text)){
                String input = text.toString();
                // Prefixing "0" lets partial input parse: "." becomes "0." and reads as 0, and "5"
                // becomes "05", still 5.
                float value = Float.parseFloat("0" + input);
                switch (type){
                    case 0:
                        if (value < 1 || value > 10){
                            ToastUtils.showShort(context.getString(R.string.left_value));
                        }
                        break;

                    case 1:
                        if (value < 1 || value > 10){
                            ToastUtils.showShort(context.getString(R.string.infront_value));
                        }
                        break;

                    case 2:
                        // "0" and "0." are the first steps toward typing 0.5, so they are not
                        // warned about even though they fall below the range.
                        if (input.equals("0") || input.equals("0.")){

                        }else {
                            if (value < 0.5 || value > 5.0){
                                ToastUtils.showShort(context.getString(R.string.x_value));
                            }
                        }

                        break;

                    case 3:
                        if (value < 1 || value > 30){
                            ToastUtils.showShort(context.getString(R.string.xuan_value));
                        }
                        break;

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
