package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

@RunWith(RobolectricTestRunner.class)
public class SinglePoleHistoryActivityTest {

    private static List<String> uuids(List<?> poles) {
        List<String> uuids = new ArrayList<>();
        for (Object pole : poles) {
            uuids.add(((SinglePole) pole).getUuid());
        }
        return uuids;
    }

    @Test
    public void moreListsTheStrokesByTwentyAndAfterASwipeDeleteLoadsEveryOtherOnce() throws InterruptedException {
        DataActivityTest.session(new int[25]);
        DataActivity data = DataActivityTest.open();
        DataActivityTest.click(data.findViewById(R.id.tv_more));
        SinglePoleHistoryActivity history = Robolectric.buildActivity(SinglePoleHistoryActivity.class,
                shadowOf(data).getNextStartedActivity()).setup().get();
        SwipeRecyclerView list = history.findViewById(R.id.rlv_singlehole);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        assertEquals(20, rows.getData().size());

        ((ViewGroup) list.getChildAt(1).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, rows.getData().size());
        // the data screen below follows the delete
        assertEquals("24", ((TextView) data.findViewById(R.id.tv_count)).getText().toString());

        list.scrollToPosition(rows.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(uuids(TrainApp.getDaoSession().getSinglePoleDao().loadAll()), uuids(rows.getData()));
    }
}
