/*
 * Builds a QMUI dialog with a centred one-line title, a centred grey message and a bottom row of
 * action buttons that sit side by side, split by thin lines in the module's dialog line colour.
 * The message is stored by a setContent overload and read later in onCreateContent, while the
 * title and the action list come from fields of the QMUI base builder. Each of the three create
 * hooks adds its views to the root container it is given, so their order on screen follows the
 * order in which the base builder calls them.
 */
package com.jalraZo.mvpbasemodule.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

public class IOSDialogBuilder extends QMUIDialogBuilder<IOSDialogBuilder> {
    /**
     * Message shown by onCreateContent; it stays null until a setContent overload is called.
     */
    private CharSequence mContent;
    /**
     * Kept here so that every view built below and every theme attribute lookup uses the context
     * passed to the constructor.
     */
    private Context mContext;

    public IOSDialogBuilder(Context context) {
        super(context);
        this.mContext = context;
    }

    public IOSDialogBuilder setContent(CharSequence text) {
        this.mContent = text;
        return this;
    }

    /**
     * The string is resolved at call time, so an unknown id fails here with the resource lookup's
     * exception, not when the dialog is built.
     */
    public IOSDialogBuilder setContent(int resId) {
        this.mContent = this.mContext.getResources().getString(resId);
        return this;
    }

    /**
     * Adds nothing when there are no actions. Otherwise it adds a full-width 1-pixel divider above
     * a horizontal row that holds every action view. Actions whose params are
     * LinearLayout.LayoutParams get weight 1, so they share the width equally. A vertical line as
     * tall as the action button height goes between neighbours, so three actions give button,
     * line, button, line, button. Views with other params are added with the row's default params,
     * with no weight and no separator.
     */
    protected void onCreateHandlerBar(QMUIDialog dialog, ViewGroup dialogRootContainer) {
        if (this.mActions.size() > 0) {
            LinearLayout layout = new LinearLayout(this.mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View divider = new View(this.mContext);
            divider.setBackgroundColor(ContextCompat.getColor(this.mContext, com.jalraZo.mvpbasemodule.R.color.dialog_line_color));
            // The height is 1 pixel, not dp, so the divider is one physical pixel thick at any
            // screen density.
            dialogRootContainer.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            for (int i = 0; i < this.mActions.size(); i++) {
                View actionView = this.mActions.get(i).generateActionView(this.mContext, dialog, i, false);
                ViewGroup.LayoutParams viewParams = actionView.getLayoutParams();
                if (viewParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) viewParams).weight = 1.0f;
                    layout.addView(actionView, viewParams);
                    // Skipping the last index puts separators only between buttons and never after
                    // the final one.
                    if (i < this.mActions.size() - 1) {
                        View line = new View(this.mContext);
                        line.setBackgroundColor(ContextCompat.getColor(this.mContext, com.jalraZo.mvpbasemodule.R.color.dialog_line_color));
                        layout.addView(line, new ViewGroup.LayoutParams(1, getLineHight()));
                    }
                } else {
                    layout.addView(actionView);
                }
            }
            dialogRootContainer.addView(layout);
        }
    }

    /**
     * Reads the QMUI action button height attribute, so the vertical separators match the height
     * of the buttons.
     */
    private int getLineHight() {
        return QMUIResHelper.getAttrDimen(this.mContext, R.attr.qmui_dialog_action_button_height);
    }

    /**
     * Builds a title only when the base builder reports one. Long titles are cut to one line
     * ending in an ellipsis and centred. Side padding and top margin come from QMUI theme
     * attributes, and the bottom padding is zero, so the gap below the title comes from the
     * content's top padding.
     */
    protected void onCreateTitle(QMUIDialog dialog, ViewGroup dialogRootContainer) {
        if (hasTitle()) {
            this.mTitleView = new TextView(this.mContext);
            this.mTitleView.setSingleLine(true);
            this.mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            this.mTitleView.setText(this.mTitle);
            this.mTitleView.setTextColor(QMUIResHelper.getAttrColor(this.mContext, R.attr.qmui_dialog_title_text_color));
            // getAttrDimen returns pixels, so the size is set in PX to avoid scaling it a second
            // time.
            this.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(this.mContext, R.attr.qmui_dialog_title_text_size));
            this.mTitleView.setPadding(QMUIResHelper.getAttrDimen(this.mContext, R.attr.qmui_dialog_padding_horizontal), QMUIResHelper.getAttrDimen(this.mContext, R.attr.qmui_dialog_title_margin_top), QMUIResHelper.getAttrDimen(this.mContext, R.attr.qmui_dialog_padding_horizontal), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mTitleView.setGravity(Gravity.CENTER);
            this.mTitleView.setLayoutParams(layoutParams);
            dialogRootContainer.addView(this.mTitleView);
        }
    }

    protected void onCreateContent(QMUIDialog dialog, ViewGroup dialogRootContainer, Context context) {
        throw new AbstractMethodError();
    }

    /**
     * Builds the grey, horizontally centred message view from mContent. The top padding uses the
     * no-title attribute when there is no title. The bottom padding uses the attribute meant for
     * dialogs that have an action block.
     */
    protected void onCreateContent(QMUIDialog dialog, ViewGroup dialogRootContainer) {
        TextView contentTextView = new TextView(this.mContext);
        contentTextView.setTextColor(QMUIResHelper.getAttrColor(this.mContext, com.jalraZo.mvpbasemodule.R.attr.qmui_config_color_gray_4));
        contentTextView.setText(this.mContent);
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(this.mContext, com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_block_content_text_size));
        // Adds 2dp of extra space between lines and keeps the line height multiplier at 1.
        contentTextView.setLineSpacing(QMUIDisplayHelper.dpToPx(2), 1.0f);
        contentTextView.setPadding(QMUIResHelper.getAttrDimen(this.mContext, com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_padding_horizontal), QMUIResHelper.getAttrDimen(this.mContext, hasTitle() ? com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_content_padding_top : com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_content_padding_top_when_no_title), QMUIResHelper.getAttrDimen(this.mContext, com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_padding_horizontal), QMUIResHelper.getAttrDimen(this.mContext, com.jalraZo.mvpbasemodule.R.attr.qmui_dialog_content_padding_bottom_when_action_block));
        dialogRootContainer.addView(contentTextView);
    }
}
