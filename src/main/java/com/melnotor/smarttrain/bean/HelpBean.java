/*
 * Pairs a help entry's title with its url, both public and mutable.
 */
package com.melnotor.smarttrain.bean;

/**
 * 帮助数据
 */
public class HelpBean {
    public String title;
    public String url;

    public HelpBean(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
