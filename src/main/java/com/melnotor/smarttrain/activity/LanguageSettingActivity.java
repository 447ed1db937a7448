/*
 * Lets the user pick one of three languages: two Chinese variants and English. The choice is
 * marked by showing one check icon. Tapping a row only changes the field language, the icon and
 * the save button's label. Pressing save stores the choice in SPUtils under LANGUAGE_SETTING and
 * applies the matching locale through MultiLanguageUtils. It then shows a loading dialog for one
 * second, reopens MainActivity and finishes this screen.
 */
package com.melnotor.smarttrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.widget.Toolbar;
import com.mimevio.baselibrary.utils.MultiLanguageUtils;

import java.util.Locale;

public class LanguageSettingActivity extends BaseMVPActivity {

    private final static String TAG = LanguageSettingActivity.class.getSimpleName();


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_chinese1)
    ImageView ivChinese1;
    @BindView(R.id.iv_chinese2)
    ImageView ivChinese2;
    @BindView(R.id.iv_english)
    ImageView ivEnglish;

    @BindView(R.id.tv_save)
    TextView tvSave;


    /**
     * Current choice, matched against the Constans language values; starts from the stored
     * setting, or 0 when none is stored.
     */
    int language = 0;
    /**
     * Set to true on save; only read by the state-saving log lines.
     */
    private boolean isLanguageChange = false;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_language_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.e("language", "onSaveInstanceState : " + isLanguageChange);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("language", "onRestoreInstanceState : " + isLanguageChange);
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.language));

        // The stored choice is marked on entry, so the screen opens showing the language already
        // in use.
        language = SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0);
        setSelect(language);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the tap happens, so the most recently tapped row is what
                // gets saved.
                toSelect(language);
            }
        });
    }


    @OnClick(R.id.tv_chinese1)
    protected void selectLevel0() {
        language = Constans.CHINESE1;
        setSelect(language);
        // The save button's label switches to the resource that belongs to the chosen language,
        // before anything is saved.
        tvSave.setText(getString(R.string.chinese_save));
    }

    @OnClick(R.id.tv_chinese2)
    protected void selectLevel1() {
        language = Constans.CHINESE2;
        setSelect(language);
        tvSave.setText(getString(R.string.chinese_save));
    }

    @OnClick(R.id.tv_english)
    protected void selectLevel2() {
        language = Constans.ENGLISH;
        setSelect(language);
        tvSave.setText(getString(R.string.english_sava));
    }

    public void toSelect(int language) {
        Log.e(TAG, "toselect------>");
        this.language = language;
        setSelect(language);
        // Must be stored before setAppLanguage, which reads the choice back from preferences
        // rather than from the field.
        SPUtils.getInstance(Constans.NAME).put(Constans.LANGUAGE_SETTING, language);
        isLanguageChange = true;

        setAppLanguage();

        showLoding("", false, null);
        // After 1000 ms the dialog is closed, the last BLE listener is removed, MainActivity is
        // started with a slide animation and this screen finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoging();
                bleManager.removeLastListener();
                Intent intent = new Intent(LanguageSettingActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_push_in, R.anim.right_push_out);
                finish();
            }
        }, 1000);
    }

    /**
     * 设置存储的语言
     */
    public void setAppLanguage() {
        // An unknown stored value falls to the default branch, the same as simplified Chinese.
        int language = SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0);
        switch (language) {
            case Constans.CHINESE1:
                // Locale.SIMPLIFIED_CHINESE.getCountry() is "CN" and
                // Locale.TRADITIONAL_CHINESE.getCountry() is "TW", so the two Chinese cases differ
                // only in country.
                MultiLanguageUtils.changeLanguage(this, "zh", Locale.SIMPLIFIED_CHINESE.getCountry());
                break;
            case Constans.CHINESE2:
                MultiLanguageUtils.changeLanguage(this, "zh", Locale.TRADITIONAL_CHINESE.getCountry());
                break;
            case Constans.ENGLISH:
                MultiLanguageUtils.changeLanguage(this, "en", "US");
                break;
            default:
                MultiLanguageUtils.changeLanguage(this, "zh", Locale.SIMPLIFIED_CHINESE.getCountry());
                break;
        }
    }

    /**
     * All three icons are hidden first, then at most one is shown; a value matching none of the
     * constants leaves all three hidden.
     */
    public void setSelect(int language) {
        ivChinese1.setVisibility(View.GONE);
        ivChinese2.setVisibility(View.GONE);
        ivEnglish.setVisibility(View.GONE);
        if (language == Constans.CHINESE1) {
            ivChinese1.setVisibility(View.VISIBLE);
        } else if (language == Constans.CHINESE2) {
            ivChinese2.setVisibility(View.VISIBLE);
        } else if (language == Constans.ENGLISH) {
            ivEnglish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
