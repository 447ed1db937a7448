/*
 * Shows raw packets from an already connected BLE device as a scrolling list. Each packet is
 * decoded as ASCII text and appended together with its byte length, and the list then jumps to the
 * newest row. The clear button empties the list, and onDestroy removes the data listener.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.adapter.OriginDataAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.bean.OriginData;
import com.mimevio.bluetoothlib.OriginDataListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseMVPActivity {
    private static final String TAG = TestActivity.class.getSimpleName();

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rlv_data)
    RecyclerView rlvData;


    /**
     * This is the adapter's backing list, handed over at construction. receiveData and clearData
     * change it and then notify the adapter.
     */
    private List<OriginData> originList = new ArrayList<>();

    private OriginDataAdapter originDataAdapter;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
        initBle();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    private void initView() {
        originDataAdapter = new OriginDataAdapter(originList);
        rlvData.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set before the adapter is bound to the RecyclerView.
        originDataAdapter.bindToRecyclerView(rlvData);
    }


    private void initBle() {
        // The status text is set only when a device is already connected at start; this screen
        // does not update it later.
        if (bleManager.isConnected()) {
            BluetoothDevice device = bleManager.getConnectedDevice();
            if (device != null)
                tvStatus.setText("设备已连接" + device.getName());
        }
        // The listener is registered after initView because receiveData uses the adapter and the
        // RecyclerView.
        bleManager.setOriginDataListener(originDataListener);
    }

    int count = 0;

    /**
     * 接收原始数据
     */
    OriginDataListener originDataListener = new OriginDataListener() {
        @Override
        public void receiveData(byte[] data) {
            // The counter is incremented before it is logged, so the first packet is logged as
            // count 1.
            Log.e(TAG, "receiveData length :" + data.length + " count :" + ++count);
            String string = "";
            try {
                // Bytes outside 7-bit ASCII decode to replacement characters. If decoding throws,
                // the text stays empty, but the entry is still added with its length.
                string = new String(data, "ascii");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OriginData originData = new OriginData(string, data.length);
            originList.add(originData);
            originDataAdapter.notifyDataSetChanged();
            // The list has just grown, so the item count is at least 1 and the index of the newest
            // row is never negative.
            rlvData.scrollToPosition(originDataAdapter.getItemCount() - 1);
        }
    };

    @OnClick(R.id.iv_back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.tv_clear)
    protected void clearData(View view) {
        // The list is cleared in place so the adapter keeps the same backing list.
        originList.clear();
        originDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleManager.removeOriginDataListener();
    }
}
