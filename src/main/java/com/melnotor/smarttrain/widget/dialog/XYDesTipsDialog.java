/*
 * Wraps an inflated tip layout in a CustomDialog that the user can close, lets callers set its
 * message text, and shows or dismisses it only when its current showing state calls for that.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnotor.smarttrain.R;

public class XYDesTipsDialog {
    private final CustomDialog dialog;
    private TextView tvTips, tvSure;
    private Context context;
    private OnConfirmListener listener;

    public XYDesTipsDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_xy_des_tip, null);
        dialog = new CustomDialog(context, 0.8f, view);
        // Cancelable by default, unlike the countdown dialog; setCancelable can change it.
        dialog.setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        tvTips = view.findViewById(R.id.tv_tips);
    }

    public void setTipsText(String text){
        if(tvTips != null){
            tvTips.setText(text);
        }
    }
    public boolean isShowing() {
        if(dialog!=null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // Checking isShowing first keeps repeated show calls from acting twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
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
