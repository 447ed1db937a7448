/*
 * Checks how session records are made and deleted. strokes are inserted straight into the stroke
 * table under one session start. A record is built from a session's first and last strokes;
 * repeated calls or a session with no strokes add no row. Deleting a session that has no record
 * leaves its strokes in place.
 */
package com.melnotor.smarttrain.database;

import static org.junit.Assert.assertEquals;

import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.fragment.main.HistoryFragmentTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataDbManagerTest {

    /**
     * Shared start time, which groups every stroke below into one session.
     */
    private static final String START = "2020-10-27 19:40:00";

    /**
     * Inserts a stroke with the given uuid, time and hand, level 1, voice 0, under START.
     */
    private static void stroke(String uuid, String time, int hand) {
        TrainApp.getDaoSession().getSinglePoleDao().insert(new SinglePole(uuid, Arrays.asList(1f), null, null,
                null, null, "0", "0", "0", "0", "2", "0.2", "3", "5", "2020-10-27", time, hand, 1, 0, START,
                "--", "--", "--", "--"));
    }

    @Before
    public void startCheckDone() throws InterruptedException {
        // Waits for the pooled background work to finish before each test touches the tables.
        HistoryFragmentTest.drainPool();
    }

    @Test
    public void aSessionGetsOneRecordFromItsFirstAndLastStroke() {
        stroke("a", "19:41:53", 0);
        stroke("b", "19:45:00", 1);
        stroke("c", "19:49:10", 1);
        DataDbManager.getInstance().inSertRecord(START);
        // A second call for the same session adds no second record.
        DataDbManager.getInstance().inSertRecord(START);
        // a session without strokes gets no record
        DataDbManager.getInstance().inSertRecord("2020-10-28 10:00:00");

        List<RecordData> records = TrainApp.getDaoSession().getRecordDataDao().loadAll();
        assertEquals(1, records.size());
        // 7 min 17 s count as 8; the hand is the first stroke's
        assertEquals(Arrays.asList(8, 0, 2), Arrays.asList(records.get(0).duration, records.get(0).hand, records.get(0).mode));
    }

    @Test
    public void deletingASessionWithoutRecordKeepsItsStrokesForTheNextStart() throws InterruptedException {
        stroke("a", "19:41:53", 0);
        DataDbManager.getInstance().deleteRecod(START);
        // The delete runs in the pool, so the pool is drained before counting.
        HistoryFragmentTest.drainPool();
        assertEquals(1, TrainApp.getDaoSession().getSinglePoleDao().count());
    }
}
