/*
 * Shows a single-button tip in a CustomDialog that the Back key cannot close; the caller sets the
 * message and button label, then shows it. Tapping the button dismisses the dialog and then
 * notifies OnConfirmListener. dismiss skips the call when the context is an Activity that is
 * finishing or destroyed, so a late dismiss after the screen has gone does nothing.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

public class OneBtnTipDialog {
    private final CustomDialog dialog;
    private Context context;
    private TextView tvSure,tvTips;
    public  OneBtnTipDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_one_tip, null);
        dialog = new CustomDialog(context,view);
        //控制Back键是否可以关闭
        dialog.setCancelable(false);
        //初始化控件
        initView(view);
    }

    /**
     * Can be called before or after show; the bound view takes the new text right away.
     */
    public void setTipText(String text){
        if(tvTips!=null){
            tvTips.setText(text);
        }
    }
    public void setConfirmText(String text){
        if(tvSure!=null){
            tvSure.setText(text);
        }
    }
     public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        tvSure = view.findViewById(R.id.tv_sure);
        tvTips = view.findViewById(R.id.tv_tips);

        // Dismisses first and calls the listener afterwards; with no listener set, the tap only
        // closes the dialog.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if(listener!=null){
                listener.onConfirm();
            }
        });
    }
    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    /**
     * Window operations on a finishing or destroyed Activity can fail, so the Activity case checks
     * both states before touching the dialog. Non-Activity contexts go straight to the isShowing
     * check.
     */
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                //当前界面必须存在dilog才能消失
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        } else {
            //当前界面必须存在dilog才能消失
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }
}
