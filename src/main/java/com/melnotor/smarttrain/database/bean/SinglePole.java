/*
 * Maps one stroke's measurements to a greenDAO table row: each field becomes a column, the five
 * float lists are each packed into one text column by FloatListConverter, and an index over date
 * then time, both ascending, serves queries that filter or sort on them. Most scalar measures are
 * held as text rather than numbers, so whoever reads them parses them. An instance is a plain
 * holder: the all-arguments constructor fills every field, the accessors read and replace fields
 * one by one, and nothing here touches the database or checks a value.
 */
package com.melnotor.smarttrain.database.bean;

import com.melnotor.smarttrain.database.converter.FloatListConverter;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One stroke, stored in table "SINGLE_POLE" by SinglePoleDao. Strokes of one session share the
 * same startTrainTime text, which is also the key of that session's RecordData.
 */
@Entity(indexes = {@Index(value = "date ASC, time ASC")})
public class SinglePole {
    // Text primary key. @NotNull makes the column NOT NULL, so a stroke needs its uuid before it
    // is inserted, and a second row with the same uuid collides with the first.
    @Id
    @NotNull
    private String uuid;
    // Each list is written to and read from its text column whole through FloatListConverter;
    // nothing here keeps the five lists the same length, so a reader that walks two of them
    // together must check their sizes.
    @Convert(converter = FloatListConverter.class, columnType = String.class)
    private List<Float> speeds;
    @Convert(converter = FloatListConverter.class, columnType = String.class)
    private List<Float> speedTime;
    @Convert(converter = FloatListConverter.class, columnType = String.class)
    private List<Float> angles;
    @Convert(converter = FloatListConverter.class, columnType = String.class)
    private List<Float> moveX;
    @Convert(converter = FloatListConverter.class, columnType = String.class)
    private List<Float> moveY;
    // These measures are kept as text exactly as given, with no unit or range check; a null one is
    // stored as SQL NULL and read back as null.
    private String frontTransitionX;
    private String frontTransitionY;
    private String frontAngle;
    private String originAngle;
    private String playSpeed;
    private String stopTime;
    private String distance;
    private String intensity;
    private String date;
    private String time;
    // Unlike the text fields, these primitives cannot be null, so a reader cannot tell a value
    // that was never meant from a stored 0.
    private int hand;
    private int level;
    private int voice;
    // Matched as exact text against the session key, so writing it in any other format than
    // RecordData's key would leave the stroke without a session.
    private String startTrainTime;
    private String horizontalOffset;
    private String verticalOffset;
    private String backAngle;
    private String maxAcceleration;

    // Takes every field in declaration order; with many adjacent String and List<Float>
    // parameters, a swap between two of the same type still compiles, so callers must keep the
    // order exactly.
    public SinglePole(String uuid, List<Float> speeds, List<Float> speedTime, List<Float> angles,
            List<Float> moveX, List<Float> moveY, String frontTransitionX, String frontTransitionY,
            String frontAngle, String originAngle, String playSpeed, String stopTime,
            String distance, String intensity, String date, String time, int hand, int level,
            int voice, String startTrainTime, String horizontalOffset, String verticalOffset,
            String backAngle, String maxAcceleration) {
        this.uuid = uuid;
        // The lists are kept by reference, not copied: a caller that changes a list afterward
        // changes this stroke too, and the change reaches the table only when the stroke is saved
        // again.
        this.speeds = speeds;
        this.speedTime = speedTime;
        this.angles = angles;
        this.moveX = moveX;
        this.moveY = moveY;
        this.frontTransitionX = frontTransitionX;
        this.frontTransitionY = frontTransitionY;
        this.frontAngle = frontAngle;
        this.originAngle = originAngle;
        this.playSpeed = playSpeed;
        this.stopTime = stopTime;
        this.distance = distance;
        this.intensity = intensity;
        this.date = date;
        this.time = time;
        this.hand = hand;
        this.level = level;
        this.voice = voice;
        this.startTrainTime = startTrainTime;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        this.backAngle = backAngle;
        this.maxAcceleration = maxAcceleration;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    // Returns the held list itself, so changes made through it alter this stroke.
    public List<Float> getSpeeds() {
        return this.speeds;
    }

    public void setSpeeds(List<Float> speeds) {
        this.speeds = speeds;
    }

    public List<Float> getSpeedTime() {
        return this.speedTime;
    }

    public void setSpeedTime(List<Float> speedTime) {
        this.speedTime = speedTime;
    }

    public List<Float> getAngles() {
        return this.angles;
    }

    public void setAngles(List<Float> angles) {
        this.angles = angles;
    }

    public List<Float> getMoveX() {
        return this.moveX;
    }

    public void setMoveX(List<Float> moveX) {
        this.moveX = moveX;
    }

    public List<Float> getMoveY() {
        return this.moveY;
    }

    public void setMoveY(List<Float> moveY) {
        this.moveY = moveY;
    }

    public String getFrontTransitionX() {
        return this.frontTransitionX;
    }

    public void setFrontTransitionX(String frontTransitionX) {
        this.frontTransitionX = frontTransitionX;
    }

    public String getFrontTransitionY() {
        return this.frontTransitionY;
    }

    public void setFrontTransitionY(String frontTransitionY) {
        this.frontTransitionY = frontTransitionY;
    }

    public String getFrontAngle() {
        return this.frontAngle;
    }

    public void setFrontAngle(String frontAngle) {
        this.frontAngle = frontAngle;
    }

    public String getOriginAngle() {
        return this.originAngle;
    }

    public void setOriginAngle(String originAngle) {
        this.originAngle = originAngle;
    }

    public String getPlaySpeed() {
        return this.playSpeed;
    }

    public void setPlaySpeed(String playSpeed) {
        this.playSpeed = playSpeed;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIntensity() {
        return this.intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHand() {
        return this.hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVoice() {
        return this.voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public String getStartTrainTime() {
        return this.startTrainTime;
    }

    public void setStartTrainTime(String startTrainTime) {
        this.startTrainTime = startTrainTime;
    }

    public String getHorizontalOffset() {
        return this.horizontalOffset;
    }

    public void setHorizontalOffset(String horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public String getVerticalOffset() {
        return this.verticalOffset;
    }

    public void setVerticalOffset(String verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public String getBackAngle() {
        return this.backAngle;
    }

    public void setBackAngle(String backAngle) {
        this.backAngle = backAngle;
    }

    public String getMaxAcceleration() {
        return this.maxAcceleration;
    }

    public void setMaxAcceleration(String maxAcceleration) {
        this.maxAcceleration = maxAcceleration;
    }
}
