/*
 * Shows a list of help entries in a RecyclerView and opens the chosen entry's URL in
 * TitleWebActivity, passing its title and url as extras. The activity gives BaseMVPActivity no
 * presenter and makes a HelpPresenter itself, which asks for the list. The presenter answers
 * through the HelpView callbacks: a success replaces the adapter's data and a failure shows its
 * message as a short toast.
 */
package com.melnotor.smarttrain.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.adapter.HelpAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.bean.HelpBean;
import com.melnotor.smarttrain.mvp.help.HelpPresenter;
import com.melnotor.smarttrain.mvp.help.HelpView;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseMVPActivity implements HelpView {
    private final static String TAG = HelpActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlv_help)
    RecyclerView rlvHelp;
    private HelpAdapter helpAdapter;
    private HelpPresenter helpPresenter;
    /**
     * Holds the last list delivered by getHelpListSuccess; the click handler reads the adapter's
     * data instead.
     */
    private List<HelpBean> list = new ArrayList<>();

    @Override
    public BasePresenter initPresenter() {
        // No presenter is handed to the base class; helpPresenter is created and held in initView.
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        // Binding must run before initView, which uses toolbar and rlvHelp.
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.help));
        helpPresenter = new HelpPresenter(this);
        helpPresenter.getHelpList();
        // The adapter starts with no data; rows appear only when getHelpListSuccess calls
        // setNewData.
        helpAdapter = new HelpAdapter(null);
        rlvHelp.setLayoutManager(new LinearLayoutManager(this));
        rlvHelp.setAdapter(helpAdapter);
        helpAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that CommonUtils.isFastClick(500) reports as too quick are dropped, so one
            // double tap does not open two pages.
            if (CommonUtils.isFastClick(500)) return;
            // Reads from the adapter's own data, so the position always indexes the rows being
            // shown.
            HelpBean helpBean = helpAdapter.getData().get(position);
            Intent intent = new Intent(HelpActivity.this, TitleWebActivity.class);
            intent.putExtra("title", helpBean.title);
            intent.putExtra("url", helpBean.url);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getHelpListSuccess(List<HelpBean> list) {
        this.list = list;
        helpAdapter.setNewData(list);
    }

    @Override
    public void requestFail(String msg) {
        ToastUtils.showShort(msg);
    }
}
