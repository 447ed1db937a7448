package com.melnotor.smarttrain.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void isFastClickBlocksRepeatsUntilTheWindowSinceTheLastPassedClickEnds() throws InterruptedException {
        assertFalse(CommonUtils.isFastClick());
        assertTrue(CommonUtils.isFastClick());
        Thread.sleep(600);
        // a blocked click does not restart the window
        assertTrue(CommonUtils.isFastClick());
        Thread.sleep(500);
        // both forms share the last passed click
        assertFalse(CommonUtils.isFastClick(1000));
        assertTrue(CommonUtils.isFastClick(400));
    }
}
