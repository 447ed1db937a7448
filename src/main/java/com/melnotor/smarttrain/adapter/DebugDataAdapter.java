/*
 * Adapter for GearEntity rows in the item_data layout; for each item, convert chooses a label by
 * the entity's command byte and appends it to a local buffer.
 */
package com.melnotor.smarttrain.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnotor.smarttrain.R;
import com.mimevio.bluetoothlib.parsedata.GearEntity;

import java.util.List;

public class DebugDataAdapter extends BaseQuickAdapter<GearEntity, BaseViewHolder> {
    public DebugDataAdapter(List<GearEntity> data) {
        super(R.layout.item_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GearEntity item) {
        StringBuffer sb=new StringBuffer();

        if (item != null) {
            // Only commands 0x21, 0x23 and 0x25 get a label (speed, rotation angle, y-axis
            // offset); any other byte, or a null item, leaves the buffer empty.
            switch (item.command) {
                case (byte) 0x21:
                    sb.append("速度：");
                    break;
                case (byte) 0x23:
                    sb.append("旋转角度：");
                    break;
                case (byte) 0x25:
                    sb.append("y轴偏移：");
                    break;

            }
        }
    }
}
