/*
 * Robolectric tests of the history tab of MainActivity. Each test stores strokes as SinglePole
 * rows through the DAO session, may add one record per session with DataDbManager.inSertRecord,
 * and opens the tab with historyTab. rows then flattens the visible list into header dates and
 * session start times, so each check compares list order directly. Deletes, clears and the
 * start-up rebuild finish their work on ThreadManager's net pool. Each test therefore calls
 * drainPool after acting, and once before it starts, so views and tables are settled before
 * anything is checked.
 */
package com.melnotor.smarttrain.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.activity.DataActivity;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.DaoSession;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.utils.ThreadManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /** Returns once the net pool has run every task given to it so far (it has three threads). */
    public static void drainPool() throws InterruptedException {
        // The three blockers match the pool's three threads, and busy reaches zero only when every
        // thread is running one. At that point no thread can still be busy with a task given to
        // the pool earlier.
        CountDownLatch busy = new CountDownLatch(3);
        // Holds the blockers until all three have started, so no thread can pick up a blocker and
        // leave early while another thread is still on older work.
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            ThreadManager.getNetPool().execute(() -> {
                busy.countDown();
                try {
                    done.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the blocker end, instead of hiding the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
            });
        }
        busy.await();
        // Releases the blockers so the pool is free again for whatever the test does next.
        done.countDown();
        // Pool work may post its results to the main thread; idling the main looper applies them
        // to the views before any check reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Strokes of one session at these times of its day, as live play stores them. */
    private static void strokes(String start, String... times) {
        for (String time : times) {
            // Each stroke gets a random UUID key, so repeated calls never collide. Only the date
            // (the first ten characters of start), the stroke time and the full start string
            // differ between calls; every other argument is the same for all strokes.
            TrainApp.getDaoSession().getSinglePoleDao().insert(new SinglePole(UUID.randomUUID().toString(),
                    Arrays.asList(1f), Arrays.asList(0f), Arrays.asList(1f), Arrays.asList(0f), Arrays.asList(0f),
                    "0", "0", "0", "0", "2", "0.2", "3", "5", start.substring(0, 10), time, 1, 1, 0, start,
                    "--", "--", "--", "--"));
        }
    }

    private static String text(View parent, int id) {
        // Throws if id is missing under parent or is not a TextView, so a typo in a check fails
        // loudly.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The date of each header row and the start time of each session row, top down (no footer). */
    private static List<String> rows(SwipeRecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only children that RecyclerView has laid out are visited, so rows scrolled off screen
        // would not be listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            TextView time = row.findViewById(R.id.tv_time);
            // A header row has tv_title and a session row has tv_time. A row with neither, such as
            // the footer, is skipped, and tv_title wins if both are present.
            if (title != null || time != null) {
                rows.add((title != null ? title : time).getText().toString());
            }
        }
        return rows;
    }

    private static MainActivity historyTab() {
        // setup runs create, start and resume, so the fragments exist before the history radio
        // button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_history).performClick();
        // Lets the history fragment load and bind its list before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Before
    public void startCheckDone() throws InterruptedException {
        // Clears work left on the pool by the app's start or by an earlier test, so each test
        // begins with an idle pool.
        drainPool();
    }

    @Test
    public void sessionsShowByDayWithTotalsAndOpenOrSwipeDelete() throws InterruptedException {
        // Three sessions over two days; the 19:40 session has two strokes and each of the others
        // has one.
        strokes("2020-10-27 19:40:00", "19:41:53", "19:48:10");
        strokes("2020-10-27 08:00:00", "08:00:30");
        strokes("2020-09-18 17:24:18", "17:24:20");
        for (String start : new String[] {"2020-10-27 19:40:00", "2020-10-27 08:00:00", "2020-09-18 17:24:18"}) {
            DataDbManager.getInstance().inSertRecord(start);
        }
        MainActivity main = historyTab();
        SwipeRecyclerView list = main.findViewById(R.id.swipeRecyclerView);
        // Days come newest first, and within a day the later session comes first, so 19:40 sits
        // above 08:00.
        assertEquals(Arrays.asList("2020-10-27", "19:40:00", "08:00:00", "2020-09-18", "17:24:18"), rows(list));
        assertEquals("3 sessions", text(main.getWindow().getDecorView(), R.id.tv_count));
        // From the checks here and after the delete: the 19:40 session counts 7 minutes (shown as
        // 00:07) and each single-stroke session counts 1, giving 9 and then 8.
        assertEquals("9", text(main.getWindow().getDecorView(), R.id.tv_min));
        assertEquals("00:07", text(list.getChildAt(1), R.id.tv_duration));

        // a row is the item in the swipe layout's content, beside its menus
        ((ViewGroup) list.getChildAt(4).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        // Clicking the 09-18 session row, child 4, opens DataActivity with that session's full
        // start string as its START_TRAIN_TIME extra.
        Intent data = shadowOf(main).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("2020-09-18 17:24:18", data.getStringExtra(Constans.START_TRAIN_TIME));

        // the delete of the day's only session takes its date row too
        ((ViewGroup) list.getChildAt(4).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The first item of the right-hand menu is the delete, and the delete finishes on the
        // pool.
        drainPool();
        assertEquals(Arrays.asList("2020-10-27", "19:40:00", "08:00:00"), rows(list));
        assertEquals("2 sessions", text(main.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("8", text(main.getWindow().getDecorView(), R.id.tv_min));
        DaoSession db = TrainApp.getDaoSession();
        // One record and one stroke go with the deleted session: two records and three strokes are
        // left.
        assertEquals(Arrays.asList(2L, 3L), Arrays.asList(db.getRecordDataDao().count(), db.getSinglePoleDao().count()));
        // Records are keyed by their start string, so load returns null once the record is
        // removed.
        assertEquals(null, db.getRecordDataDao().load("2020-09-18 17:24:18"));
    }

    @Test
    public void aDeleteTakesTheDateRowOnlyWithItsLastSession() throws InterruptedException {
        String[] starts = {"2020-10-27 19:40:00", "2020-10-27 08:00:00", "2020-10-26 09:00:00", "2020-10-25 09:00:00"};
        for (String start : starts) {
            // substring(11) is the time part of the start, so each session has a single stroke at
            // its own start time.
            strokes(start, start.substring(11));
            DataDbManager.getInstance().inSertRecord(start);
        }
        SwipeRecyclerView list = historyTab().findViewById(R.id.swipeRecyclerView);
        // rows: 10-27, 19:40, 08:00, 10-26, 09:00, 10-25, 09:00; each delete by its row's menu
        int[] deletes = {2, 3, 1};
        List<List<String>> left = Arrays.asList(
                Arrays.asList("2020-10-27", "19:40:00", "2020-10-26", "09:00:00", "2020-10-25", "09:00:00"),
                Arrays.asList("2020-10-27", "19:40:00", "2020-10-25", "09:00:00"),
                Arrays.asList("2020-10-25", "09:00:00"));
        // Each index is read from the list as it stands before that delete. First 2, the 08:00
        // session, goes while 10-27 keeps its header for 19:40. Then 3, the only 10-26 session,
        // takes its header with it. Then 1, 19:40, leaves only 10-25.
        for (int i = 0; i < deletes.length; i++) {
            ((ViewGroup) list.getChildAt(deletes[i]).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
            drainPool();
            assertEquals(left.get(i), rows(list));
        }
        // Only the 10-25 record remains after the three deletes.
        assertEquals(1, TrainApp.getDaoSession().getRecordDataDao().count());
    }

    @Test
    public void theStartRebuildsTheSessionsOfStoredStrokes() throws InterruptedException {
        // Strokes only, with no record; running the application's onCreate again must rebuild the
        // session from them.
        strokes("2020-10-27 19:40:00", "19:41:53", "19:44:10");
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = historyTab();
        // The rebuild finishes on the pool, so the list is checked only after it drains.
        drainPool();
        assertEquals(Arrays.asList("2020-10-27", "19:40:00"), rows(main.findViewById(R.id.swipeRecyclerView)));
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tv_min));
    }

    @Test
    public void clearAllDataEmptiesTheHistory() throws InterruptedException {
        strokes("2020-10-27 19:40:00", "19:41:53");
        DataDbManager.getInstance().inSertRecord("2020-10-27 19:40:00");
        MainActivity main = historyTab();
        main.findViewById(R.id.rb_setting).performClick();
        main.findViewById(R.id.ll_clear).performClick();
        // Confirms the clear in the dialog it opens; the clear itself runs on the pool.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        drainPool();
        assertEquals(0, rows(main.findViewById(R.id.swipeRecyclerView)).size());
        assertEquals("0 sessions", text(main.getWindow().getDecorView(), R.id.tv_count));
        DaoSession db = TrainApp.getDaoSession();
        assertEquals(Arrays.asList(0L, 0L), Arrays.asList(db.getRecordDataDao().count(), db.getSinglePoleDao().count()));
        // Moves main-looper time on by 500 ms, so anything posted with a delay up to that point
        // has run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The toast uses its own view, so its text is read from tv_tips instead of a plain toast
        // message.
        assertEquals("Data cleared", text(ShadowToast.getLatestToast().getView(), R.id.tv_tips));
    }
}
