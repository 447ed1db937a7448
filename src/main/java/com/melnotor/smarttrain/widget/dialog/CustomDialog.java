package com.melnotor.smarttrain.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The dialog behind the app's tip dialogs: the given view with no title, on a transparent window
 * whose width is a share of the screen's width (0.8 unless given).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view) {
        this(context, view, 0.8f);
    }

    public CustomDialog(Context context, float widthRatio, View view) {
        this(context, view, widthRatio);
    }

    public CustomDialog(Context context, View view, float widthRatio) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
