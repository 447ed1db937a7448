/*
 * Four user-chosen reference values, stored as Gson JSON under CUSTOM_SETTING. DeviceSetting
 * copies each field out when its level is LEVEL_CUSTOM, so renaming a field breaks JSON that was
 * already saved.
 */
package com.mimevio.bluetoothlib.bean;

import java.io.Serializable;

public class CustomSetting implements Serializable {

    public int referenceLeftAngle;
    public int referenceFrontAngle;
    public int referenceMove;
    public int referenceRotate;

    public CustomSetting(int referenceLeftAngle, int referenceFrontAngle, int referenceMove, int referenceRotate) {
        this.referenceLeftAngle = referenceLeftAngle;
        this.referenceFrontAngle = referenceFrontAngle;
        this.referenceMove = referenceMove;
        this.referenceRotate = referenceRotate;
    }
}
