package com.melnotor.smarttrain.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One training session, stored in table "RECORD_DATA" by RecordDataDao and keyed by the session's
 * startTrainTime, the text its strokes carry. The history list also uses it, unstored, as a date
 * header row: new RecordData(date, Constans.TRAIN_TITLE).
 */
@Entity
public class RecordData {
    @Id
    @NotNull
    public String startTrainTime;
    public String date;
    public String time;
    /** In minutes. */
    public int duration;
    /** Constans.TRAIN_TITLE for a header row, Constans.TRAIN_RECORRD for a session. */
    public int type;
    /** 1 hand, 2 play, otherwise train. */
    public int mode;
    /** 1 right, otherwise left. */
    public int hand;
    public int point;

    public RecordData(String startTrainTime, String date, String time, int duration, int type,
            int mode, int hand, int point) {
        this.startTrainTime = startTrainTime;
        this.date = date;
        this.time = time;
        this.duration = duration;
        this.type = type;
        this.mode = mode;
        this.hand = hand;
        this.point = point;
    }

    public RecordData(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getStartTrainTime() {
        return this.startTrainTime;
    }

    public int getDuration() {
        return this.duration;
    }
}
