/*
 * Shows the data text of each OriginData in the tv_data view of an item_data row.
 */
package com.melnotor.smarttrain.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.bean.OriginData;

import java.util.List;

public class OriginDataAdapter extends BaseQuickAdapter<OriginData, BaseViewHolder> {
    public OriginDataAdapter(List<OriginData> data) {
        super(R.layout.item_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OriginData item) {
        // A null item sets nothing, so a recycled row keeps the text it showed before.
        if (item != null) {
            helper.setText(R.id.tv_data, item.data);
        }
    }
}
