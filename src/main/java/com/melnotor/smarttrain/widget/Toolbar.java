/*
 * A composite title bar inflated from a layout, with a title, an optional second title, back
 * controls and a right-hand action. The back arrow and the back text share one rule: call the
 * registered OnBackListener, or finish the hosting Activity when none is set. The right-hand area
 * shows either an image or text, never both, and forwards clicks to OnRightListener. Only the
 * attribute constructor inflates the layout and binds the child views, and the setters use those
 * bound views.
 */
package com.melnotor.smarttrain.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnotor.smarttrain.R;

public class Toolbar extends ConstraintLayout {
    private OnRightListener mOnRightListener;
    private OnBackListener mOnBackListener;
    private TextView mSecondTitle;
    private TextView mTvTitle;
    private ImageView mBack_button;
    private boolean mIsVis = false;

    /**
     * GONE removes the arrow from layout entirely, so neighbouring views can take its space.
     */
    public void setBackButtonVis(boolean setVis) {
        if (setVis) {
            mBack_button.setVisibility(VISIBLE);
        } else {
            mBack_button.setVisibility(GONE);
        }
        mIsBackVis = setVis;
    }

    private boolean mIsBackVis = true;

    /**
     * Hides the text view so that only the image occupies the right-hand area.
     */
    public void setRightImage(int image) {
        mTvRight.setVisibility(GONE);
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setImageResource(image);
    }

    /**
     * Hides the image and always applies the white colour resource to the text.
     */
    public void setRightText(String tv) {
        mIvRight.setVisibility(GONE);
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setText(tv);
        mTvRight.setTextColor(getResources().getColor(R.color.white));
    }


    private RelativeLayout mRlRight;
    private ImageView mIvRight;
    private TextView mTvRight;
    private View view;
    private View mBottomLine;
    private TextView mTvBack;

    public Toolbar(Context context) {
        super(context);
    }

    /**
     * Inflating into this layout adds the children directly to the toolbar before the views are
     * looked up.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.toolbar_view, this);
        mRlRight = view.findViewById(R.id.rl_right);
        mIvRight = view.findViewById(R.id.iv_right);
        mTvRight = view.findViewById(R.id.tv_right);
        mTvTitle = view.findViewById(R.id.title);
        mTvBack = view.findViewById(R.id.tv_back);
        mSecondTitle=view.findViewById(R.id.senond_title);
        mBack_button = view.findViewById(R.id.back_button);
        mBack_button.setOnClickListener(v -> {
            // The cast requires the toolbar's context to be an Activity; a listener set through
            // setOnBackListener replaces finishing it.
            Activity activity = (Activity) context;
            if (mOnBackListener != null) {
                mOnBackListener.onBackClick();
            } else {
                activity.finish();
            }
        });
        mTvBack.setOnClickListener(v -> {
            Activity activity = (Activity) context;
            if (mOnBackListener != null) {
                mOnBackListener.onBackClick();
            } else {
                activity.finish();
            }
        });
        // Clicks are taken on the container rather than on the image or text, so either right-hand
        // child triggers the listener.
        mRlRight.setOnClickListener(v -> {
            if (mOnRightListener != null) {
                mOnRightListener.onRightClick();
            }
        });
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The second title is shown only once text is set through this method.
     */
    public void setSecondTitleText(String text){
        mSecondTitle.setText(text);
        mSecondTitle.setVisibility(VISIBLE);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.mOnBackListener = listener;
    }

    public void setOnRightListener(OnRightListener listener) {
        this.mOnRightListener = listener;
    }

    public interface OnBackListener {
        void onBackClick();
    }

    public interface OnRightListener {
        void onRightClick();
    }

}
