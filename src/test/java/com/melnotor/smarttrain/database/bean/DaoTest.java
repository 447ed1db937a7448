/*
 * Round-trips strokes and session records through greenDAO on a fresh database opened by
 * DbOpenHelper. The first test checks every column of each bean. The second checks that records
 * sort newest first by their start-time string and are deleted by that key. A new database is
 * opened before each test.
 */
package com.melnotor.smarttrain.database.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.database.DbOpenHelper;
import com.melnotor.smarttrain.utils.TimeUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    /**
     * Replaced mid-test by a new session on the same database.
     */
    private DaoSession session;

    @Before
    public void openAFreshDatabase() {
        // As TrainApp opens it: a fresh install, so OpenHelper.onCreate makes the tables.
        session = new DaoMaster(new DbOpenHelper(RuntimeEnvironment.getApplication(), "test_db")
                .getWritableDb()).newSession();
    }

    @Test
    public void everyFieldOfAStrokeAndASessionComesBackFromTheDatabase() {
        // 1.5 and 2.25 are exact in float, so equality holds after storage.
        List<Float> speeds = Arrays.asList(1.5f, 2.25f);
        session.getSinglePoleDao().insert(new SinglePole("uuid-1", speeds, Arrays.asList(3f),
                Arrays.asList(4f), Arrays.asList(5f), Arrays.asList(6f), "7", "8", "9", "10", "11",
                "12", "13", "14", "2020-10-27", "19:41:53", 1, 2, 9, "2020-10-27 19:40:00", "20",
                "21", "22", "23"));
        session.getRecordDataDao().insert(new RecordData("2020-10-27 19:40:00", "2020-10-27",
                "19:40:00", 7, Constans.TRAIN_RECORRD, 2, 1, 75));
        // A new session has an empty identity cache, so the reads below come from the rows rather
        // than from the inserted objects.
        session = new DaoMaster(session.getDatabase()).newSession();

        // unique() expects at most one row for this start time.
        SinglePole p = session.getSinglePoleDao().queryBuilder()
                .where(SinglePoleDao.Properties.StartTrainTime.eq("2020-10-27 19:40:00")).unique();
        // Constructor arguments run in the same order as these getters: uuid, then the eight
        // summary strings "7" to "14", date, time, start, and "20" to "23".
        assertEquals(Arrays.asList("uuid-1", "7", "8", "9", "10", "11", "12", "13", "14",
                "2020-10-27", "19:41:53", "2020-10-27 19:40:00", "20", "21", "22", "23"),
                Arrays.asList(p.getUuid(), p.getFrontTransitionX(), p.getFrontTransitionY(),
                        p.getFrontAngle(), p.getOriginAngle(), p.getPlaySpeed(), p.getStopTime(),
                        p.getDistance(), p.getIntensity(), p.getDate(), p.getTime(),
                        p.getStartTrainTime(), p.getHorizontalOffset(), p.getVerticalOffset(),
                        p.getBackAngle(), p.getMaxAcceleration()));
        assertEquals(Arrays.asList(speeds, Arrays.asList(3f), Arrays.asList(4f), Arrays.asList(5f),
                Arrays.asList(6f)), Arrays.asList(p.getSpeeds(), p.getSpeedTime(), p.getAngles(),
                p.getMoveX(), p.getMoveY()));
        // List elements come back as Float, not Double.
        assertSame(Float.class, p.getSpeeds().get(0).getClass());
        assertEquals(Arrays.asList(1, 2, 9), Arrays.asList(p.getHand(), p.getLevel(), p.getVoice()));

        RecordData r = session.getRecordDataDao().queryBuilder()
                .where(RecordDataDao.Properties.StartTrainTime.eq("2020-10-27 19:40:00")).unique();
        assertEquals(Arrays.asList("2020-10-27 19:40:00", "2020-10-27", "19:40:00"),
                Arrays.asList(r.startTrainTime, r.date, r.time));
        // A stored session must come back as a record row, not as a date header (type 0).
        assertEquals(Arrays.asList(7, Constans.TRAIN_RECORRD, 2, 1, 75),
                Arrays.asList(r.duration, r.type, r.mode, r.hand, r.point));
    }

    @Test
    public void sessionsComeNewestFirstAndAreDeletedByTheirStartTime() {
        // One day in milliseconds as a long. The L keeps 40 * day, about 3.46e9, from overflowing
        // an int.
        long day = 24 * 3600 * 1000L;
        // Three starts, inserted out of time order: day 3, day 40 and day 5 plus one second. The
        // fixed-width date-time strings sort the same way as the times they show.
        String[] starts = {TimeUtil.formatDataTime(3 * day), TimeUtil.formatDataTime(40 * day),
                TimeUtil.formatDataTime(5 * day + 1000)};
        for (String start : starts) {
            session.getRecordDataDao().insert(new RecordData(start, start.substring(0, 10),
                    start.substring(11), 1, Constans.TRAIN_RECORRD, 2, 0, 75));
        }
        RecordDataDao dao = session.getRecordDataDao();
        List<RecordData> history = dao.queryBuilder().orderDesc(RecordDataDao.Properties.StartTrainTime).list();
        // Descending string order gives day 40, day 5, then day 3.
        assertEquals(Arrays.asList(starts[1], starts[2], starts[0]), Arrays.asList(
                history.get(0).startTrainTime, history.get(1).startTrainTime, history.get(2).startTrainTime));

        // Deletes the day-5 record through its start-time key.
        dao.delete(history.get(1));
        assertEquals(2, dao.count());
        assertEquals(0, dao.queryBuilder().where(RecordDataDao.Properties.StartTrainTime.eq(starts[2])).count());
    }
}
