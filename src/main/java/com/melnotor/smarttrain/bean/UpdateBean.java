/*
 * Code-and-message envelope around update data: version, download URL, description and file name.
 */
package com.melnotor.smarttrain.bean;

/**
 * 获取数据的bean
 */
public class UpdateBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String version;
        public String appUrl;
        public String des;
        public String filename;
    }
}
