/*
 * Builds a context whose resources use a language picked by one of the Constans codes. On API 24
 * and later, attachBaseContext does this through updateResources and getSetLanguageLocale. On
 * older versions the context comes back unchanged.
 */
package com.mimevio.baselibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.mimevio.baselibrary.base.Constans;

import java.util.Locale;

public class LanguageUtils {

    //支持语言更换
    public static Context attachBaseContext(Context newBase, int language) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            return LanguageUtils.updateResources(newBase, language);
        }
        return newBase;
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int language) {
        Locale locale;
        Resources resources = context.getResources();
        locale = getSetLanguageLocale(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Returns a new context carrying the configuration; the caller must use the returned
        // value.
        return context.createConfigurationContext(configuration);
    }

    /**
     * 根据选择，获取语言类型
     */
    private static Locale getSetLanguageLocale(int language) {
        Locale locale;
        switch (language) {
            case Constans.CHINESE1:
                locale = Locale.CHINESE;
                break;
            case Constans.CHINESE2:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case Constans.ENGLISH:
                locale = Locale.ENGLISH;
                break;
            // Any code other than 0, 1 or 2 falls back to the device locale; for example, -1
            // yields the system setting.
            default:
                locale = getSystemLocale();
                break;
        }
        return locale;
    }

    /**
     * 获取系统语言环境
     */
    public static Locale getSystemLocale() {
        Locale locale;
            // Resources.getSystem reflects the device configuration, not any locale the app
            // applied to its own resources.
            locale = Resources.getSystem().getConfiguration().locale;

        Log.e("SNN", "系统获取  ：getLanguage : "+ Locale.getDefault().getLanguage());
        return locale;
    }

}
