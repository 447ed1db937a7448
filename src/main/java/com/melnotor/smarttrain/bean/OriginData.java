/*
 * Pairs raw data text with an integer length the caller supplies separately.
 */
package com.melnotor.smarttrain.bean;

/**
 * 原始数据
 */
public class OriginData {
    public String data;
    public int length;

    public OriginData(String data, int length) {
        this.data = data;
        this.length = length;
    }
}
