/*
 * Checks that isSpecialWord is true whenever a name holds any character besides letters, digits or
 * underscores, with CJK letters allowed and emoji not. Also checks that formatData keeps one
 * decimal and drops a trailing .0.
 */
package com.melnotor.smarttrain.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void isSpecialWordAcceptsOnlyLettersDigitsAndUnderscores() {
        for (String name : new String[]{"Cue01", "my_cue", "球杆7"}) {
            assertFalse(name, StringUtil.isSpecialWord(name));
        }
        for (String name : new String[]{"cue!", "my cue", "a-b", "球杆，", "a@b", "cue\uD83D\uDE00"}) {
            assertTrue(name, StringUtil.isSpecialWord(name));
        }
    }

    @Test
    public void formatDataKeepsOneDecimalAndDropsATrailingZero() {
        assertEquals("3", StringUtil.formatData(3.0f));
        assertEquals("2.5", StringUtil.formatData(2.54f));
        assertEquals("-12.3", StringUtil.formatData(-12.3f));
    }
}
