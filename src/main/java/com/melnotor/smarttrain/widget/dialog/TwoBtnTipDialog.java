/*
 * Builds a two-button tip dialog that can also show a progress bar and a clickable progress line,
 * whose state the caller updates while it is open. The constructor inflates the layout and binds
 * every view, and the setters then change texts, visibility, progress and the confirm button's
 * enabled look. Confirm only calls OnConfirmListener and leaves the dialog open, so the caller
 * decides when to dismiss. Cancel dismisses first and then calls its own listener, and the
 * progress text forwards taps to a third listener. dismiss is skipped when the owning Activity is
 * finishing or destroyed.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnotor.smarttrain.R;

public class TwoBtnTipDialog {
    private final CustomDialog dialog;
    private Context context;
    private TextView tvSure,tvTips,tvProgress,tvCancle;
    private ProgressBar progressbar;
    public  TwoBtnTipDialog(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_two_tip, null);
        dialog = new CustomDialog(context,0.7f,view);
        //控制Back键是否可以关闭
        dialog.setCancelable(false);
        //初始化控件
        initView(view);
    }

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
     * A plain View.OnClickListener, so the caller receives the tapped cancel view.
     */
    private View.OnClickListener cancleListener;

    public void setOnCancleListener(View.OnClickListener listener) {
        this.cancleListener = listener;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        tvSure = view.findViewById(R.id.tv_sure);
        tvTips = view.findViewById(R.id.tv_tips);
        tvCancle = view.findViewById(R.id.tv_cancle);
        tvProgress = view.findViewById(R.id.tv_progress);
        progressbar = view.findViewById(R.id.progressbar);

        // Unlike cancel, confirm does not dismiss; pair it with dismiss() in the listener when the
        // dialog should close.
        tvSure.setOnClickListener(v -> {
            if(listener!=null){
                listener.onConfirm();
            }
        });
        // Dismisses before forwarding the click, so the cancel listener runs with the dialog
        // already closed.
        tvCancle.setOnClickListener(v -> {
            dialog.dismiss();
            if(cancleListener!=null){
                cancleListener.onClick(v);
            }
        });

        // Taps on the progress text go to contenListener, set through setOnTvProgressListener;
        // with none set, the tap is ignored.
        tvProgress.setOnClickListener(v -> {
           if(contenListener!=null){
               contenListener.onClick(v);
           }
        });
    }
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }
    public void setTvProgressShow(boolean show){
        if(tvProgress!=null){
            tvProgress.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }
    /**
     * size is taken in sp, so 14 gives the same size as a 14sp text declared in a layout.
     */
    public void setTvProgressSize(int size){
        if(tvProgress!=null){
            tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        }
    }
    /**
     * true makes the bar animate without a value; false switches back to showing the value from
     * setProgress.
     */
    public void setIndeterminate(boolean show){
        if(progressbar!=null){
            progressbar.setIndeterminate(show);
        }
    }
    public void setProgressText(String  text){
        if(tvProgress!=null){
            tvProgress.setText(text);
        }
    }
    /**
     * LinkMovementMethod lets clickable spans in the Spanned text respond to taps; the String
     * overload does not set it.
     */
    public void setProgressText(Spanned text){
        if(tvProgress!=null){
            tvProgress.setText(text);
        }
        tvProgress.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void setProgressBarShow(boolean show){
        if(progressbar!=null){
            progressbar.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }
    /**
     * The value is read against the bar's max; for example, 50 fills half of a bar whose max is
     * 100.
     */
    public void setProgress(int progress){
        if(progressbar!=null){
            progressbar.setProgress(progress);
        }
    }
    public void setCancleShow(boolean show){
        if(tvCancle!=null){
            tvCancle.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }
    /**
     * Returns true only for VISIBLE. INVISIBLE, GONE and a missing view all count as hidden.
     */
    public boolean getCancleShow(){
        if(tvCancle!=null){
           return tvCancle.getVisibility()==View.VISIBLE;
        }
        return false;
    }
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    /**
     * Skips dismissal for a finishing or destroyed Activity, where the dialog's window may already
     * be gone; other contexts only need the isShowing check.
     */
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                //当前界面必须存在dilog才能消失
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        } else {
            //当前界面必须存在dilog才能消失
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }

    /**
     * Disabling also greys the label with text_6D7676 and enabling restores white, so the button's
     * look matches whether taps reach the confirm listener.
     */
    public void setOnConfirmEnable(boolean enable){
        if(tvSure!=null){
            tvSure.setEnabled(enable);
            tvSure.setTextColor(enable ?ContextCompat.getColor(context,R.color.white):ContextCompat.getColor(context, R.color.text_6D7676));
        }
    }
    /**
     * Receives taps on the progress text; when null, those taps are ignored.
     */
    private  View.OnClickListener contenListener;
    public void setOnTvProgressListener(View.OnClickListener listener) {
        this.contenListener = listener;
    }
}
