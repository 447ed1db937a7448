/*
 * Keeps per-session summaries in step with stored training rows in the greenDAO session from
 * TrainApp. SinglePole rows are grouped by their start-training time string, and each group gets
 * one RecordData summary keyed by the same string. checkUnSaveData creates any missing summaries
 * through inSertRecord, deleteRecod removes a summary and then its poles, and clearAll empties
 * both tables. These three run on ThreadManager's net pool. checkUnSaveData and clearAll post
 * DATA_CHECK_FINISH on EventBus when done; deleteRecod posts nothing.
 */
package com.melnotor.smarttrain.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.RecordDataDao;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;
import com.melnotor.smarttrain.utils.ThreadManager;
import com.melnotor.smarttrain.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 训练数据的数据库操作
 */
public class DataDbManager {

    public static final String TAG = DataDbManager.class.getSimpleName();
    private static DataDbManager instance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static DataDbManager getInstance() {
        if (instance == null) instance = new DataDbManager();
        return instance;
    }

    //判断有没有训练数据存储成功了  存储失败了自动存储
    public void checkUnSaveData() {
        // Runs on the pool thread and loads every SinglePole row, not only ones lacking a summary.
        ThreadManager.getNetPool().execute(new Runnable() {
            @Override
            public void run() {
                List<SinglePole> unSaveData = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder().list();
                // With no poles there is nothing to rebuild, but listeners still get
                // DATA_CHECK_FINISH, so they are not left waiting.
                if (unSaveData == null || unSaveData.size() == 0) {
                    EventBus.getDefault().post(new CommonEvent(EventConfig.DATA_CHECK_FINISH));
                    return;
                } else {
                    Log.e(TAG, "all SinglePole size : " + unSaveData.size());
                }
                // Collects distinct start times in first-seen order, so poles with times A, A, B
                // give [A, B] and inSertRecord runs once per session.
                ArrayList<String> times = new ArrayList<>();
                for (int i = 0; i < unSaveData.size(); i++) {
                    String startTrainTime = unSaveData.get(i).getStartTrainTime();
                    if (!times.contains(startTrainTime)) times.add(startTrainTime);
                }
                for (String time : times) {
                    inSertRecord(time);
                }
                // Posted only after every group has been handled, from the pool thread.
                EventBus.getDefault().post(new CommonEvent(EventConfig.DATA_CHECK_FINISH));
            }
        });

    }

    /**
     * Creates a RecordData summary for startTrainTime only when none exists yet and at least one
     * pole carries that time. It runs on the caller's thread, unlike the pooled methods.
     */
    public void inSertRecord(String startTrainTime) {
        List<RecordData> list = TrainApp.getDaoSession().getRecordDataDao()
                .queryBuilder().where(RecordDataDao.Properties.StartTrainTime.eq(startTrainTime))
                .list();
        if (list == null || list.size() == 0) {
            // A null time is matched here as an empty string, while the RecordData lookup above
            // used it unchanged.
            List<SinglePole> temp = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder()
                    .where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime))
                    .list();
            if (temp != null && temp.size() > 0) {
                Log.e(TAG, startTrainTime + " SinglePole size : " + temp.size());
                SinglePole firstData = temp.get(0);
                // Duration is 1 for a single pole. With more, TimeUtil measures from the first to
                // the last row in query order, each given as its date and time joined by a space.
                int duration = 1;
                if (temp.size() > 1) {
                    SinglePole lastData = temp.get(temp.size() - 1);
                    duration = TimeUtil.getDuration(firstData.getDate() + " " + firstData.getTime(),
                            lastData.getDate() + " " + lastData.getTime());
                }
                // The first 10 characters of startTrainTime and everything from index 11 on fill
                // the next two arguments, skipping the character at index 10, so the string needs
                // at least 11 characters or substring throws. The first pole's hand, the two
                // Constans values and 75 fill the rest.
                RecordData recorrd = new RecordData(startTrainTime, startTrainTime.substring(0, 10),
                        startTrainTime.substring(11), duration, Constans.TRAIN_RECORRD,
                        Constans.PLAY_MODE, firstData.getHand(), 75);
                TrainApp.getDaoSession().getRecordDataDao().insert(recorrd);
            }
        }
    }


    /**
     * Deletes one pole at once on the caller's thread.
     */
    public void deleteSingleHole(SinglePole pole) {
        TrainApp.getDaoSession().getSinglePoleDao().delete(pole);
    }

    //删除数据
    public void deleteRecod(String startTrainTime) {
        // The summary is deleted before its poles. If no summary matches, the method returns early
        // and those poles stay in the table.
        ThreadManager.getNetPool().execute(new Runnable() {
            @Override
            public void run() {
                List<RecordData> list =
                        TrainApp.getDaoSession().getRecordDataDao().queryBuilder()
                                .where(RecordDataDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime))
                                .list();
                if (list != null && list.size() > 0) {
                    for (RecordData recordData : list)
                        TrainApp.getDaoSession().getRecordDataDao().delete(recordData);
                } else {
                    return;
                }
                List<SinglePole> temp = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder()
                        .where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime))
                        .list();
                // Poles for this time are deleted one by one after their summary is gone.
                if (temp != null) {
                    for (SinglePole pole : temp) {
                        TrainApp.getDaoSession().getSinglePoleDao().delete(pole);
                    }
                }
            }
        });

    }

    /**
     * Bound to the main looper, so clearAll's callback runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    //删除所有数据
    public void clearAll(final Runnable  runnable) {
        // Both tables are emptied on the pool thread. The callback is then scheduled 500 ms later
        // on the main looper, while DATA_CHECK_FINISH is posted at once, so listeners may get the
        // event before the callback runs.
        ThreadManager.getNetPool().execute(new Runnable() {
            @Override
            public void run() {
                TrainApp.getDaoSession().getSinglePoleDao().deleteAll();
                TrainApp.getDaoSession().getRecordDataDao().deleteAll();
                handler.postDelayed(runnable, 500);
                EventBus.getDefault().post(new CommonEvent(EventConfig.DATA_CHECK_FINISH));
            }
        });

    }


}
