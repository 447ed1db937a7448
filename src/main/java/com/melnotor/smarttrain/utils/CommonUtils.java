package com.melnotor.smarttrain.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class CommonUtils {

    /**
     * Time of the last click that was let through; both isFastClick forms share it.
     */
    private static long lastClickTime;

    /**
     * 是否快速点击（1秒内）
     */
    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    /**
     * True when the last click that was let through came less than the given milliseconds ago.
     * Otherwise the click is let through and its time kept.
     */
    public static boolean isFastClick(int millis) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < millis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static Uri fileToUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The installed app's version code, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
