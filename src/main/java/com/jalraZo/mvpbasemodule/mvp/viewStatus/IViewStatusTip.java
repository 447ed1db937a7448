/*
 * Declares how a screen shows and hides a loading tip and shows error, success or plain message
 * tips. Each tip method returns the ViewStatusTipPresenter, so a dismiss listener can be set on
 * the tip just shown.
 */
package com.jalraZo.mvpbasemodule.mvp.viewStatus;

import android.view.View;

public interface IViewStatusTip {

    void showLoding(String message, boolean cancelable, View.OnClickListener onClickListener);//加载正在进行的样式

    void dismissLoging();//隐藏loding

    ViewStatusTipPresenter showErrorDialog(String content);

    ViewStatusTipPresenter showSuccessDialog(String content);

    ViewStatusTipPresenter showMessageDialog(String content);


}
