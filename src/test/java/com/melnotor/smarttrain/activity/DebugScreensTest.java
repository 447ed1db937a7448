/*
 * Checks that each of five screens nothing in the app starts is declared in the manifest and stays
 * open when started by an explicit intent.
 */
package com.melnotor.smarttrain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.melnotor.smarttrain.TrainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens that nothing in the app starts: declared, and they open when started directly. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void eachDeclaredScreenOpens() throws Exception {
        TrainApp app = TrainApp.getmInstance();
        Class<?>[] screens = {MainTestActivity.class, DataTestActivity.class, PicTestActivity.class,
                TestActivity.class, CustomLevelSettingActivity.class};
        for (Class<?> screen : screens) {
            ComponentName name = new ComponentName(app, screen);
            // getActivityInfo throws NameNotFoundException for an undeclared class, which fails
            // the test.
            assertEquals(screen.getName(), app.getPackageManager().getActivityInfo(name, 0).name);
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent().setComponent(name))
                    .setup().get();
            // The simple name is the assertion's message, so a failure names the screen that
            // closed itself.
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
