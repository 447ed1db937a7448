/*
 * Runs a test screen for HandView. Each tap on tv_set builds a fresh list of ten random values
 * between -90 and 90 and passes it to the view. The back icon closes the screen.
 */
package com.melnotor.smarttrain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.widget.HandView;

import java.util.ArrayList;

public class PicTestActivity extends BaseMVPActivity {
    private static final String TAG = PicTestActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.hand_view)
    HandView handView;
    @BindView(R.id.tv_set)
    TextView tvSet;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic_test);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }



    private void initView() {

    }


    @OnClick(R.id.iv_back)
    protected void back() {
        finish();
    }
    @OnClick(R.id.tv_set)
    protected void setData(View view) {
        ArrayList<Float> list=new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // The magnitude is in [0, 90) and a second random draw picks the sign. For example,
            // draws of 0.4 and 0.7 give 36, while 0.4 and 0.3 give -36.
            float s=(float) (Math.random() * 90 * (Math.random() > 0.5 ? 1 : -1));
            list.add(s);
        }
        // A new list is built on every tap; the activity keeps no copy between taps.
        handView.setData(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
