/*
 * Checks how DeviceSetting derives its four reference values (left angle, front angle, move,
 * rotate) from its level, both in the constructor and in setLevel. Levels 0 to 3 take
 * BaseConstan's per-level constants, with the one angle used for both left and front. The custom
 * level reads a CustomSetting kept as Gson JSON under BaseConstan.CUSTOM_SETTING in the
 * BaseConstan.NAME SPUtils file.
 */
package com.mimevio.bluetoothlib.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.mimevio.bluetoothlib.BaseConstan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSettingTest {

    private static void assertReferences(DeviceSetting s, int left, int front, int move, int rotate) {
        assertEquals(left, s.referenceLeftAngle);
        assertEquals(front, s.referenceFrontAngle);
        assertEquals(move, s.referenceMove);
        assertEquals(rotate, s.referenceRotate);
    }

    @Test
    public void constructorAndSetLevelGiveTheReferencesOfEachLevel() {
        int[][] expected = {
                {BaseConstan.LEVEL_0_ANGLE, BaseConstan.LEVEL_0_MOVE, BaseConstan.LEVEL_0_ROTATE},
                {BaseConstan.LEVEL_1_ANGLE, BaseConstan.LEVEL_1_MOVE, BaseConstan.LEVEL_1_ROTATE},
                {BaseConstan.LEVEL_2_ANGLE, BaseConstan.LEVEL_2_MOVE, BaseConstan.LEVEL_2_ROTATE},
                {BaseConstan.LEVEL_3_ANGLE, BaseConstan.LEVEL_3_MOVE, BaseConstan.LEVEL_3_ROTATE}};
        // Starts at level 3, so the first setLevel call to 0 really changes the level.
        DeviceSetting changed = new DeviceSetting((byte) 1, (byte) 1, 90, BaseConstan.LEVEL_3, 0);
        for (int level = 0; level < expected.length; level++) {
            int[] e = expected[level];
            assertReferences(new DeviceSetting((byte) 1, (byte) 1, 90, level, 0), e[0], e[0], e[1], e[2]);
            changed.setLevel(level);
            assertEquals(level, changed.level);
            assertReferences(changed, e[0], e[0], e[1], e[2]);
        }
        // Pins the level-2 constants at 7 and 20, so a change to them fails here.
        assertEquals(7, BaseConstan.LEVEL_2_ANGLE);
        assertEquals(20, BaseConstan.LEVEL_2_MOVE);
    }

    @Test
    public void customLevelReadsTheStoredCustomSettingAndKeepsReferencesWithoutOne() {
        DeviceSetting none = new DeviceSetting((byte) 1, (byte) 1, 90, BaseConstan.LEVEL_CUSTOM, 0);
        // With no custom setting stored, the constructor leaves all four references at 0.
        assertReferences(none, 0, 0, 0, 0);
        DeviceSetting kept = new DeviceSetting((byte) 1, (byte) 1, 90, BaseConstan.LEVEL_1, 0);
        kept.setLevel(BaseConstan.LEVEL_CUSTOM);
        // setLevel to custom with nothing stored keeps the level-1 references it already had.
        assertReferences(kept, BaseConstan.LEVEL_1_ANGLE, BaseConstan.LEVEL_1_ANGLE, BaseConstan.LEVEL_1_MOVE, BaseConstan.LEVEL_1_ROTATE);

        // The four values map in order to left, front, move and rotate, as the next check shows.
        SPUtils.getInstance(BaseConstan.NAME).put(BaseConstan.CUSTOM_SETTING,
                new Gson().toJson(new CustomSetting(11, 12, 33, 4)));
        assertReferences(new DeviceSetting((byte) 1, (byte) 1, 90, BaseConstan.LEVEL_CUSTOM, 0), 11, 12, 33, 4);
        kept.setLevel(BaseConstan.LEVEL_CUSTOM);
        assertReferences(kept, 11, 12, 33, 4);
    }
}
