/*
 * Checks DataActivity's statistics, charts, property picker, stroke delete and replay rows against
 * a session stored straight in the database. session inserts one SinglePole row per voice, with
 * values that depend on its index, and then builds the session's record from those rows; open
 * starts the screen with the same start-time extra the history's tap uses. The screen's texts are
 * read from the decor view, and its MPAndroidChart charts through their data sets by values. click
 * runs the main looper after each click so that the next one is taken, and tap sends a down and an
 * up event at one point, which the bar chart reads as a tap.
 */
package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;
import com.melnotor.smarttrain.fragment.main.HistoryFragmentTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    /**
     * The session's start: its date part goes into every stroke, and the full value keys the
     * record and the intent.
     */
    static final String START = "2020-10-27 19:40:00";

    /**
     * A stored session of strokes, one a minute from 19:41, as live play stores them, and its
     * record: stroke i has speed i + 1, intensity 20 - i, offset i - 5 cm and rotation 3 - i
     * degrees. The start's own check has run before.
     */
    static void session(int... voices) throws InterruptedException {
        HistoryFragmentTest.drainPool();
        for (int i = 0; i < voices.length; i++) {
            // The same two-point series, ending at i + 1, is passed as all five series.
            List<Float> series = Arrays.asList(0f, i + 1f);
            // For i = 2 this stores offset -3.0, rotation 1.0, speed 3.0, intensity 18.0 at
            // 19:43:00. With the test's 15 strokes, offsets run from -5 to 9, and a stroke at 0
            // counts on both sides, so the left average is (-5-4-3-2-1+0)/6 = -2.5 and the right
            // is (0+1+...+9)/10 = 4.5.
            TrainApp.getDaoSession().getSinglePoleDao().insert(new SinglePole("uuid-" + i, series, series, series,
                    series, series, (i - 5) + ".0", "1.0", (3 - i) + ".0", "10.0", (i + 1) + ".0", "0.2", "3.0",
                    (20 - i) + ".0", START.substring(0, 10), String.format("19:%02d:00", 41 + i), 1, 2, voices[i],
                    START, "--", "--", "--", "--"));
        }
        // The record is built from the stored strokes, so it must come after the inserts.
        DataDbManager.getInstance().inSertRecord(START);
    }

    /** The data screen as the history's tap opens it. */
    static DataActivity open() {
        // The same extra the history's tap puts in its intent.
        Intent intent = new Intent().putExtra(Constans.START_TRAIN_TIME, START);
        return Robolectric.buildActivity(DataActivity.class, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // ButterKnife takes the next click once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads each entry's y value in the set's index order.
     */
    private static List<Float> values(DataSet<?> set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    static void tap(View view, float x, float y) {
        // Both events share one down time and are 50 ms apart, at the same point, so together they
        // make a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsTheSessionsStatisticsChartsAndPropertyAndDeletesTheTappedStrokeAndItsRowsStillReplay() throws InterruptedException {
        // voices: 4 left offsets, 3 right offsets, 2 left and 1 right rotation, 5 normal (0 and 8)
        session(1, 1, 1, 1, 2, 2, 2, 9, 9, 10, 0, 0, 0, 8, 8);
        DataActivity data = open();
        View screen = data.getWindow().getDecorView();

        // The strokes run from 19:41 to 19:55, so the duration shown is 14 min, with a count of
        // 15.
        assertEquals(Arrays.asList("19:40:00", "14 min", "15", "Amateur"), Arrays.asList(text(screen, R.id.tv_start),
                text(screen, R.id.tv_duration), text(screen, R.id.tv_count), text(screen, R.id.tv_level)));
        assertEquals("15 strokes", ((PieChart) data.findViewById(R.id.piechart)).getCenterText().toString());
        assertEquals(Arrays.asList("Normal: 5 strokes", "Left offset: 4 strokes", "Right offset: 3 strokes",
                "Left rotation: 2 strokes", "Right rotation: 1 strokes"), Arrays.asList(text(screen, R.id.tv_normal),
                text(screen, R.id.tv_left_transition), text(screen, R.id.tv_right_transition),
                text(screen, R.id.tv_left_angle), text(screen, R.id.tv_right_angle)));
        // Four of the 15 strokes are left offsets: 26.67%, shown rounded to 27%.
        assertEquals("Left offset\n(27%)", text(screen, R.id.tv_rate_leftmove));
        // radar: normal, right offset, right rotation, left rotation, left offset, in percent
        List<Float> rates = values(((RadarChart) data.findViewById(R.id.radarChart)).getData().getDataSets().get(0));
        // These are the counts out of 15: 5/15 = 33.33, 3/15 = 20, 1/15 = 6.67, 2/15 = 13.33 and
        // 4/15 = 26.67.
        float[] expected = {33.33f, 20f, 6.67f, 13.33f, 26.67f};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rates.get(i), 0.01f);
        }
        // zero counts on both sides: offsets -5..9, rotations 3..-11
        assertEquals(Arrays.asList("L -5cm,R 9cm", "L -11°,R 3°", "L -2.5cm,R 4.5cm", "L -5.5°,R 1.5°"),
                Arrays.asList(text(screen, R.id.tv_max_transition), text(screen, R.id.tv_max_angle),
                        text(screen, R.id.tv_average_transition), text(screen, R.id.tv_average_rotote)));
        BarChart bars = data.findViewById(R.id.barchart);
        // By default the bars show each stroke's speed, i + 1.
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f, 11f, 12f, 13f, 14f, 15f),
                values((DataSet<?>) bars.getBarData().getDataSets().get(0)));
        // The left axis tops out at the highest speed, 15.
        assertEquals(15f, bars.getAxisLeft().getAxisMaximum(0), 0f);
        // With strokes present the more link is visible; the empty test shows it gone.
        assertEquals(View.VISIBLE, data.findViewById(R.id.tv_more).getVisibility());

        // the picker's second property, intensity
        click(data.findViewById(R.id.tv_property));
        // The dialog's layout holds a row at child 0, whose third child confirms, and the
        // NumberPicker at child 1; value 1 picks the second property.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(1)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("Intensity", text(screen, R.id.tv_property));
        // The first stroke's intensity is 20 - 0 = 20.
        assertEquals(20f, values((DataSet<?>) bars.getBarData().getDataSets().get(0)).get(0), 0f);

        // a tap on the third bar shows that stroke, and its delete takes that stroke alone
        float x = (float) bars.getPixelForValues(2, 1, YAxis.AxisDependency.LEFT).x;
        // Twenty pixels above the chart's bottom lies inside the third bar, the stroke with speed
        // 3.0.
        tap(bars, x, bars.getHeight() - 20);
        assertEquals("Stroke speed:3.0m/s", text(screen, R.id.tv_play_speed));
        click(data.findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_sure));
        SinglePoleDao dao = TrainApp.getDaoSession().getSinglePoleDao();
        assertEquals(14, dao.count());
        // Only the tapped stroke's row is removed.
        assertEquals(null, dao.load("uuid-2"));
        assertEquals("14", text(screen, R.id.tv_count));
        List<Float> left = values((DataSet<?>) bars.getBarData().getDataSets().get(0));
        // Stroke 2's intensity of 18 is gone from the bars, so 17 now follows 19.
        assertEquals(Arrays.asList(20f, 19f, 17f), left.subList(0, 3));
        assertFalse(confirm.isShowing());

        // the refreshed rows still open their stroke's replay
        click(((RecyclerView) data.findViewById(R.id.rlv_singlepole)).getChildAt(2));
        // After the delete, the third row holds the stroke uuid-3.
        Intent replay = shadowOf(data).getNextStartedActivity();
        assertEquals(Constans.SINGLE_POLE, replay.getIntExtra("type", -1));
        assertEquals("uuid-3", replay.getStringExtra("id"));
    }

    @Test
    public void aSessionWithoutStrokesShowsNoDataAndZeroRates() {
        // as the test home screen opens it, with no session
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Started without the start-time extra, so no strokes are found.
        View screen = data.getWindow().getDecorView();
        assertEquals("No stroke data", text(ShadowToast.getLatestToast().getView(), R.id.tv_tips));
        // With no strokes, rates show 0% and averages 0cm, rather than failing.
        assertEquals(Arrays.asList("Normal\n(0%)", "L 0cm,R 0cm", "0"), Arrays.asList(text(screen, R.id.tv_rate_noraml),
                text(screen, R.id.tv_average_transition), text(screen, R.id.tv_count)));
        // The more link is hidden when there are no strokes.
        assertEquals(View.GONE, data.findViewById(R.id.tv_more).getVisibility());
    }
}
