/*
 * Event keys for the event bus, held as readable Chinese strings so they compare by string value;
 * BaseMVPActivity posts DEVICE_NAME_MODIFY whenever the device disconnects.
 */
package com.melnotor.smarttrain.base;

/**
 * 事件总线配置
 */
public class EventConfig {

    public static final String NETWORK = "网络连接刷新";

    public static final String DATA_CHECK_FINISH = "数据检测完成";

    public static final String DEVICE_NAME_MODIFY = "设备名字刷新";

    public static final String DEVICE_CONNECTED = "设备已连接";

    public static final String SHOW_DATA = "弹窗数据";

    public static final String ACTIVITY_FINISH = "页面关闭";

    public static final String SINGLE_HOLE_DELETE = "单杆数据删除";

    public static final String ANGLE_SETTING = "角度设置";

    public static final String LANGUAGE_SETTING = "语言设置刷新页面";
}
