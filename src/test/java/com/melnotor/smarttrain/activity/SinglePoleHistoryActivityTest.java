/*
 * Checks the full stroke list that "more" opens from the data screen. It loads 20 strokes at a
 * time; a swipe delete removes one row and updates the data screen below it. Scrolling to the end
 * after the delete loads every remaining stroke exactly once.
 */
package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SinglePoleHistoryActivityTest {

    /**
     * Turns rows into their uuids, so the list's order and membership can be compared with the
     * database's.
     */
    private static List<String> uuids(List<?> poles) {
        List<String> uuids = new ArrayList<>();
        for (Object pole : poles) {
            uuids.add(((SinglePole) pole).getUuid());
        }
        return uuids;
    }

    @Test
    public void moreListsTheStrokesByTwentyAndAfterASwipeDeleteLoadsEveryOtherOnce() throws InterruptedException {
        // Seeds one session of 25 strokes.
        DataActivityTest.session(new int[25]);
        DataActivity data = DataActivityTest.open();
        // the third bar is chosen on the data screen before the list's delete
        BarChart bars = data.findViewById(R.id.barchart);
        // Taps the third bar (index 2) 20 px above the chart's bottom edge, choosing that stroke
        // on the data screen.
        DataActivityTest.tap(bars, (float) bars.getPixelForValues(2, 1, YAxis.AxisDependency.LEFT).x, bars.getHeight() - 20);
        DataActivityTest.click(data.findViewById(R.id.tv_more));
        SinglePoleHistoryActivity history = Robolectric.buildActivity(SinglePoleHistoryActivity.class,
                shadowOf(data).getNextStartedActivity()).setup().get();
        SwipeRecyclerView list = history.findViewById(R.id.rlv_singlehole);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        // The first page holds 20 of the 25 strokes.
        assertEquals(20, rows.getData().size());

        ((ViewGroup) list.getChildAt(1).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, rows.getData().size());
        // the data screen below follows the delete
        assertEquals("24", ((TextView) data.findViewById(R.id.tv_count)).getText().toString());
        // the chosen index went with the old list, so confirming the data screen's delete takes no stroke
        DataActivityTest.click(data.findViewById(R.id.tv_delete));
        DataActivityTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // The database still holds 24 strokes, so the data screen's delete removed nothing.
        assertEquals(24, TrainApp.getDaoSession().getSinglePoleDao().count());

        // Scrolling to the last row triggers the next page. After a second, the list must equal
        // the database's 24 strokes in the same order, with no gaps and no duplicates.
        list.scrollToPosition(rows.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(uuids(TrainApp.getDaoSession().getSinglePoleDao().loadAll()), uuids(rows.getData()));
    }
}
