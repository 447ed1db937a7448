package com.mimevio.bluetoothlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * The Bluetooth module's toasts. Like the app's ToastUtils, each toast is built and shown on the
 * main looper, so they can be called from any thread, and a layout set by setLayoutId shows the
 * text in its tv_tips view.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * -1 means the system toast layout.
     */
    private static int sLayoutId = -1;

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void setLayoutId(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void showShort(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Only one toast is kept: the previous one is cancelled first.
                if (sToast != null) {
                    sToast.cancel();
                }
                Context app = Utils.getApp();
                if (sLayoutId == -1) {
                    sToast = Toast.makeText(app, text, duration);
                } else {
                    View view = LayoutInflater.from(app).inflate(sLayoutId, null);
                    TextView tvTips = view.findViewById(
                            app.getResources().getIdentifier("tv_tips", "id", app.getPackageName()));
                    if (tvTips != null) {
                        tvTips.setText(text);
                    }
                    sToast = new Toast(app);
                    sToast.setView(view);
                    sToast.setDuration(duration);
                }
                sToast.show();
            }
        });
    }
}
