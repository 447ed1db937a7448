/*
 * Shows status tips as QMUITipDialog instances. The loading tip is kept in tipDialog until
 * dismissLoging closes it. Result tips (icon type 3 for error, 2 for success, 0 for message) are
 * kept in loadingDialog and close themselves on a main-thread timer. Each show call first closes
 * the loading tip. A dialog is built only when the context is an Activity that is not finishing;
 * otherwise nothing is shown.
 */
package com.jalraZo.mvpbasemodule.mvp.viewStatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalraZo.mvpbasemodule.dialog.QMUITipDialog;

/**
 * 加载各种状态的显示
 */
public class ViewStatusTipPresenter implements IViewStatusTip{


    private Handler handler;

    private Dialog loadingDialog;
    private Dialog tipDialog;

    private Context context;

    public ViewStatusTipPresenter(Context context) {
        // Binding the handler to the main looper makes the auto-close timer run on the UI thread,
        // whichever thread built this presenter.
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void showLoding(String message, boolean cancelable, View.OnClickListener onClickListener) {

        // Any earlier loading tip is closed first, so only the newest one stays on screen before
        // its reference is overwritten.
        dismissLoging();
        if (context instanceof Activity && !((Activity)context).isFinishing()){
            tipDialog = new QMUITipDialog.Builder(context)
                    .setClickListener(onClickListener)
                    .setIconType(1)
                    .setTipWord(message)
                    .create();
            tipDialog.setCanceledOnTouchOutside(cancelable);
            tipDialog.show();
        }

    }

    @Override
    public ViewStatusTipPresenter showErrorDialog(String content) {
        return showDialog(content, 3);

    }
    @Override
    public ViewStatusTipPresenter showSuccessDialog(String content) {
        return showDialog(content, 2);

    }

    @Override
    public ViewStatusTipPresenter showMessageDialog(String content) {
        return showDialog(content, 0);
    }


    private ViewStatusTipPresenter showDialog(String content, int type) {
        dismissLoging();

        // While a result tip is still visible, a new one is dropped. The earlier tip stays up
        // until its own timer closes it.
        if (loadingDialog != null && loadingDialog.isShowing())
            return this;

        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            loadingDialog = new QMUITipDialog.Builder(context)
                    .setIconType(type)
                    .setTipWord(content)
                    .create();

            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // Result dialogs close themselves after 1000 ms; the timer closes its own dialog only.
            final Dialog dialog = loadingDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }, 1000);

        }else {
            // With no Activity to show in, the field is cleared, so setOnDismissListener has no
            // dialog to attach to.
            loadingDialog = null;
        }
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {

        // Only a result tip that is still showing gets the listener. If the tip was skipped or has
        // already closed, the listener is never set.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void dismissLoging() {
        if (tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }

    }

}
