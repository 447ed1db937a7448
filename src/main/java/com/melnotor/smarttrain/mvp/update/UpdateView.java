/*
 * Callbacks driven by UpdatePresenter: one success method per check, each taking the response's
 * data part, plus one requestFail shared by all three.
 */
package com.melnotor.smarttrain.mvp.update;

import com.jalraZo.mvpbasemodule.mvp.IView;
import com.melnotor.smarttrain.bean.ShopShopBean;
import com.melnotor.smarttrain.bean.UpdateBean;
import com.melnotor.smarttrain.bean.VersionBean;

public interface UpdateView extends IView {
    void checkHardwareSuccess(UpdateBean.DataBean bean);

    void checkAppSuccess(VersionBean.DataBean bean);

    void checkShopShowSuccess(ShopShopBean shopShopBean);

    void requestFail(String msg);
}
