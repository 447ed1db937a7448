/*
 * Training configuration for the device: prompt flag, hand, angle, level and play flag, plus four
 * reference values derived from the level. The constructor and setLevel both map the level to
 * those references, levels 0 to 3 from the BaseConstan tables and LEVEL_CUSTOM from the
 * CustomSetting JSON saved in the NAME preference store. The two switch blocks must be kept
 * identical, because a level change made through either path must give the same references.
 */
package com.mimevio.bluetoothlib.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.mimevio.bluetoothlib.BaseConstan;

import java.io.Serializable;

public class DeviceSetting implements Serializable {

    public byte isTip;//0未开启 1开启提示音
    public byte hand; //0左手 1 右手
    /**
     * Stored as given; it is never touched by the level mapping.
     */
    public int angle;
    public int level;//训练等级

    /**
     * For levels 0 to 3 the left and front angles always get the same constant; only LEVEL_CUSTOM
     * can make them differ.
     */
    public int referenceLeftAngle;
    public int referenceFrontAngle;
    public int referenceMove;
    public int referenceRotate;
    public int isPlay;//是否开始训练

    /**
     * Example: level 2 gives referenceLeftAngle and referenceFrontAngle 7, referenceMove 20 and
     * referenceRotate 10.
     */
    public DeviceSetting(byte isTip, byte hand, int angle, int level,int isPlay) {
        this.isTip = isTip;
        this.hand = hand;
        this.angle = angle;
        this.level = level;
        this.isPlay = isPlay;
        // The int level is matched against byte constants, which widen to int; a level outside 0
        // to 4 matches no case, so all four references stay 0.
        switch (level) {
            case BaseConstan.LEVEL_0:
                referenceLeftAngle = BaseConstan.LEVEL_0_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_0_ANGLE;
                referenceMove = BaseConstan.LEVEL_0_MOVE;
                referenceRotate = BaseConstan.LEVEL_0_ROTATE;
                break;
            case BaseConstan.LEVEL_1:
                referenceLeftAngle = BaseConstan.LEVEL_1_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_1_ANGLE;
                referenceMove = BaseConstan.LEVEL_1_MOVE;
                referenceRotate = BaseConstan.LEVEL_1_ROTATE;
                break;
            case BaseConstan.LEVEL_2:
                referenceLeftAngle = BaseConstan.LEVEL_2_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_2_ANGLE;
                referenceMove = BaseConstan.LEVEL_2_MOVE;
                referenceRotate = BaseConstan.LEVEL_2_ROTATE;
                break;
            case BaseConstan.LEVEL_3:
                referenceLeftAngle = BaseConstan.LEVEL_3_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_3_ANGLE;
                referenceMove = BaseConstan.LEVEL_3_MOVE;
                referenceRotate = BaseConstan.LEVEL_3_ROTATE;
                break;
            case BaseConstan.LEVEL_CUSTOM:
                // SPUtils gives an empty string when the key is absent, and TextUtils.isEmpty
                // treats that the same as null, so the references keep their default of 0.
                String customSetString = SPUtils.getInstance(BaseConstan.NAME).getString(BaseConstan.CUSTOM_SETTING);
                if (!TextUtils.isEmpty(customSetString)) {
                    // Malformed JSON makes Gson throw here, and the exception leaves the
                    // constructor. A key missing from the JSON leaves its field at 0.
                    CustomSetting setting = new Gson().fromJson(customSetString, CustomSetting.class);
                    // Gson returns null for the JSON literal null; the references are then left at
                    // 0.
                    if (setting != null) {
                        referenceLeftAngle = setting.referenceLeftAngle;
                        referenceFrontAngle = setting.referenceFrontAngle;
                        referenceMove = setting.referenceMove;
                        referenceRotate = setting.referenceRotate;
                    }
                }
                break;
        }

    }

    /**
     * Re-derives all four references for the new level and rereads the preference store on each
     * LEVEL_CUSTOM call, so the latest saved custom values are used. An unknown level, or
     * LEVEL_CUSTOM with nothing stored, updates level but keeps the previous level's references.
     */
    public void setLevel(int level){
        this.level = level;
        switch (level) {
            case BaseConstan.LEVEL_0:
                referenceLeftAngle = BaseConstan.LEVEL_0_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_0_ANGLE;
                referenceMove = BaseConstan.LEVEL_0_MOVE;
                referenceRotate = BaseConstan.LEVEL_0_ROTATE;
                break;
            case BaseConstan.LEVEL_1:
                referenceLeftAngle = BaseConstan.LEVEL_1_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_1_ANGLE;
                referenceMove = BaseConstan.LEVEL_1_MOVE;
                referenceRotate = BaseConstan.LEVEL_1_ROTATE;
                break;
            case BaseConstan.LEVEL_2:
                referenceLeftAngle = BaseConstan.LEVEL_2_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_2_ANGLE;
                referenceMove = BaseConstan.LEVEL_2_MOVE;
                referenceRotate = BaseConstan.LEVEL_2_ROTATE;
                break;
            case BaseConstan.LEVEL_3:
                referenceLeftAngle = BaseConstan.LEVEL_3_ANGLE;
                referenceFrontAngle = BaseConstan.LEVEL_3_ANGLE;
                referenceMove = BaseConstan.LEVEL_3_MOVE;
                referenceRotate = BaseConstan.LEVEL_3_ROTATE;
                break;
            case BaseConstan.LEVEL_CUSTOM:
                String customSetString = SPUtils.getInstance(BaseConstan.NAME).getString(BaseConstan.CUSTOM_SETTING);
                if (!TextUtils.isEmpty(customSetString)) {
                    CustomSetting setting = new Gson().fromJson(customSetString, CustomSetting.class);
                    if (setting != null) {
                        referenceLeftAngle = setting.referenceLeftAngle;
                        referenceFrontAngle = setting.referenceFrontAngle;
                        referenceMove = setting.referenceMove;
                        referenceRotate = setting.referenceRotate;
                    }
                }
                break;
        }
    }

}
