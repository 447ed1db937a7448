/*
 * Stores one x/y point in fields visible only within this package.
 */
package com.melnotor.smarttrain.bean;

public class PointPath {

    float x;
    float y;

    public PointPath(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
