/*
 * Checks that a toast asked for on a worker thread replaces the shown toast only once the main
 * looper runs.
 */
package com.melnotor.smarttrain.utils;

import static com.melnotor.smarttrain.TestTrainApp.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aToastAskedOffTheMainThreadChangesTheShownOneOnTheMainThread() throws InterruptedException {
        ToastUtils.showShort("first");
        shadowOf(Looper.getMainLooper()).idle();
        Thread worker = new Thread(() -> ToastUtils.showShort("second"));
        worker.start();
        worker.join();
        // The worker has already ended, yet its toast is not shown until the main looper is idled.
        assertEquals("first", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", toast());
    }
}
