package com.melnotor.smarttrain.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.update.UpdateUtils;
import com.melnotor.smarttrain.widget.Toolbar;

/**
 * Shows the app's version and the company, and checks for a newer app build on request.
 */
public class AboutUsActivity extends BaseMVPActivity {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleText(getString(R.string.about_us_title));
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V" + AppUtils.getAppVersionName());
        TextView tvCompany = findViewById(R.id.tv_company);
        tvCompany.setText(Constans.COMPANY_NAME);
        // SETTING_TYPE also tells the user when the app is already up to date
        findViewById(R.id.tv_check_update).setOnClickListener(v -> UpdateUtils.updateApp(this, UpdateUtils.SETTING_TYPE));
    }
}
