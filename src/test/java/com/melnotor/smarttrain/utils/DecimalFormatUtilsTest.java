/*
 * Checks that getDrawDouble rounds 0.125 up to 0.13 and uses the default locale's decimal
 * separator.
 */
package com.melnotor.smarttrain.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class DecimalFormatUtilsTest {

    @Test
    public void getDrawDoubleRoundsUpToTheHundredthInTheLocalesFormat() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("0.13", DecimalFormatUtils.getInstance().getDrawDouble(0.125));
            // a comma as the decimal separator
            Locale.setDefault(Locale.GERMANY);
            assertEquals("0,13", DecimalFormatUtils.getInstance().getDrawDouble(0.125));
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an assert
            // fails.
            Locale.setDefault(before);
        }
    }
}
