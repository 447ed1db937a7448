/*
 * Shows a non-cancelable dialog whose text view counts down once per second from a number given by
 * setTimeText, then dismisses itself. setTimeText stores the count and starts a single-thread
 * scheduler. Each tick hands the shared reConnectRunnable to the main thread, which decrements
 * count and either updates the text or calls dismiss. dismiss stops the scheduler first, and
 * closeTimer clears it so a later setTimeText can start a fresh one.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WaitTipDialog {

    private final CustomDialog dialog;
    private Context context;
    private TextView tvTime;
    private OnConfirmListener listener;

    public WaitTipDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_wait_tip, null);
        dialog = new CustomDialog(context, view);
        // Starts non-cancelable so back presses or outside taps do not cut the countdown short;
        // setCancelable can change this later.
        dialog.setCancelable(false);
        initView(view);
    }

    private void initView(View view) {
        tvTime = view.findViewById(R.id.tv_time);
    }

    public void setTimeText(int count){
        // The count is reset even while a timer runs; startTimer then does nothing, so the running
        // ticks simply continue from the new value.
        this.count = count;
        if(tvTime != null){
            tvTime.setText(count + "");
            // Example: setTimeText(3) shows 3, then 2 after one second, 1 after two, and dismisses
            // after three. A value of 0 or below is shown, then dismissed on the first tick.
            startTimer();
        }
    }

    private int count;
    private ScheduledExecutorService scheduledExecutorService;
    protected void startTimer() {
        if (scheduledExecutorService == null) {
            // Only one scheduler exists at a time; a null field means no countdown is running.
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // Each tick runs on the main thread, which owns the views and the dialog.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(reConnectRunnable);
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    public void closeTimer() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            // Nulling the field lets startTimer build a new scheduler, since a shut-down executor
            // cannot accept tasks.
            scheduledExecutorService = null;
        }
    }


    // Counts down once per second and closes the dialog when it reaches zero
    Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count <= 0) {
                dismiss();
            } else {
                if(tvTime != null){
                    tvTime.setText(count + "");
                }
            }
        }
    };
    public boolean isShowing() {
        if(dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Ticks are stopped before dismissing so no further countdown steps are scheduled.
        closeTimer();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An Activity that is finishing or destroyed no longer has a usable window, so the
            // dialog is left alone in that case.
            if (!activity.isFinishing() && !activity.isDestroyed()) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
