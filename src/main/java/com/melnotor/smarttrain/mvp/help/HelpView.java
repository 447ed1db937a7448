/*
 * Receives HelpPresenter's result: the help list on success, or a message on failure.
 */
package com.melnotor.smarttrain.mvp.help;

import com.jalraZo.mvpbasemodule.mvp.IView;
import com.melnotor.smarttrain.bean.HelpBean;

import java.util.List;

public interface HelpView extends IView {
    void getHelpListSuccess(List<HelpBean> helpList);
    void requestFail(String msg);
}
