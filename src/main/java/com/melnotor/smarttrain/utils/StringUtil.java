package com.melnotor.smarttrain.utils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Anything but a letter (of any script), a digit or an underscore.
     */
    private static final Pattern SPECIAL_WORD = Pattern.compile("[^\\p{L}\\p{N}_]");

    /**
     * 是否包含特殊字符
     */
    public static boolean isSpecialWord(String str) {
        return SPECIAL_WORD.matcher(str).find();
    }

    /**
     * One decimal place, without a trailing ".0": 3.0 gives "3", 2.54 gives "2.5".
     */
    public static String formatData(Float data) {
        return DecimalFormatUtils.getInstance().getDouble(data);
    }
}
