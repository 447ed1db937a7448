// Stand-in for Android-PickerView 4.x (no registry serves it): collects the picker's
// texts, colours and first selection, and builds the picker. Own code written from its callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public String titleText = "";
    /** Text size (sp) of the submit and cancel buttons. */
    public int subCalSize = 17;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int textColorCenter = Color.BLACK;
    public int titleBgColor = Color.LTGRAY;
    public int bgColor = Color.WHITE;
    /** Text size (sp) of the options. */
    public int contentTextSize = 18;
    public int selectOption;
    public boolean outSideCancelable = true;
    public boolean isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int size) {
        subCalSize = size;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option) {
        selectOption = option;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    /** true: a dialog in the middle of the screen; false: a panel at the bottom. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        isDialog = dialog;
        return this;
    }

    // The stand-in's single wheel has no labels to centre and no linked columns to restore.
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
