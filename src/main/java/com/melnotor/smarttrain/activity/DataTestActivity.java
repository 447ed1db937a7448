/*
 * Shows a test screen with a scrollable bar chart of 49 bars. Four of the bars have fixed heights
 * and the rest are random. initView fills the entry list and then configures the chart and its
 * x-axis. The chart hides the x labels, the axis line, the grid and the right axis, and shows at
 * most 12 x units at a time. The back icon closes the screen.
 */
package com.melnotor.smarttrain.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataTestActivity extends BaseMVPActivity {
    private static final String TAG = DataTestActivity.class.getSimpleName();


    @BindView(R.id.barchart)
    BarChart barchart;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Entries are appended, never replaced, so the list must be filled only once; onCreateView
     * calls initView a single time.
     */
    List<BarEntry> list = new ArrayList<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // The layout must be set before bind, because binding looks the views up in the window's
        // decor view.
        setContentView(R.layout.activity_data_test);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    private void initView() {
        list.add(new BarEntry(1, 3));
        list.add(new BarEntry(2,8));
        list.add(new BarEntry(3,6));
        list.add(new BarEntry(4,9));
        // x runs from 5 to 49, adding 45 bars after the four fixed ones, for 49 in all. Each
        // height comes from nextInt(10), so it is 0 to 9.
        for (int i=5;i<50;i++){
            list.add(new BarEntry(i,new Random().nextInt(10)));
        }
        barchart.setFitBars(true);
        barchart.setDrawGridBackground(false);
        barchart.setPinchZoom(false);
        barchart.setScaleYEnabled(false);
        barchart.setDrawBarShadow(false);
        XAxis xAxis = barchart.getXAxis();
        BarDataSet barDataSet = new BarDataSet(list, "语文");
        BarData barData = new BarData(barDataSet);
        // The bar width is in x units, so each bar covers half the gap between neighbouring
        // integer positions.
        barData.setBarWidth(0.5f);

        xAxis.setAxisMinimum(0f);
        // With 49 entries the maximum is 49, the x value of the last bar. Together with the
        // minimum of 0, the first bar at x=1 has one unit of empty space before it.
        xAxis.setAxisMaximum(list.size() * 1f);
        // Only 12 x units fit on screen at once, so the rest of the 49 bars are reached by
        // scrolling horizontally.
        barchart.setVisibleXRangeMaximum(12);
        barchart.setData(barData);

        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(0xffffffff);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        xAxis.setTextSize(13f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero, so 3.7 is shown as "3" and -0.5 as "0".
                return  "" + (int) value + "";
            }
        });
        barchart.getDescription().setEnabled(false);
        barchart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barchart.getAxisRight().setEnabled(false);
    }


    @OnClick(R.id.iv_back)
    protected void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
