/*
 * Starts activities through overloads that all end in the four-argument toActivity. That method
 * runs on the UI thread, picks startActivity or startActivityForResult by the request code, and
 * can apply a slide transition afterwards.
 */
package com.mimevio.baselibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimevio.baselibrary.R;

/**
 * 界面跳转
 */
public class IntentUtils {


    /**
     * Passing a null Boolean for AddAnim throws when it is unboxed for the boolean overload.
     */
    public static void toActivity(final Activity activity, Class<?> tClass, Boolean AddAnim) {
        Intent intent = new Intent(activity, tClass);
        toActivity(activity, intent, AddAnim);
    }


    public static void toActivity(final Activity activity, Class<?> tClass, Bundle bundle, int requestCode, Boolean AddAnim) {
        Intent intent = new Intent(activity, tClass);
        // The bundle travels as a single extra under the key "Bundle", so the target must read it
        // back under that key.
        intent.putExtra("Bundle", bundle);
        toActivity(activity, intent, requestCode, AddAnim);
    }

    public static void toActivity(final Activity activity, Intent intent) {
        // Defaults to the slide animation and, through the next overload, to request code -1.
        toActivity(activity, intent, true);

    }

    /**
     * 跳转无返回的界面
     *
     * @param activity
     * @param intent   跳转目标
     * @param AddAnim
     */
    public static void toActivity(final Activity activity, Intent intent, boolean AddAnim) {
        toActivity(activity, intent, -1, AddAnim);

    }


    public static void toActivity(final Activity activity, Class<?> tClass, int requestCode, Boolean AddAnim) {
        Intent intent = new Intent(activity, tClass);
        toActivity(activity, intent, requestCode, AddAnim);
    }

    /**
     * 跳转Act并获取返回参数
     *
     * @param activity
     * @param intent
     * @param requestCode
     * @param AddAnim
     */
    public static void toActivity(final Activity activity, final Intent intent, final int requestCode, final boolean AddAnim) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any negative code means no result is wanted. For example, -1 calls
                // startActivity, while 0 or more calls startActivityForResult.
                if (requestCode < 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
                if (AddAnim) {
                    // Must follow the start call, since the override applies to the transition
                    // just started.
                    activity.overridePendingTransition(R.anim.right_push_in, R.anim.left_push_out);
                }

            }
        });
    }


    public static void toActivity(final Activity activity, Intent intent, int requestCode) {
        toActivity(activity, intent, requestCode, true);
    }

}
