/*
 * Lets the user pick one of three modes, coded 1 to 3, from a radio group inside a CustomDialog,
 * and reports the choice through OnConfirmListener when the confirm text is tapped. The
 * constructor stores the starting mode. initView then binds the views, calls setSelect to check
 * the matching button and fill the wear-way and function texts, and only after that attaches the
 * radio group listener. Each later change in the group writes the new code into the shared mode
 * field and calls setSelect again, so the texts follow the selection. The close icon dismisses
 * without notifying the listener.
 */
package com.melnotor.smarttrain.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;

public class ModeSelectDialog {
    private final CustomDialog dialog;
    private Context context;
    private TextView tvSure,tvWearWay,tvFunction;
    private ImageView ivClose,ivTitle,dialogImage;
    private RadioGroup rgMode;
    private RadioButton rbHand,rbPlay,rbTrain;
    /**
     * Current selection code: 1 hand, 2 play, 3 train. The confirm button reads it, and every
     * radio change overwrites it.
     */
    private int mode = 1;
    public ModeSelectDialog(Context context,int mode) {
        this.mode = mode;
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_mode_select, null);
        dialog = new CustomDialog(context,view,0.85f);
        //控制Back键是否可以关闭
        dialog.setCancelable(false);
        //初始化控件
        initView(view);
    }

    /**
     * 初始化按钮监听器
     */
    private void initListener() {
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to its mode code; an id outside the three leaves mode
                // unchanged.
                switch (checkedId){
                    case R.id.rb_hand:
                        mode = 1;
                        break;
                    case R.id.rb_play:
                        mode = 2;
                        break;
                    case R.id.rb_train:
                        mode = 3;
                        break;
                }
                // Refreshes the description texts for the new mode; the button it re-checks is the
                // one already checked.
                setSelect(mode);
            }
        });

    }


    /**
     * 初始化控件
     */
    private void initView(View view) {


        tvSure = view.findViewById(R.id.tv_sure);
        ivTitle = view.findViewById(R.id.iv_title);
        ivClose = view.findViewById(R.id.iv_close);

        tvWearWay = view.findViewById(R.id.tv_wear_way);
        tvFunction = view.findViewById(R.id.tv_function);

        rgMode = view.findViewById(R.id.rg_mode);
        rbHand = view.findViewById(R.id.rb_hand);
        rbPlay = view.findViewById(R.id.rb_play);
        rbTrain = view.findViewById(R.id.rb_train);

        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Dismisses first, then passes the current mode code to the listener if one is set.
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if(listener!=null){
                listener.onConfirm(mode);
            }
        });

        // setSelect runs before initListener, so the first checks happen with no group listener
        // attached and leave mode as the constructor set it.
        setSelect(mode);
        initListener();
        // Language setting is read from the Constans.NAME preferences with default 0. Only the
        // value 2 picks the mode_select_en title image; every other value uses mode_title.
        int language = SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0);
        if (language != 2) {
            ivTitle.setImageResource(R.mipmap.mode_title);
        } else {
            ivTitle.setImageResource(R.mipmap.mode_select_en);
        }

    }
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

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

    public void setCancelable(boolean bl) {
        if (dialog != null) dialog.setCancelable(bl);
    }

    public interface OnConfirmListener {
        public void onConfirm(int mode);
    }
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Checks exactly one button for codes 1 to 3 and sets its two texts. For any other code all
     * three buttons end up unchecked and the texts keep whatever they held before.
     */
    public void setSelect(int select){
        rbHand.setChecked(select == 1);
        rbPlay.setChecked(select == 2);
        rbTrain.setChecked(select == 3);
        switch (select){
            case 1:
                tvWearWay.setText(context.getString(R.string.hand_wear_way));
                tvFunction.setText(context.getString(R.string.hand_function));
                break;
            case 2:
                tvWearWay.setText(context.getString(R.string.play_wear_way));
                tvFunction.setText(context.getString(R.string.play_function));
                break;
            case 3:
                tvWearWay.setText(context.getString(R.string.train_wear_way));
                tvFunction.setText(context.getString(R.string.train_function));
                break;
        }

    }

}
