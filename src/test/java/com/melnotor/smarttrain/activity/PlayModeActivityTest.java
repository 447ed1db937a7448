package com.melnotor.smarttrain.activity;

import static com.melnotor.smarttrain.TestTrainApp.idleFor;
import static com.melnotor.smarttrain.TestTrainApp.startConnected;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.standin.SensorStandIn;
import com.mimevio.bluetoothlib.BleManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayModeActivityTest {

    /** BleManager is a process singleton: the tests after this one start unlinked. */
    @After
    public void unlink() {
        BleManager.getDefault().disconnect();
    }

    @Test
    public void eachStrokeIsStoredAndEndStoresTheSessionAndOpensItsData() {
        // The sensor's firmware string is "1.08", the version the custom-level test in
        // SettingScreensTest needs.
        SensorStandIn sensor = new SensorStandIn("C0:FF:EE:00:00:01", "EFOSEISEN_01", "1.08", 80);
        MainActivity main = startConnected(sensor).get();
        // the setting is written 0.8 s after discovery
        idleFor(1000);
        // Home's "start" with play checked; the sensor's 0xA1 reply opens the live play screen.
        main.writeMode((byte) 2);
        SensorStandIn.settle();
        // The play screen is built from the very intent MainActivity started, so it gets the same
        // extras a real start would pass.
        PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Each stroke carries a voice code, five per-sample series and a summary. The summary's
        // twelve values come back in the getter order asserted below.
        sensor.stroke(Constans.VOICE_LEFT_MOVE, new float[] {0.5f, 2.5f, 1f}, new float[] {0, 10, 20},
                new float[] {1, 2, 3}, new float[] {-1, 0, 1}, new float[] {2, 3, 4},
                new float[] {2.5f, 6, 12, 0.3f, 4, -3.5f, 1.5f, 2, 1, -1, 5, 120});
        // The second stroke sends only eight summary values, and it still has to produce a row.
        sensor.stroke(Constans.VOICE_NORMAL, new float[] {1, 3}, new float[] {0, 10}, new float[] {1, 2},
                new float[] {0, 1}, new float[] {2, 3}, new float[] {3.5f, 7, 10, 0.2f, 5, 0, 0, 0});

        List<SinglePole> poles = TrainApp.getDaoSession().getSinglePoleDao().loadAll();
        // One row per stroke. The test takes index 0 to be the stroke sent first.
        assertEquals(2, poles.size());
        SinglePole first = poles.get(0);
        assertEquals(Arrays.asList(0.5f, 2.5f, 1f), first.getSpeeds());
        // Floats come back as strings with at least one decimal, so 6 is stored as "6.0" and 0.3
        // as "0.3".
        assertEquals(Arrays.asList("2.5", "6.0", "12.0", "0.3", "4.0", "-3.5", "1.5", "2.0", "1.0", "-1.0", "5.0", "120.0"),
                Arrays.asList(first.getPlaySpeed(), first.getIntensity(), first.getOriginAngle(), first.getStopTime(),
                        first.getDistance(), first.getFrontTransitionX(), first.getFrontTransitionY(),
                        first.getFrontAngle(), first.getHorizontalOffset(), first.getVerticalOffset(),
                        first.getBackAngle(), first.getMaxAcceleration()));
        // the stored setting's hand and level, the stroke's voice
        assertEquals(Arrays.asList(1, 3, 1), Arrays.asList(first.getHand(), first.getLevel(), first.getVoice()));
        // Both strokes carry the same session start time. That time is also the key used below to
        // load the session's record.
        String start = first.getStartTrainTime();
        assertEquals(start, poles.get(1).getStartTrainTime());

        play.findViewById(R.id.tv_end).performClick();
        SensorStandIn.settle();
        // Ending the session writes mode 0 back to the sensor.
        assertEquals(0, sensor.mode);
        RecordData record = TrainApp.getDaoSession().getRecordDataDao().load(start);
        // The record's date and time are split at the space of the start string: characters 0 to 9
        // give the date, and everything from index 11 gives the time.
        assertEquals(Arrays.asList(start.substring(0, 10), start.substring(11)), Arrays.asList(record.date, record.time));
        // The record's mode is the 2 written at the start, and its hand is the stored setting's 1.
        assertEquals(Arrays.asList(Constans.TRAIN_RECORRD, 2, 1), Arrays.asList(record.type, record.mode, record.hand));
        // The data screen is started only after a delay, so the main looper is advanced one second
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent data = shadowOf(play).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), data.getComponent().getClassName());
        // The data screen receives the session's start time so it can load this session.
        assertEquals(start, data.getStringExtra(Constans.START_TRAIN_TIME));
    }

    @Test
    public void endWithoutAStrokeStoresNothingAndStays() {
        // Built with no sensor linked. The NOW_PLAY type marks a live session rather than a
        // replay.
        PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class,
                new Intent().putExtra("type", Constans.NOW_PLAY)).setup().get();
        DataActivityTest.click(play.findViewById(R.id.tv_end));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing is started and no record row exists, so an empty session leaves no trace apart
        // from the toast.
        assertEquals(null, shadowOf(play).getNextStartedActivity());
        assertEquals(0, TrainApp.getDaoSession().getRecordDataDao().count());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips);
        assertEquals("No stroke recorded yet", toast.getText().toString());
    }

    @Test
    public void aStrokeOfTheDataScreenReplaysWithPreviousAndNext() throws InterruptedException {
        // Seeds one stored session through the data-screen test's helper. The asserts below show
        // its strokes replaying at 1.0, 2.0 and 3.0 m/s in list order.
        DataActivityTest.session(0, 0, 0, 0, 0);
        DataActivity data = DataActivityTest.open();
        RecyclerView strokes = data.findViewById(R.id.rlv_singlepole);
        DataActivityTest.click(strokes.getChildAt(1));
        Intent replay = shadowOf(data).getNextStartedActivity();
        // A tap on a stored stroke opens the play screen in SINGLE_POLE mode, the replay mode.
        assertEquals(Constans.SINGLE_POLE, replay.getIntExtra("type", -1));
        PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class, replay).setup().get();
        TextView speed = play.findViewById(R.id.tv_speed);
        assertEquals("2.0m/s", speed.getText().toString());
        // Replay has no session to end, so the end button is gone.
        assertEquals(View.GONE, play.findViewById(R.id.tv_end).getVisibility());

        // Stepping from the second stroke: next gives the third (3.0), then previous twice gives
        // the first (1.0).
        DataActivityTest.click(play.findViewById(R.id.tv_next));
        assertEquals("3.0m/s", speed.getText().toString());
        DataActivityTest.click(play.findViewById(R.id.tv_front));
        DataActivityTest.click(play.findViewById(R.id.tv_front));
        assertEquals("1.0m/s", speed.getText().toString());
        // On the first stroke the previous button is INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.tv_front).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.tv_next).getVisibility());

        // a tap on the screen opens the stroke's details
        DataActivityTest.click(play.findViewById(R.id.ll_parent));
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_data_detail).getVisibility());
    }
}
