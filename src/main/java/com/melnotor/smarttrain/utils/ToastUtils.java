/*
 * Shows one toast at a time on the main thread, styled by static settings for gravity, offsets,
 * background, text colour and an optional custom layout. The setters only store values; they take
 * effect when a later toast is built. Every public show method ends in one of two private show
 * methods, which post to the main-looper handler, cancel the previous toast, build a new one and
 * apply background and gravity through setBgAndGravity. When a custom layout is set or one is
 * passed in, getView supplies an inflated view that is cached weakly per layout id, and the text
 * goes into its tv_tips view.
 */
package com.melnotor.smarttrain.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.Utils;
import com.melnotor.smarttrain.R;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    /**
     * Bound to the main looper so that toast creation and view updates posted here run on the UI
     * thread whatever thread the caller is on.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Sentinel for "not set": setBgAndGravity tints the background only when bgColor differs from
     * it, while msgColor starts with this value and is applied to the text as is.
     */
    private static final int DEFAULT_COLOR = 0xFEFFFFFF;

    /**
     * The toast most recently shown; each new show cancels it first, so at most one toast from
     * this class is tracked.
     */
    private static Toast sToast;
    private static int gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * 64 dp converted to pixels and rounded: at density 2.0 this is 128.5, truncated to 128;
     * computed when the class loads, so the Utils application must already be set.
     */
    private static int yOffset = (int) (64 * Utils.getApp().getResources().getDisplayMetrics().density + 0.5);
    private static int bgColor = DEFAULT_COLOR;
    /**
     * -1 means no resource; when set it takes priority over bgColor in setBgAndGravity.
     */
    private static int bgResource = -1;
    private static int msgColor = DEFAULT_COLOR;
    /**
     * -1 means the system toast layout.
     */
    private static int sLayoutId = -1;
    /**
     * The layout of the cached view.
     */
    private static int sViewLayoutId = -1;

    /**
     * Weak so the cached view does not keep its context alive; once collected, getView inflates a
     * new one.
     */
    private static WeakReference<View> sViewWeakReference;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设置显示的部位
     *
     * @param gravity  对齐方式
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    public static void setGravity(final int gravity, final int xOffset, final int yOffset) {
        // Read only inside the posted runnables, so a toast already queued but not yet built also
        // picks up these values.
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 背景色
     */
    public static void setBgColor(@ColorInt final int backgroundColor) {
        ToastUtils.bgColor = backgroundColor;
    }

    /**
     * 设置背景资源
     *
     * @param bgResource 背景资源
     */
    public static void setBgResource(@DrawableRes final int bgResource) {
        ToastUtils.bgResource = bgResource;
    }

    /**
     * 设置自定义布局
     *
     * @param layoutId 布局Id
     */
    public static void setLayoutId(int layoutId) {
        // Only the single-argument showShort and showLong overloads read this; the format
        // overloads always use the system layout.
        ToastUtils.sLayoutId = layoutId;
    }

    /**
     * 设置消息颜色
     *
     * @param msgColor 消息颜色
     */
    public static void setMsgColor(@ColorInt final int msgColor) {
        ToastUtils.msgColor = msgColor;
    }

    /**
     * 安全地显示短时吐司
     *
     * @param text 文本
     */
    public static void showShort( final CharSequence text) {
        // A reused view may be the one still on screen, so its text is set on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showShort(text);
                }
            });
            return;
        }
        // With a custom layout the text is written into its tv_tips view, and a layout without
        // that id shows with its own unchanged text.
        if(sLayoutId !=-1){
            View view = getView(sLayoutId);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            if (tvTips != null) {
                tvTips.setText(text);
            }
            show(view, Toast.LENGTH_SHORT);
        }else{
            show(text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 安全地显示短时吐司
     *
     * @param resId 资源Id
     */
    public static void showShort( @StringRes final int resId) {
        // A reused view may be the one still on screen, so its text is set on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showShort(resId);
                }
            });
            return;
        }
        if(sLayoutId !=-1){
            View view = getView(sLayoutId);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            if (tvTips != null) {
                tvTips.setText(Utils.getApp().getResources().getText(resId).toString());
            }
            show(view, Toast.LENGTH_SHORT);
        }else{

            // Goes through show(int, int), which resolves the string and posts the toast.
            show(resId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 安全地显示短时吐司
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showShort( @StringRes final int resId, final Object... args) {
        // String.format uses the default locale, so numbers in args follow its decimal and
        // grouping symbols.
        show(resId, Toast.LENGTH_SHORT, args);
    }

    /**
     * 安全地显示短时吐司
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showShort( final String format, final Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    /**
     * 安全地显示长时吐司
     *
     * @param text The text.
     */
    public static void showLong( final CharSequence text) {
        // Unlike showShort there is no main-thread check here, so getView and setText run on the
        // calling thread; only building and showing the toast is posted.
        if(sLayoutId !=-1){
            View view = getView(sLayoutId);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            if (tvTips != null) {
                tvTips.setText(text);
            }
            show(view, Toast.LENGTH_LONG);
        }else{

            show(text, Toast.LENGTH_LONG);
        }
    }

    /**
     * 安全地显示长时吐司
     *
     * @param resId The resource id of text.
     */
    public static void showLong( @StringRes final int resId) {
        if(sLayoutId !=-1){
            View view = getView(sLayoutId);
            TextView tvTips = view.findViewById(R.id.tv_tips);
            if (tvTips != null) {
                tvTips.setText(Utils.getApp().getResources().getText(resId).toString());
            }
            show(view, Toast.LENGTH_LONG);
        }else{
            show(resId, Toast.LENGTH_LONG);
        }
    }

    /**
     * 安全地显示长时吐司
     *
     * @param resId The resource id of text.
     * @param args  The args.
     */
    public static void showLong( @StringRes final int resId, final Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    /**
     * 安全地显示长时吐司
     *
     * @param format The format.
     * @param args   The args.
     */
    public static void showLong( final String format, final Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    /**
     * 显示短时自定义吐司
     *
     * @param layoutId ID for an XML layout resource to load
     * @param text     提示内容
     * @return toast's view
     */

    public static View showCustomShort( @LayoutRes final int layoutId, final CharSequence text) {
        // Returns the view so the caller can change it further; passing a layout different from
        // sLayoutId replaces the single cached view, so the next showShort with sLayoutId inflates
        // again.
        View view = getView(layoutId);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        if (tvTips != null) {
            tvTips.setText(text);
        }
        show(view, Toast.LENGTH_SHORT);
        return view;
    }

    /**
     * 显示长时自定义吐司
     *
     * @param layoutId ID for an XML layout resource to load
     * @param text     提示内容
     * @return toast's view
     */

    public static View showCustomLong( @LayoutRes final int layoutId, final CharSequence text) {
        View view = getView(layoutId);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        if (tvTips != null) {
            tvTips.setText(text);
        }
        show(view, Toast.LENGTH_LONG);
        return view;
    }

    /**
     * 取消吐司显示
     */
    public static void cancel() {
        // Clearing the field after cancelling lets the next show start from no tracked toast.
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show( final int resId, final int duration) {
        // toString drops any styling spans the string resource carries.
        show(Utils.getApp().getResources().getText(resId).toString(),duration);
    }

    private static void show( final int resId, final int duration, final Object... args) {
        show(String.format(Utils.getApp().getResources().getString(resId), args), duration);
    }

    private static void show( final String format,
                              final int duration,
                              final Object... args) {
        show(String.format(format, args),duration);
    }

    private static void show( final CharSequence text,
                              final int duration) {
        // Posted even from the main thread, so the toast is built after the current message
        // finishes, and calls in quick succession replace one another in order.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();

                sToast = Toast.makeText(Utils.getApp(), text, duration);
                // Depends on the system toast view that makeText creates containing
                // android.R.id.message.
                TextView tvMessage = sToast.getView().findViewById(android.R.id.message);
                // The text appearance is reset before msgColor is applied, so the colour is not
                // overridden by the appearance's own colour.
                TextViewCompat.setTextAppearance(tvMessage, android.R.style.TextAppearance);
                tvMessage.setTextColor(msgColor);

                setBgAndGravity();
                sToast.show();
            }
        });
    }

    private static void show(final View view, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                // Built from the supplied view, so msgColor is not applied; the layout's own text
                // colour is used.
                sToast = new Toast(Utils.getApp());
                sToast.setView(view);
                sToast.setDuration(duration);
                setBgAndGravity();
                sToast.show();
            }
        });
    }

    private static void setBgAndGravity() {
        View toastView = sToast.getView();
        // Background precedence: a resource wins, then a tint colour, otherwise the default toast
        // background is left alone.
        if (bgResource != -1) {
            toastView.setBackgroundResource(bgResource);
        } else if (bgColor != DEFAULT_COLOR) {
            Drawable background = toastView.getBackground();
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with bgColor.
            background.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN));
        }
        sToast.setGravity(gravity, xOffset, yOffset);
    }

    private static View getView( final int layoutId) {
        // Only one view is cached: showing layout A, then B, then A inflates A twice, because B's
        // view replaced the cache.
        if (sViewWeakReference != null && sViewLayoutId == layoutId) {
            View view = sViewWeakReference.get();
            if (view != null) return view;
        }
        LayoutInflater inflate = (LayoutInflater) Utils.getApp()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        @SuppressLint("InflateParams") View toastView = inflate.inflate(layoutId, null);
        sViewWeakReference = new WeakReference<>(toastView);
        sViewLayoutId = layoutId;
        return toastView;
    }


}
