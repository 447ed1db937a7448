package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.text;
import static com.melnotor.smarttrain.TestTrainApp.toast;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.MAC;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.open;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.startConnectedOnSettings;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.store;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.tap;
import static com.melnotor.smarttrain.fragment.main.SettingFragmentTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.mimevio.bluetoothlib.BaseConstan;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-15: the screens that the Settings tab opens, with the sensor connected; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private SensorStandIn sensor;

    @Before
    public void setUp() {
        sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.08", 80);
    }

    /**
     * Only VISIBLE counts as shown, so GONE and INVISIBLE marks both read as false.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void voiceLevelAndSwitchAreSentConfirmedAndStored() {
        // Seeds a stored setting before connecting. With it, level 3 is the marked voice level
        // when the screen opens.
        store(new DeviceSetting((byte) 3, (byte) 1, 90, 3, 0));
        MainActivity main = startConnectedOnSettings(sensor).get();
        Activity voice = open(main, R.id.ll_voice, VoiceSettingActivity.class).get();
        assertTrue(shown(voice, R.id.iv_level3));

        Switch play = voice.findViewById(R.id.sw_voice);
        play.setPressed(true);
        play.performClick();
        // Runs what the click posted without moving the clock forward.
        idleFor(0);
        assertEquals(1, sensor.setting[8]);
        assertEquals(1, stored().isPlay);
        // Flipping the play switch leaves the level mark where it was.
        assertTrue(shown(voice, R.id.iv_level3));

        // The last argument of tap is how long to wait after tapping: 300 where the sensor must
        // answer, 0 where nothing waits on it.
        tap(voice, R.id.tv_level1, 300);
        assertEquals(1, sensor.setting[0]);
        assertEquals(1, stored().isTip);
        assertTrue(shown(voice, R.id.iv_level1));
        assertFalse(shown(voice, R.id.iv_level3));
        // The success toast comes only after the sensor's reply.
        assertEquals(voice.getString(R.string.setting_success), toast());
    }

    @Test
    public void handIsSentConfirmedAndStored() {
        MainActivity main = startConnectedOnSettings(sensor).get();
        Activity hand = open(main, R.id.ll_hand, HandSettingActivity.class).get();
        // With no stored hand, right is the marked one.
        assertTrue(shown(hand, R.id.ivon_right));

        tap(hand, R.id.tv_left, 300);
        assertEquals(Constans.LEFT, sensor.setting[1]);
        assertEquals(Constans.LEFT, stored().hand);
        assertTrue(shown(hand, R.id.iv_left));
        assertFalse(shown(hand, R.id.ivon_right));
        assertEquals(hand.getString(R.string.setting_success), toast());
    }

    @Test
    public void cueLengthIsSentOnReleaseAndShownInSettings() {
        ActivityController<MainActivity> main = startConnectedOnSettings(sensor);
        Activity length = open(main.get(), R.id.ll_length, LengthSettingActivity.class).get();

        SeekBar bar = length.findViewById(R.id.sb_length);
        // Progress 60 maps to a cue length of 145 cm.
        bar.setProgress(60);
        // setProgress alone sends nothing. The value goes out only when the touch is released, so
        // the listener's release callback is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleFor(0);
        assertEquals(length.getString(R.string.length_title) + "145cm", text(length, R.id.tv_length));
        // Masking reads the sent byte as unsigned. 145 is above 127, so without the mask it would
        // read as -111.
        assertEquals(145, sensor.setting[2] & 0xFF);
        assertEquals(145, stored().angle);
        assertEquals(length.getString(R.string.setting_success), toast());

        // Pausing and resuming makes the Settings tab reload, and it then shows the stored length
        // with the du suffix.
        main.pause().resume();
        assertEquals("145" + length.getString(R.string.du), text(main.get(), R.id.tv_length));
    }

    @Test
    public void customLevelAngleIsSentConfirmedAndStored() {
        // Connects without keeping the main screen. The custom-level screen is then built
        // directly, not opened from Settings.
        startConnectedOnSettings(sensor);
        Activity custom = Robolectric.buildActivity(CustomLevelSettingActivity.class).setup().get();
        ((TextView) custom.findViewById(R.id.et_angle)).setText("120");
        tap(custom, R.id.rl_right, 300);
        assertEquals(120, sensor.setting[2] & 0xFF);
        assertEquals(120, stored().angle);
        assertEquals(custom.getString(R.string.setting_success), toast());
    }

    @Test
    public void levelPresetsAndCustomValuesAreSentConfirmedAndStored() {
        MainActivity main = startConnectedOnSettings(sensor).get();
        Activity level = open(main, R.id.ll_angle, LevelSettingActivity.class).get();
        assertTrue(shown(level, R.id.iv_level3));

        tap(level, R.id.tv_level1, 300);
        assertEquals(1, sensor.setting[3]);
        assertEquals(1, stored().level);
        // Choosing a preset fills the rotate field with that preset's angle from
        // Constans.rotateAngle.
        assertEquals(Constans.rotateAngle[1], text(level, R.id.et_rotate));
        assertTrue(shown(level, R.id.iv_level1));

        // Choosing custom only switches the action button to save. Nothing is sent yet, so there
        // is no wait.
        tap(level, R.id.tv_level_custom, 0);
        assertEquals(level.getString(R.string.save), text(level, R.id.tv_action));
        ((TextView) level.findViewById(R.id.et_left)).setText("5");
        ((TextView) level.findViewById(R.id.et_front)).setText("6");
        ((TextView) level.findViewById(R.id.et_move)).setText("2.5");
        ((TextView) level.findViewById(R.id.et_rotate)).setText("12");
        tap(level, R.id.tv_action, 300);
        // Bytes 3 to 7 hold level 4 for custom, then left 5, front 6, move 2.5 sent as 25 (ten
        // times the entry), and rotate 12.
        assertArrayEquals(new byte[] {4, 5, 6, 25, 12}, Arrays.copyOfRange(sensor.setting, 3, 8));
        DeviceSetting custom = stored();
        assertEquals(4, custom.level);
        // The stored move keeps the same tenfold value, 25.
        assertEquals(25, custom.referenceMove);
        assertTrue(shown(level, R.id.iv_level_custom));
        assertEquals(level.getString(R.string.modify), text(level, R.id.tv_action));
    }

    @Test
    public void renamedSensorIsShownInSettings() {
        ActivityController<MainActivity> main = startConnectedOnSettings(sensor);
        Activity rename = open(main.get(), R.id.ll_device_name, DeviceNameActivity.class).get();
        // The field shows only the part after the name's prefix, so "EFOSEISEN_0001" shows "0001".
        assertEquals("0001", text(rename, R.id.et_name));

        ((TextView) rename.findViewById(R.id.et_name)).setText("Cue7");
        tap(rename, R.id.tv_sure, 300);
        // The prefix is put back in front of the entered text, giving "EFOSEISEN_Cue7".
        assertEquals("EFOSEISEN_Cue7", sensor.device.getName());
        assertEquals(rename.getString(R.string.modify_success), toast());
        assertTrue(rename.isFinishing());

        main.pause().resume();
        assertEquals("EFOSEISEN_Cue7", text(main.get(), R.id.tv_name));
    }

    @Test
    public void calibrationRunsToDoneAndEndsOnLeave() {
        MainActivity main = startConnectedOnSettings(sensor).get();
        ActivityController<CalibrationActivity> calibration = open(main, R.id.tv_device_align, CalibrationActivity.class);
        Activity screen = calibration.get();

        tap(screen, R.id.tv_start, 0);
        assertEquals(screen.getString(R.string.tip_finish), text(screen, R.id.tv_tips));
        assertTrue(shown(screen, R.id.ll_finish));
        assertEquals(screen.getString(R.string.finish), text(screen, R.id.tv_start));

        tap(screen, R.id.tv_start, 0);
        assertTrue(screen.isFinishing());
        // Running the screen down to destroy makes it send one last command. The last bytes
        // written on the newest GATT connection are checked against what sensorCommand(1) builds.
        calibration.pause().stop().destroy();
        List<BluetoothGatt> gatts = shadowOf(sensor.device).getBluetoothGatts();
        assertArrayEquals(WriteDataUtil.sensorCommand(1),
                shadowOf(gatts.get(gatts.size() - 1)).getLatestWrittenBytes());
    }

    @Test
    public void customLevelNeedsFirmware108WhenConnected() {
        sensor = new SensorStandIn(MAC, "EFOSEISEN_0001", "1.07", 80);
        MainActivity main = startConnectedOnSettings(sensor).get();
        Activity level = open(main, R.id.ll_angle, LevelSettingActivity.class).get();

        tap(level, R.id.tv_level_custom, 300);
        // The dialog asks for a hardware update, and the level mark and stored level both stay 3.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(level.getString(R.string.need_update_hardware), ((TextView) tip.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(shown(level, R.id.iv_level3));
        assertEquals(3, stored().level);
    }

    @Test
    public void aRefusedSettingKeepsTheStoredOne() {
        MainActivity main = startConnectedOnSettings(sensor).get();
        // The refusal is switched on only after connecting, so it hits the screens' writes below.
        sensor.refuseSettings = true;

        Activity hand = open(main, R.id.ll_hand, HandSettingActivity.class).get();
        tap(hand, R.id.tv_left, 300);
        // After a refusal the stored hand and the right mark are kept, a failure toast is shown,
        // and the latest dialog is no longer showing.
        assertEquals(Constans.RIGHT, stored().hand);
        assertTrue(shown(hand, R.id.ivon_right));
        assertEquals(hand.getString(R.string.setting_fail_tips), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity level = open(main, R.id.ll_angle, LevelSettingActivity.class).get();
        tap(level, R.id.tv_level0, 300);
        assertEquals(3, stored().level);
        assertTrue(shown(level, R.id.iv_level3));
        assertEquals(level.getString(R.string.setting_fail_tips), toast());
    }

    @Test
    public void offlineTheScreensSaveAtOnce() {
        // With no sensor linked, screens built directly store a choice on the tap itself, so tap
        // waits 0.
        Activity hand = Robolectric.buildActivity(HandSettingActivity.class).setup().get();
        tap(hand, R.id.tv_left, 0);
        assertEquals(Constans.LEFT, stored().hand);
        assertTrue(shown(hand, R.id.iv_left));

        Activity voice = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        tap(voice, R.id.tv_level0, 0);
        assertEquals(0, stored().isTip);
        assertTrue(shown(voice, R.id.iv_level0));

        Activity level = Robolectric.buildActivity(LevelSettingActivity.class).setup().get();
        tap(level, R.id.tv_level1, 0);
        assertEquals(1, stored().level);
        // An offline preset also stores that level's reference rotation.
        assertEquals(BaseConstan.LEVEL_1_ROTATE, stored().referenceRotate);
        assertTrue(shown(level, R.id.iv_level1));
    }

    /**
     * Fills left, front, move and rotate from values[0] to values[3]. Any further entry is ignored
     * here.
     */
    private static void enter(Activity level, String... values) {
        int[] fields = {R.id.et_left, R.id.et_front, R.id.et_move, R.id.et_rotate};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) level.findViewById(fields[i])).setText(values[i]);
        }
    }

    @Test
    public void customValuesAreRangeCheckedBeforeTheyAreSaved() {
        Activity level = Robolectric.buildActivity(LevelSettingActivity.class).setup().get();
        tap(level, R.id.tv_level_custom, 0);
        // Each row holds four entries and the toast expected for them: empty left, left 11, front
        // 0, move ".", rotate 31. In each row only that one field is out of range or unreadable.
        String[][] refused = {
                {"", "6", "2.5", "12", level.getString(R.string.input_left_value)},
                {"11", "6", "2.5", "12", level.getString(R.string.left_value)},
                {"5", "0", "2.5", "12", level.getString(R.string.infront_value)},
                {"5", "6", ".", "12", level.getString(R.string.x_value)},
                {"5", "6", "2.5", "31", level.getString(R.string.xuan_value)}};
        for (String[] values : refused) {
            enter(level, values);
            // Clears earlier toasts so each assert reads the toast from this tap alone.
            ShadowToast.reset();
            tap(level, R.id.tv_action, 0);
            assertEquals(values[4], toast());
        }
        // No refused row changed the stored level, which is still 3.
        assertEquals(3, stored().level);

        // ".5" is accepted as 0.5, and it is stored tenfold as 5.
        enter(level, "5", "6", ".5", "12");
        tap(level, R.id.tv_action, 0);
        DeviceSetting custom = stored();
        assertEquals(4, custom.level);
        assertEquals(5, custom.referenceMove);
        assertEquals(level.getString(R.string.modify), text(level, R.id.tv_action));
        assertEquals(level.getString(R.string.save_success), toast());
    }
}
