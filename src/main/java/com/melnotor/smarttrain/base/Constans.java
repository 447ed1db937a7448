/*
 * Shared constants: the preference file name and keys, mode, level and language codes, voice
 * codes, thresholds, training angle tables and link strings. Many fields are public static and not
 * final, so any code can change them at runtime and every reader sees the new value.
 */
package com.melnotor.smarttrain.base;

import com.mimevio.bluetoothlib.BaseConstan;

public class Constans {
    /**
     * SPUtils file name that BaseMVPActivity uses to read DEVICE_SETTING and LANGUAGE_SETTING.
     */
    public static final String NAME = "TrainApp";
    public static String DB_NAME = "smarttrain_db";
    public static String FIRST_OPEN = "first_open";
    public static int TRAIN_TITLE = 0;
    public static int TRAIN_RECORRD = 1;
    /**
     * Equals 5000.
     */
    public static int SCAN_PERIOD = 5 * 1000;
    public static String DEVICE_NAME = "device_name";
    /**
     * These three keys come from the Bluetooth library's BaseConstan, so the app and the library
     * use the same preference keys.
     */
    public static String DEVICE_SETTING = BaseConstan.DEVICE_SETTING;
    public static String CUSTOM_SETTING = BaseConstan.CUSTOM_SETTING;
    public static String LANGUAGE_SETTING = BaseConstan.LANGUAGE_SETTING;
    public static String START_TRAIN_TIME = "START_TRAIN_TIME";
    public static String SHOW_LOST = "show_lost";

    //0 单杆模式 1 双杆模式
    public static int SINGLE_POLE = 1;
    //是否处于数据检测
    public static int NOW_PLAY = 0;
    //是否是左手还是右手
    public static byte LEFT = 0;
    public static byte RIGHT = 1;
    //从什么模式退出
    public static byte EXIT_MODE = 0;
    /**
     * Byte codes 1 to 3 next to EXIT_MODE, which starts at 0.
     */
    public static final byte HAND_MODE = 1;
    public static final byte PLAY_MODE = 2;
    //训练模式
    public static final byte TRAIN_MODE = 3;

    //阈值
    public static float LEFT_X = -5f;
    /**
     * Symmetric limits of -5 and 5 around zero; not final, so they can be changed at runtime.
     */
    public static float RIGHT_X = 5f;

    //语音种类
    //开始语音
    public static byte VOICE_NORMAL = 0;
    //左移
    public static byte VOICE_LEFT_MOVE = 1;
    //右移
    public static byte VOICE_RIGHT_MOVE = 2;
    //左转角度
    public static byte VOICE_LEFT_ANGLE = 9;
    //右转角度
    public static byte VOICE_RIGHT_ANGLE = 10;

    /**
     * playVoiceReal checks only for ENGLISH (2), so 0 and 1 both play the Chinese clips.
     */
    public static final int CHINESE1 = 0;
    public static final int CHINESE2 = 1;
    public static final int ENGLISH = 2;

    public static final String COMPANY_NAME = "Example Company";
    public static final String COMPANY_URL = "http://www.company.example/";
    public static final String PRIVACY = "http://www.company.example:8080/app/h5/privacy.html";
    public static final String SERVICE_AGREEMENT = "http://www.company.example:8080/app/h5/user_p.html";
    public static final String SHOP_URL = "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=YOUR_SHOP_ID";
    /**
     * Five labels, the same count as the level codes LEVEL_0 to LEVEL_CUSTOM (0 to 4).
     */
    public static String[] levels = new String[]{"简单", "一般", "业余", "职业", "自定义"};

    //训练模式训练级别
    public static final byte LEVEL_0 = 0;
    public static final byte LEVEL_1 = 1;
    public static final byte LEVEL_2 = 2;
    public static final byte LEVEL_3 = 3;
    public static final byte LEVEL_CUSTOM = 4;
    //训练模式
    public static final String[] leftAngle = new String[]{"10", "8", "7", "6"};
    public static final String[] frontAngle = new String[]{"10", "8", "7", "6"};
    public static final String[] rotateAngle = new String[]{"14", "12", "10", "8"};
    public static final String[] xMoves = new String[]{"4", "3", "2", "1"};

    /**
     * Two labels whose positions match LEFT (0) and RIGHT (1).
     */
    public static String[] hands = new String[]{"左手", "右手"};
    public static final String LANGUAGE_ACTION = "com.cueaction.language.broadcast";

    public static final String USER = "USER";
    public static final String DEFAULT_STRING = "--";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String MAC = "mac";
    public static final String MODE = "mode";
    public static final String ID = "id";
    public static final String SCENE = "scene";
    public static final String TITLE = "title";
    public static final String BLE = "ble_manage";
}
