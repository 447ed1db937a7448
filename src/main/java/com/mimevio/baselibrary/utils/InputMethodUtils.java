/*
 * Shows, toggles and hides the soft keyboard through the system InputMethodManager, either for a
 * given view or for whatever view has focus in an activity. The show methods need the target view
 * to hold focus, which openKeybord arranges itself. The delayed variant defers the plain show to a
 * handler. isSoftInputShow infers keyboard state from focus, not from what is on screen.
 */
package com.mimevio.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入法
 */
public class InputMethodUtils {
    /**
     * 在调用之前，要初始化输入框，调用requestFocus()使其成为焦点，不然无法触发输入法弹出
     * 
     * @param editText
     *            构造对象时，请传入实际输入框,并请保证它是拥有焦点的
     */
    public static void showInputMethod(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The manager is null-guarded here only; the other methods use it without a check.
        if (null != imm) {
        	imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * 切换软键盘的显示状态
     * 
     * @param context
     *            上下文
     */
    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Toggles rather than shows, so a keyboard that is already up is hidden by this call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软件盘
     * @param editText
     * @param delayMillis  延时弹出
     * */
    public static void showInputMethod(final View editText, long delayMillis) {
        // A Handler built without a Looper binds to the calling thread's Looper, so call this from
        // a thread that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(editText);
            }
        }, delayMillis);
    }


    public static void openKeybord(EditText mEditText, Context mContext) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // Focus must be taken before showing, or the input method has no target view.
        mEditText.requestFocus();

        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText,InputMethodManager.SHOW_FORCED);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 动态隐藏软键盘
     *
     * @param edit  处理的输入框
     * @param context   上下文
     */
    public static void closeKeybord(EditText edit, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so the box must be attached to a window for the hide
        // to take effect.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 动态隐藏软键盘
     *
     * @param activity  当前activity
     */
    public static void hintKeyboard(Activity activity) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive()
                && activity.getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (activity.getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断软键盘是否显示
     *
     * @param activity 上下文
     */
    public static boolean isSoftInputShow(Activity activity) {
        // 虚拟键盘隐藏 判断view是否为空
        if (activity.getWindow().peekDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns true whenever the manager is active and some view has focus, which does not
            // by itself prove the keyboard is on screen.
            return imm.isActive() && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }
}
