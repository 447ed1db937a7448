/*
 * Checks that finishAllActivity finishes each activity passed to addActivity, as seen through
 * isFinishing.
 */
package com.mimevio.baselibrary;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Config annotation sets a plain Application in place of the project's own, so none of the
 * app's start-up code runs in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerTest {

    @Test
    public void finishAllActivityFinishesEveryAddedActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getAppManager().addActivity(first);
        AppManager.getAppManager().addActivity(second);
        AppManager.getAppManager().finishAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
