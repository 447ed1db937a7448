/*
 * Code-and-message envelope around version data: version, app URL, description and a constraint
 * flag.
 */
package com.melnotor.smarttrain.bean;

/**
 * 版本信息
 */
public class VersionBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String version;
        public String appUrl;
        public String des;
        public boolean constraint;
    }
}
