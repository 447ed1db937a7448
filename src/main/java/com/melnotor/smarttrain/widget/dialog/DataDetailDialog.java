/*
 * Wraps a CustomDialog built from the data-detail layout and offers show, dismiss and cancelable
 * controls around it. The constructor inflates the layout, hands the view to the dialog and lets
 * the Back key close it, so the final dialog field is set once before any other method can run.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.content.Context;
import android.view.View;

import com.melnotor.smarttrain.R;

public class DataDetailDialog {
    private  Context context;
    private final CustomDialog dialog;
    private int mode = 1;
    public DataDetailDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_data_detail, null);
        dialog = new CustomDialog(context,view);
        //控制Back键是否可以关闭
        dialog.setCancelable(true);
        //初始化控件
        initView(view);
    }

    /**
     * 初始化按钮监听器
     */
    private void initListener() {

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
     * Checks isShowing first, so a second call while the dialog is already visible does nothing.
     */
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    public void dismiss() {
        //当前界面必须存在dilog才能消失
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Overrides the constructor's setting; passing false stops the Back key from closing the
     * dialog.
     */
    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }

    public interface OnConfirmListener {
        public void onConfirm(int select);
    }
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setSelect(int select) {

    }

}
