/*
 * Shared constants for the library: the preference file name and keys used with SPUtils, byte
 * codes for hand, training level and voice prompt, and the per-level reference values that
 * DeviceSetting copies in when its level is set.
 */
package com.mimevio.bluetoothlib;

public class BaseConstan {
    /**
     * Passed to SPUtils.getInstance by DeviceSetting, so it names the preference store that
     * CUSTOM_SETTING is read from.
     */
    public static final String NAME = "TrainApp";
    public static String DEVICE_SETTING = "DEVICE_SETTING";
    public static String LANGUAGE_SETTING = "LANGUAGE_SETTING";
    /**
     * Key whose stored value is Gson JSON of a CustomSetting, read when the level is LEVEL_CUSTOM.
     */
    public static String CUSTOM_SETTING = "CUSTOM_SETTING";
    public static final byte LEFT = 0X00; //左手
    public static final byte RIGHT = 0X01; //右手

    public static final byte LEVEL_0 = 0X00; //初级  基准移动 翻转 弯曲
    public static final byte LEVEL_1 = 0X01;
    public static final byte LEVEL_2 = 0X02;
    public static final byte LEVEL_3 = 0X03;//高级
    public static final byte LEVEL_CUSTOM = 0X04;//自定义
    /**
     * Reference tables indexed by level: each value shrinks as the level rises from 0 to 3 (move
     * 40 to 10, rotate 14 to 8, angle 10 to 6); LEVEL_CUSTOM has no entry here.
     */
    public static final byte LEVEL_0_MOVE = 40;
    public static final byte LEVEL_1_MOVE = 30;
    public static final byte LEVEL_2_MOVE = 20;
    public static final byte LEVEL_3_MOVE = 10;
    public static final byte LEVEL_0_ROTATE = 14;
    public static final byte LEVEL_1_ROTATE = 12;
    public static final byte LEVEL_2_ROTATE = 10;
    public static final byte LEVEL_3_ROTATE = 8;
    public static final byte LEVEL_0_ANGLE = 10;
    public static final byte LEVEL_1_ANGLE = 8;
    public static final byte LEVEL_2_ANGLE = 7;
    public static final byte LEVEL_3_ANGLE = 6;

    public static final String DEVICE_VERSION = "DEVICE_VERSION";

    public static final byte VOICE_0 = 0X00;   //无提示
    public static final byte VOICE_1 = 0X01;   //一级语音
    public static final byte VOICE_2 = 0X02;   //二级语音
    public static final byte VOICE_3 = 0X03;   //三级语音

}
