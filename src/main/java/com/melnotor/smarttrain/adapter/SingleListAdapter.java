/*
 * List adapter that binds each SinglePole to an item_single_pole row, showing its time and its
 * labelled speed and intensity.
 */
package com.melnotor.smarttrain.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.database.bean.SinglePole;

import java.util.List;

/**
 * One row per stroke: its time, stroke speed and intensity.
 */
public class SingleListAdapter extends BaseQuickAdapter<SinglePole, BaseViewHolder> {
    public SingleListAdapter(List<SinglePole> list) {
        super(R.layout.item_single_pole, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SinglePole item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tv_time, item.getTime());
        // Label and value are joined by a plain colon, so a speed of 12 shows as the play_speed
        // text followed by ":12".
        helper.setText(R.id.tv_speed, context.getString(R.string.play_speed) + ":" + item.getPlaySpeed());
        helper.setText(R.id.tv_intensity, context.getString(R.string.play_intensity) + ":" + item.getIntensity());
    }
}
