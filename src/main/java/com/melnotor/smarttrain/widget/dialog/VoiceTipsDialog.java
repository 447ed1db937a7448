/*
 * Shows the voice tip layout in a CustomDialog that the Back key can close, with show, dismiss and
 * cancelable wrappers that check the dialog's state first. initView binds nothing, so the layout
 * appears as inflated, and the dialog closes through Back or dismiss().
 */
package com.melnotor.smarttrain.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

public class VoiceTipsDialog {
    private final CustomDialog dialog;
    private Context context;
    private TextView tvSure,tvTips;
    public VoiceTipsDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_voice_tip, null);
        dialog = new CustomDialog(context,view);
        //控制Back键是否可以关闭
        dialog.setCancelable(true);
        //初始化控件
        initView(view);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {


    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * A dialog that is already visible is not shown again, so repeated calls leave one instance on
     * screen.
     */
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    /**
     * Calling this while the dialog is hidden does nothing.
     */
    public void dismiss() {
        //当前界面必须存在dilog才能消失
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Overrides the constructor's true; for example, false keeps the Back key from closing the
     * dialog.
     */
    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

}
