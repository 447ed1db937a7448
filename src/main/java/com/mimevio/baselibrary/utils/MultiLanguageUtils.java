/*
 * Applies and remembers an app language in the SPUtils store named Constans.NAME. When registered,
 * the lifecycle callbacks run on each activity creation. On first launch they derive simplified
 * Chinese, traditional Chinese or English from the system locale and save it; on later launches
 * they reapply the saved language and country. changeLanguage and changeAppLanguage update the
 * configuration of a context's resources and can save the locale, while attachBaseContext
 * reapplies the saved pair at startup. SP_LANGUAGE and SP_COUNTRY are applied only when both are
 * non-empty.
 */
package com.mimevio.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.blankj.utilcode.util.SPUtils;
import com.mimevio.baselibrary.base.Constans;

import java.util.Locale;

/**
 * APP多语言切换工具类
 */

public class MultiLanguageUtils {

    public static Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //判断是否第一次启动
            if(SPUtils.getInstance(Constans.NAME).getBoolean(Constans.FIRST_CREATE,true)){
                //获取语言
                LocaleListCompat locales = getSystemLanguage();
                // Only the first, highest-priority system locale decides the language.
                Locale locale = locales.get(0);

                String language = locale.getLanguage();
                String country = locale.getCountry();

                // Example: zh-CN gives zh_CN and code CHINESE1. zh-TW or zh-HK give zh with
                // country TW and code CHINESE2. ja-JP, or anything else that is not Chinese, gives
                // en_US and ENGLISH.
                if ("zh".equalsIgnoreCase(language)) {
                    if ("CN".equalsIgnoreCase(country)) {
                        changeLanguage(activity, "zh", Locale.SIMPLIFIED_CHINESE.getCountry());
                        SPUtils.getInstance(Constans.NAME).put(Constans.LANGUAGE_SETTING, Constans.CHINESE1);
                    } else {
                        SPUtils.getInstance(Constans.NAME).put(Constans.LANGUAGE_SETTING, Constans.CHINESE2);
                        changeLanguage(activity, "zh", Locale.TRADITIONAL_CHINESE.getCountry());
                    }
                } else {
                    changeLanguage(activity, "en", "US");
                    SPUtils.getInstance(Constans.NAME).put(Constans.LANGUAGE_SETTING,Constans.ENGLISH);
                }
                Log.e("language"," language : "+ language +" country : "+ country);

                // Written last, so this branch runs only once until the stored preferences are
                // cleared.
                SPUtils.getInstance(Constans.NAME).put(Constans.FIRST_CREATE,false);
            }else {

                String language = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_LANGUAGE, "");
                String country = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_COUNTRY, "");
                if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
                    // saveIt is false because the pair just read is already stored.
                    changeAppLanguage(activity, new Locale(language, country), false);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 改变app语言
     *
     * @param context
     * @param language 语言 如：zh、en
     * @param country  国家 如：CN、US
     */
    public static void changeLanguage(@NonNull Context context, String language, String country) {
        // The saved values are cleared, and the configuration left unchanged, only when both parts
        // are empty. If just one part is empty, a Locale is still built. For example, "en" with
        // country "" saves an empty country, which later reads ignore because they need both
        // values.
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
            SPUtils.getInstance(Constans.NAME).put(Constans.SP_LANGUAGE, "");
            SPUtils.getInstance(Constans.NAME).put(Constans.SP_COUNTRY, "");
            return;
        }
        changeAppLanguage(context, new Locale(language, country), true);
    }

    /**
     * 更新应用语言
     *
     * @param context
     * @param locale
     * @param saveIt  是否持久化
     */
    public static void changeAppLanguage(@NonNull Context context, Locale locale, boolean saveIt) {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        setLanguage(context, locale, config);
        // updateConfiguration writes the changed locale into the live resources of this context,
        // and later string lookups through it use that locale.
        resources.updateConfiguration(config, dm);

        if (saveIt) {
            saveLanguageSetting(context, locale);
        }
    }

    private static void setLanguage(@NonNull Context context, Locale locale, Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The context returned by createConfigurationContext is not kept, so the locale
            // reaches the resources only through the caller's updateConfiguration.
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            // Below API 17 the public locale field is set directly.
            config.locale = locale;
        }
    }


    /**
     * app 在AndroidManifest中指定好默认语言时，需要在 Application 的 attachBaseContext 方法中
     * 添加下面一句代码
     *
     * @param context
     * @return
     */
    public static Context attachBaseContext(@NonNull Context context) {

        String languageSettings = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_LANGUAGE, "");
        String countrySettings = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_COUNTRY, "");
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        Locale appLocale = getAppLocale(context);
        // Example: saved zh and TW with an en_US app locale gives zh_TW. With nothing saved, the
        // current app locale is applied again unchanged.
        if (!TextUtils.isEmpty(languageSettings) && !TextUtils.isEmpty(countrySettings)
                && !isSameLocal(appLocale, languageSettings, countrySettings)) {
            appLocale = new Locale(languageSettings, countrySettings);
        }
        setLanguage(context, appLocale, config);
        resources.updateConfiguration(config, dm);

        // The same context is returned with updated resources, not a new configuration context.
        return context;
    }

    public static boolean isSameWithSetting(@NonNull Context context) {
        Locale appLocal = getAppLocale(context);
        String language = appLocal.getLanguage();
        String country = appLocal.getCountry();
        String languageSettings = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_LANGUAGE, "");
        String countrySettings = SPUtils.getInstance(Constans.NAME).getString(Constans.SP_COUNTRY, "");
        // With nothing saved, both settings are empty strings, so any real locale reports false.
        if (!language.equals(languageSettings) || !country.equals(countrySettings)) {

            return false;
        }
        return true;
    }

    /**
     * 保存对应设置的语言到SharedPreferences
     *
     * @param context
     * @param locale
     */
    public static void saveLanguageSetting(@NonNull Context context, Locale locale) {
        SPUtils.getInstance(Constans.NAME).put(Constans.SP_LANGUAGE, locale.getLanguage());
        SPUtils.getInstance(Constans.NAME).put(Constans.SP_COUNTRY, locale.getCountry());
    }


    public static Locale getAppLocale(@NonNull Context context) {
        Locale appLocal = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, the first entry of the locale list is taken as the app locale.
            appLocal = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            appLocal = context.getResources().getConfiguration().locale;
        }
        return appLocal;
    }

    public static boolean isSameLocal(Locale locale, String language, String country) {
        String localeLanguage = locale.getLanguage();
        String localeCountry = locale.getCountry();
        // The comparison is case-sensitive. Locale stores the language in lower case and the
        // country in upper case, which matches the values saveLanguageSetting writes.
        return localeLanguage.equals(language) && localeCountry.equals(country);
    }

    public static LocaleListCompat getSystemLanguage() {
        // Reads the device configuration, so locales applied to the app's own resources do not
        // affect it.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
    }
}
