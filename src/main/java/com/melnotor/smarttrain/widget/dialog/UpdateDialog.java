/*
 * Asks the user to confirm or decline a prompt inside a CustomDialog that the Back key cannot
 * close. It reuses the single-tip layout and looks up tv_sure, tv_tips and tv_cancle there.
 * Confirm dismisses and then calls OnConfirmListener, while cancel only dismisses and notifies no
 * one.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

public class UpdateDialog {
    private final CustomDialog dialog;
    private Context context;
    private TextView tvSure,tvCancle,tvTips;
    public UpdateDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_one_tip, null);
        dialog = new CustomDialog(context,view);
        //控制Back键是否可以关闭
        dialog.setCancelable(false);
        //初始化控件
        initView(view);
    }

    /**
     * Each setter skips the update when its view was not found, so a missing id leaves the call
     * without effect.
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
    public void setCancleText(String text){
        if(tvCancle!=null){
            tvCancle.setText(text);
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
        tvCancle = view.findViewById(R.id.tv_cancle);

        // Closing happens before the callback, so the listener runs with the dialog already gone.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if(listener!=null){
                listener.onConfirm();
            }
        });
        // Declining only closes the dialog; no listener is told about it.
        tvCancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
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
     * Unlike the tip dialogs, this dismiss has no Activity-state check and relies on isShowing
     * alone.
     */
    public void dismiss() {
            //当前界面必须存在dilog才能消失
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
    }

    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }
}
