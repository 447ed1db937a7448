/*
 * Dialog whose content is built entirely in code by its Builder. create lays out a vertical,
 * centred panel on a dark rounded background and adds an icon chosen by the icon type. When there
 * is text it adds a white caption under the icon, then sets the panel as the dialog's content. The
 * setters only record values, so they must be called before create, and each create builds a new
 * dialog from them.
 */
package com.jalraZo.mvpbasemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Tip dialog: an icon above a line of text on a dark rounded panel, built in code with QMUI's
 * icons. The icon types are QMUI's: 0 info, 1 loading, 2 success, 3 fail.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        // Has to come before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the rounded panel show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private static final int ICON_TYPE_INFO = 0;
        private static final int ICON_TYPE_LOADING = 1;
        private static final int ICON_TYPE_SUCCESS = 2;
        private static final int ICON_TYPE_FAIL = 3;

        private Context mContext;
        /**
         * Gives the info icon when setIconType is never called.
         */
        private int mIconType = ICON_TYPE_INFO;
        private CharSequence mTipWord;
        private View.OnClickListener mClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Any value other than 1, 2 or 3 falls through to the info icon in create.
         */
        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        /**
         * Runs when the panel is tapped or the dialog is cancelled (back, or a touch outside when
         * that is allowed).
         */
        public Builder setClickListener(View.OnClickListener clickListener) {
            mClickListener = clickListener;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            LinearLayout panel = new LinearLayout(mContext);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            // dp2px scales by screen density, so this 120dp minimum is about 240px at density 2.
            panel.setMinimumWidth(QMUIDisplayHelper.dp2px(mContext, 120));
            int padding = QMUIDisplayHelper.dp2px(mContext, 16);
            panel.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            // The colour is ARGB: black with alpha 0xE6 (230 of 255), so the panel is slightly
            // see-through.
            background.setColor(0xE6000000);
            background.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 15));
            panel.setBackground(background);

            int iconSize = QMUIDisplayHelper.dp2px(mContext, 32);
            View icon;
            // The loading type gets a ProgressBar, by default an indeterminate spinner, in place
            // of a fixed image.
            if (mIconType == ICON_TYPE_LOADING) {
                icon = new ProgressBar(mContext);
            } else {
                icon = new ImageView(mContext);
                ((ImageView) icon).setImageResource(mIconType == ICON_TYPE_SUCCESS ? R.drawable.qmui_icon_notify_done
                        : mIconType == ICON_TYPE_FAIL ? R.drawable.qmui_icon_notify_error : R.drawable.qmui_icon_notify_info);
            }
            // The icon is fixed at a 32dp square whatever the size of its drawable.
            panel.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            // Null or empty text adds no caption, which leaves only the icon.
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tipView = new TextView(mContext);
                tipView.setText(mTipWord);
                tipView.setTextColor(Color.WHITE);
                // The one-argument setTextSize uses sp, so the caption follows the user's font
                // scale.
                tipView.setTextSize(14);
                tipView.setGravity(Gravity.CENTER);
                // Long text wraps at 240dp instead of widening the panel.
                tipView.setMaxWidth(QMUIDisplayHelper.dp2px(mContext, 240));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = QMUIDisplayHelper.dp2px(mContext, 12);
                panel.addView(tipView, params);
            }
            // WRAP_CONTENT with CENTER keeps the panel at its own size in the middle of the
            // window.
            dialog.setContentView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            if (mClickListener != null) {
                // A tap on the panel does not dismiss the dialog unless the listener does so
                // itself.
                panel.setOnClickListener(mClickListener);
                // Cancelling calls the same listener, passing the panel as the view, so one
                // handler covers both ways out.
                dialog.setOnCancelListener(d -> mClickListener.onClick(panel));
            }
            return dialog;
        }
    }
}
