/*
 * Pairs a speed with a time as boxed Floats, so either may be null.
 */
package com.melnotor.smarttrain.bean;

public class SpeedBean {

    public Float speed;
    public Float time;

    public SpeedBean(Float speed, Float time) {
        this.speed = speed;
        this.time = time;
    }
}
