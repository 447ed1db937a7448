/*
 * Shows each HelpBean in an item_help row by setting only its title into tv_title; nothing else
 * from the bean is displayed.
 */
package com.melnotor.smarttrain.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.bean.HelpBean;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpBean, BaseViewHolder> {
    public HelpAdapter(List<HelpBean> list) {
        super(R.layout.item_help, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpBean item) {
        helper.setText(R.id.tv_title, item.title);
    }
}
