/*
 * Defines the name of the preferences store, the keys used within it, and the three language codes
 * that LanguageUtils maps to locales and MultiLanguageUtils saves under LANGUAGE_SETTING.
 */
package com.mimevio.baselibrary.base;

public class Constans {
    public static final String HOST_PACK_NAME_FORMAL = "com.melnotor.smarttrain";
    public static final String NAME = "TrainApp";
    public static final String SP_LANGUAGE = "SP_LANGUAGE";
    public static final String SP_COUNTRY = "SP_COUNTRY";
    public static final String LANGUAGE_SETTING = "LANGUAGE_SETTING";
    public static final String FIRST_CREATE = "first_create";

    public static final int CHINESE1 = 0;
    public static final int CHINESE2 = 1;
    public static final int ENGLISH = 2;
}
