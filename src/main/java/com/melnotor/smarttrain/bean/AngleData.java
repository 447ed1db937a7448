/*
 * Holds an x/y angle pair plus a reset angle, clamping x into [-25, 25] and y into [-40, 10] when
 * built, while angle is kept as given.
 */
package com.melnotor.smarttrain.bean;

public class AngleData {

    public float x;//角度x
    public float y;//角度y

    public float angle;//复位角度

    public AngleData(float x, float y, float angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        if (y > 10) {
            this.y = 10;
        }
        if (y < -40) {
            this.y = -40;
        }
        if (x > 25) {
            this.x = 25;
        }
        if (x < -25) {
            this.x = -25;
        }
    }

}
