package com.melnotor.smarttrain.adapter;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnotor.smarttrain.R;

import java.util.List;

/**
 * Rows of Bluetooth devices. The row at index, the connected device, is marked as connected.
 */
public class BleDevicesAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    /**
     * -1 marks no row.
     */
    private int index = -1;

    public BleDevicesAdapter(List<BluetoothDevice> list) {
        super(R.layout.item_ble_device, list);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Redraws the list too, since callers change it and then only set the index.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        helper.setText(R.id.tv_device_name, item.getName());
        helper.setText(R.id.tv_device_state, getData().indexOf(item) == index
                ? helper.itemView.getContext().getString(R.string.ble_connected) : "");
    }
}
