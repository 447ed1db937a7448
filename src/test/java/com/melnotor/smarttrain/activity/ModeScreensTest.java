/*
 * Checks the training mode screens opened from Home while MainActivity is connected to a
 * SensorStandIn. enter selects a mode's radio button, taps tv_train, settles the sensor's reply
 * and builds the screen that was started. Tests feed strokes through sensor.stroke and read text
 * views, plus private fields of chart views through drawn, which first runs each view's worker
 * HandlerThread. The sensor's mode and TrainApp's mode are compared as modes are entered, switched
 * and left.
 */
package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static com.melnotor.smarttrain.TestTrainApp.tap;
import static com.melnotor.smarttrain.TestTrainApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.bean.AngleData;
import com.melnotor.smarttrain.standin.SensorStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 to 6: a mode entered from Home, switched and left, and each mode screen's live data. */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SensorStandIn sensor;
    private MainActivity main;

    /** The app starts with a remembered sensor in range and connects to it (its settings follow). */
    @Before
    public void setUp() {
        sensor = new SensorStandIn("C8:47:8C:00:00:01", "EFOSEISEN_0001", "1.08", 80);
        // setUp runs before each test, so every test starts with a new sensor and a new connected
        // MainActivity.
        main = startConnected(sensor).get();
    }

    /** Starts what the activity started, checking that it is that screen. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Unlike started in HardwareUpdateActivityTest, this takes the very next started intent
        // without skipping any, so that intent must be the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Home: pick the mode's radio button and tap start; the sensor's reply opens the screen. */
    private <T extends Activity> ActivityController<T> enter(int radio, Class<T> screen) {
        idleFor(1000);
        // a start tapped just before must not hide this one
        tap(main.findViewById(radio));
        main.findViewById(R.id.tv_train).performClick();
        SensorStandIn.settle();
        return next(main, screen);
    }

    private static Object drawn(View view, String field) {
        // The views draw on their own HandlerThread, stored in a private field named
        // handlerThread. Its looper is idled so values computed from the last stroke are in the
        // field before it is read, and renaming either field breaks these tests when they run.
        shadowOf(ReflectionHelpers.<HandlerThread>getField(view, "handlerThread").getLooper()).idle();
        return ReflectionHelpers.getField(view, field);
    }

    @Test
    public void homeEntersAModeTheToolbarSwitchesItAndLeavingExits() throws InterruptedException {
        ActivityController<HandModeActivity> hand = enter(R.id.rb_hand, HandModeActivity.class);
        // Hand mode is 1 both in the sensor and in TrainApp.
        assertEquals(1, sensor.mode);
        assertEquals(1, TrainApp.getmInstance().getMode());

        hand.get().findViewById(R.id.rl_right).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        modes.findViewById(R.id.rb_train).performClick();
        modes.findViewById(R.id.tv_sure).performClick();
        ActivityController<TrainModeActivity> train = next(hand.get(), TrainModeActivity.class);
        // The hand screen is destroyed before the sensor settles, as leaving a screen would, and
        // only then are the new mode and the threads checked.
        hand.pause().stop().destroy();
        SensorStandIn.settle();
        // the closed screen's gauges end their worker threads
        for (int id : new int[] {R.id.handA_view, R.id.handB_view}) {
            HandlerThread worker = ReflectionHelpers.getField(hand.get().findViewById(id), "handlerThread");
            // Each worker thread gets up to a second to end before the test asserts that it has
            // stopped.
            worker.join(1000);
            assertFalse(worker.isAlive());
        }
        assertEquals(3, sensor.mode);
        assertEquals(3, TrainApp.getmInstance().getMode());

        train.get().findViewById(R.id.back_button).performClick();
        train.pause().stop().destroy();
        SensorStandIn.settle();
        assertEquals(0, sensor.mode);
        // After leaving, the sensor reports 0 while TrainApp reports -1.
        assertEquals(-1, TrainApp.getmInstance().getMode());
    }

    @Test
    public void aModeAskedBeforeTheSensorHasItsSettingsIsIllegalUntilTheDialogWritesThem() {
        // play is asked for right after setUp, before the sensor has received its settings, so the
        // sensor's reply is the illegal-settings dialog.
        main.findViewById(R.id.rb_play).performClick();
        main.findViewById(R.id.tv_train).performClick();
        SensorStandIn.settle();
        Dialog illegal = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.setting_tips),
                ((TextView) illegal.findViewById(R.id.tv_tips)).getText().toString());
        illegal.findViewById(R.id.tv_sure).performClick();
        SensorStandIn.settle();
        // Confirming the dialog writes nine setting values to the sensor, and entering play mode
        // then succeeds.
        assertEquals(9, sensor.setting.length);
        enter(R.id.rb_play, PlayModeActivity.class);
    }

    @Test
    public void handModeShowsBothHandsAndTheTip() {
        HandModeActivity hand = enter(R.id.rb_hand, HandModeActivity.class).get();
        // With values 35 and {20, 60}, the left gauge's originAngle is 35, while the right gauge
        // starts at 20 and has 60 as its originAngle.
        sensor.stroke(1, new float[] {35}, new float[] {20, 60});
        // code 1 (left side) reads as the left-lean tip in hand mode
        assertEquals(app.getString(R.string.left_lean), text(hand, R.id.tv_angle));
        assertEquals(35, drawn(hand.findViewById(R.id.handA_view), "originAngle"));
        View right = hand.findViewById(R.id.handB_view);
        assertEquals(60, drawn(right, "originAngle"));
        // This field is read without drawn because the right gauge's thread was idled by the
        // previous call.
        assertEquals(20, (int) ReflectionHelpers.getField(right, "startAngle"));
        // a third value equal to the first leaves no second sector of the stroke before
        sensor.stroke(1, new float[] {35}, new float[] {20, 60, 40});
        sensor.stroke(1, new float[] {35}, new float[] {20, 60, 20});
        assertEquals(0, drawn(right, "drawAngleB"));
        // two values within one degree show the needle, with no sector
        sensor.stroke(1, new float[] {35}, new float[] {20.2f, 20.7f});
        assertEquals(0, drawn(right, "drawAngle"));
    }

    @Test
    public void playModeShowsTheStrokesChartsValuesAndTips() {
        PlayModeActivity play = enter(R.id.rb_play, PlayModeActivity.class).get();
        // Among the last array's values, 3.5 appears as "3.5m/s", 7 as "7.0", -3.4 as the Y
        // transition and 0.6 as the back X transition.
        sensor.stroke(11, new float[] {0.5f, 2, 3.5f, 1}, new float[] {0, 100, 200, 300},
                new float[] {5, 10, 15}, new float[] {1, 2, 3}, new float[] {-1, -2, -3},
                new float[] {3.5f, 7, 12, 0.05f, 0.5f, 1.2f, -3.4f, 8, 0.6f, -0.5f, 2, 120});
        assertEquals("3.5m/s", text(play, R.id.tv_speed));
        assertEquals("7.0", text(play, R.id.tv_intensity));
        assertEquals("-3.4cm", text(play, R.id.tv_transitionY));
        assertEquals("0.6cm", text(play, R.id.tv_back_transitionX));
        assertEquals(app.getString(R.string.play_right_tips), text(play, R.id.tv_voice_tips));
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_stop_tips).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_distance_tips).getVisibility());
        assertEquals(4, ((List<?>) drawn(play.findViewById(R.id.speed_chartview), "speedLists")).size());
        assertEquals(2f, ((AngleData) drawn(play.findViewById(R.id.angle_chart_view), "angleData")).x, 0);
        // the replayed speed curve opens the detail panel
        idleFor(300);
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_data_detail).getVisibility());
    }

    @Test
    public void trainModeShowsTheValuesChartAndTips() {
        TrainModeActivity train = enter(R.id.rb_train, TrainModeActivity.class).get();
        // The last array gives -2.5 as the X transition, 10° as the origin angle and 4° as the
        // tilt. No back value is shown, so that field keeps "--cm".
        sensor.stroke(9, new float[] {-1, -2, -2.5f}, new float[] {1, 0.5f, 1}, new float[] {2, 4, 10},
                new float[] {-2.5f, 1, 10, 4});
        assertEquals("-2.5cm", text(train, R.id.tv_transitionX));
        assertEquals("10°", text(train, R.id.tv_origin_angle));
        assertEquals("4°", text(train, R.id.tv_tite_angle));
        assertEquals("--cm", text(train, R.id.tv_back_transitionX));
        // -2.5 cm is past the level's 1 cm, so the side is named too
        assertEquals(app.getString(R.string.left_rotate_tips2) + "\n" + app.getString(R.string.left_side),
                text(train, R.id.tv_tips));
        assertEquals(-2f, ((AngleData) drawn(train.findViewById(R.id.angle_chart_view), "angleData")).x, 0);
    }
}
