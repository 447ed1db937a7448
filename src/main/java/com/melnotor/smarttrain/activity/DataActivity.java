/*
 * Shows the statistics for one training session, picked by the start-time string passed in the
 * intent. Data flows from the DAO into the summary texts, the radar chart of stroke-category rates
 * and a bar chart that plots one chosen property per stroke. initView sets the bar chart up once
 * before initData queries and draws. refreshData repeats the query after a stroke is deleted,
 * whether from this screen's dialog or from an EventBus message. Two fields hold state between
 * calls: position, the stroke selected by tapping a bar, which the delete button relies on, and
 * index, the property picked in the picker, which tells setChartData what to plot.
 */
package com.melnotor.smarttrain.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.adapter.SingleListAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.RecordDataDao;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;
import com.melnotor.smarttrain.utils.DecimalFormatUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.RadarMarkerView;
import com.melnotor.smarttrain.widget.Toolbar;
import com.melnotor.smarttrain.widget.dialog.TwoBtnTipDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnChartValueSelectedListener so that taps on bars reach onValueSelected and
 * onNothingSelected. setLegend registers this activity as the bar chart's listener.
 */
public class DataActivity extends BaseMVPActivity implements OnChartValueSelectedListener {
    private final static String TAG = DataActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_tilt_angle)
    TextView tvTiltAngle;
    @BindView(R.id.tv_intensity)
    TextView tvIntensity;
    @BindView(R.id.tv_front_transitionx)
    TextView tvFrontTransitionx;
    @BindView(R.id.tv_front_transitiony)
    TextView tvFrontTransitiony;
    @BindView(R.id.tv_stop_time)
    TextView tvStopTime;
    @BindView(R.id.tv_max_acceleration)
    TextView tvMaxAcceleration;
    @BindView(R.id.tv_play_speed)
    TextView tvPlaySpeed;
    @BindView(R.id.tv_transitionAngle)
    TextView tvTransitionAngle;

    @BindView(R.id.tv_back_transitionx)
    TextView tvBackTransitionx;
    @BindView(R.id.tv_back_transitiony)
    TextView tvBackTransitiony;
    @BindView(R.id.tv_back_transitionAngle)
    TextView tvBackTransitionAngle;
    @BindView(R.id.barchart)
    BarChart barchart;
    @BindView(R.id.tv_property)
    TextView tvProperty;
    @BindView(R.id.tv_left_angle)
    TextView tvLeftAngle;
    @BindView(R.id.tv_left_transition)
    TextView tvLeftTransition;
    @BindView(R.id.tv_right_angle)
    TextView tvRightAngle;
    @BindView(R.id.tv_right_transition)
    TextView tvRightTransition;
    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rlv_singlepole)
    RecyclerView rlvSinglepole;
    @BindView(R.id.tv_max_angle)
    TextView tvMaxAngle;
    @BindView(R.id.tv_max_transition)
    TextView tvMaxTransition;
    @BindView(R.id.tv_average_transition)
    TextView tvAverageTransition;
    @BindView(R.id.tv_average_rotote)
    TextView tvAverageRotote;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_rate_leftmove)
    TextView tvRateLeftmove;
    @BindView(R.id.tv_rate_leftrotation)
    TextView tvRateLeftrotation;
    @BindView(R.id.tv_rate_noraml)
    TextView tvRateNoraml;
    @BindView(R.id.tv_rate_rightrotation)
    TextView tvRateRightrotation;
    @BindView(R.id.tv_rate_rightmove)
    TextView tvRateRightmove;

    @BindView(R.id.radarChart)
    RadarChart radarChart;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Index into singlePoleList of the bar the user tapped, or -1 when nothing is selected.
     * toDelete does nothing while this is -1, and every path that reloads the list resets it to -1
     * first.
     */
    private int position = -1;
    /**
     * Session key read from the intent in initData. Every query filters on it, and a null value is
     * replaced by the empty string before querying.
     */
    private String startTrainTime;
    private SingleListAdapter singlePoleAdapter;
    /**
     * Picker labels. Their order is the numbering of the type cases in setChartData (0 play speed
     * through 10 stroke rotation), so the picker's selected index can be passed straight through
     * as the chart type.
     */
    private List<String> optionItems = new ArrayList<>();
    private boolean showLost;
    /**
     * Front horizontal offsets and front angles of all strokes, rebuilt on every setPieChartData
     * call. Both are filled in the same loop, so they always have the same size.
     */
    private List<Float> frontXList = new ArrayList<>();
    private List<Float> angleList = new ArrayList<>();

    /**
     * Bar width in x-axis units. setBarChart also uses it to size the x-axis maximum.
     */
    private float barWidth = 0.5f;

    /**
     * Level names indexed by SinglePole.getLevel(). There are five entries, so only levels 0 to 4
     * can be looked up.
     */
    public String[] levelStr = null;
    private boolean isLonglick = false;
    private long fisrtTime = 0;

    /**
     * The views are bound before anything touches them. levelStr is built before initData because
     * setPieChartData reads it on the first draw. The EventBus registration here is paired with
     * the unregister in onDestroy.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_data);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        EventBus.getDefault().register(this);
        levelStr = new String[]{
                getResources().getString(R.string.level_0),
                getResources().getString(R.string.level_1),
                getResources().getString(R.string.level_2),
                getResources().getString(R.string.level_3),
                getString(R.string.level_custom)
        };
        initView();
        initData();
    }

    /**
     * Asks for confirmation, then deletes the currently selected stroke from the database.
     */
    @OnClick({R.id.tv_delete})
    protected void toDelete(View view) {
        TwoBtnTipDialog twoBtnTipDialog = new TwoBtnTipDialog(DataActivity.this);
        twoBtnTipDialog.show();
        twoBtnTipDialog.setTipText(getString(R.string.delete_hole_tips));
        twoBtnTipDialog.setConfirmText(getString(R.string.sure));
        twoBtnTipDialog.setOnConfirmListener(new TwoBtnTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                twoBtnTipDialog.dismiss();
                // Only acts when a bar is selected. position is an index into the full
                // singlePoleList, not into the four-item adapter list.
                if (singlePoleList != null && position != -1) {
                    SinglePole singlePole = singlePoleList.get(position);
                    DataDbManager.getInstance().deleteSingleHole(singlePole);
                    // The local removal keeps the list consistent until refreshData replaces
                    // singlePoleList with a fresh query result.
                    singlePoleList.remove(position);
                    position = -1;
                    refreshData();
                }
            }
        });
    }


    /**
     * The list on this screen shows at most four strokes. The history screen receives the same
     * session key so it can show all of them.
     */
    @OnClick({R.id.tv_more})
    protected void toMore(View view) {
        Intent intent = new Intent(getContext(), SinglePoleHistoryActivity.class);
        intent.putExtra(Constans.START_TRAIN_TIME, startTrainTime);
        startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Sets chart options that are shared by every property. setChartData later resets the axis
     * bounds before each draw.
     */
    private void initView() {
        initOptionItems();
        setLegend(true);
        setYAxis();
        setXAxis();
    }

    /**
     * Strokes of this session in query order. Bar i, list element i and, for i below 4, adapter
     * item i all refer to the same stroke.
     */
    private List<SinglePole> singlePoleList;

    /**
     * Despite its name, this method fills the summary texts and the radar chart; the pie chart
     * only receives its centre text. Each stroke is classified once by its voice value, and those
     * counts become rates. Its front offsets and angles are also split into left and right lists
     * for averaging.
     */
    private void setPieChartData(List<SinglePole> singlePoleList) {
        if (singlePoleList != null && singlePoleList.size() > 0) {
            SinglePole firstPole = singlePoleList.get(0);
            // The level label comes from the first stroke only.
            tvLevel.setText(levelStr[firstPole.getLevel()]);
        } else {
            ToastUtils.showShort(getString(R.string.no_hole_data));
        }
        piechart.setCenterText(singlePoleList.size() + getString(R.string.hole));
        tvAll.setText(String.format("%s%d%s", getString(R.string.all), singlePoleList.size(), getString(R.string.hole)));
        frontXList.clear();
        angleList.clear();

        List<Float> leftXList = new ArrayList<>();
        List<Float> rightXList = new ArrayList<>();
        List<Float> leftAngleList = new ArrayList<>();
        List<Float> rightAngleList = new ArrayList<>();
        int numLeftTransition = 0;
        int numRightTransition = 0;
        int numLeftRotation = 0;
        int numRightRotation = 0;
        int numNoraml = 0;
        for (SinglePole singlePole : singlePoleList) {
            float frontX = Float.parseFloat(singlePole.getFrontTransitionX());
            float angle = Float.parseFloat(singlePole.getFrontAngle());
            frontXList.add(frontX);
            angleList.add(angle);
            // A zero value goes into both the left and the right list, so it pulls both averages
            // toward zero. Example: offsets -2, 0 and 4 give left [0, -2] with an average of -1,
            // and right [0, 4] with an average of 2.
            if (frontX == 0) {
                leftXList.add(frontX);
                rightXList.add(frontX);
            }
            if (angle == 0) {
                leftAngleList.add(angle);
                rightAngleList.add(angle);
            }
            if (frontX < 0) {
                leftXList.add(frontX);
            } else if (frontX > 0) {
                rightXList.add(frontX);
            }

            if (angle < 0) {
                leftAngleList.add(angle);
            } else if (angle > 0) {
                rightAngleList.add(angle);
            }

            // Each stroke falls into exactly one of the five counters, and any voice value other
            // than the four listed counts as normal. The five counts therefore always add up to
            // totalSize.
            if (singlePole.getVoice() == Constans.VOICE_LEFT_MOVE) {
                numLeftTransition++;
            } else if (singlePole.getVoice() == Constans.VOICE_RIGHT_MOVE) {
                numRightTransition++;
            } else if (singlePole.getVoice() == Constans.VOICE_LEFT_ANGLE) {
                numLeftRotation++;
            } else if (singlePole.getVoice() == Constans.VOICE_RIGHT_ANGLE) {
                numRightRotation++;
            } else {
                numNoraml++;
            }
        }
        int totalSize = singlePoleList.size();
        // The rates are fractions from 0 to 1, and an empty list gives 0 instead of dividing by
        // zero. Example: 3 left moves out of 12 strokes give 0.25, which is shown as "25%".
        float leftTransitionRate = totalSize==0? 0:(numLeftTransition * 1.0f) / totalSize;
        float rightTransitionRate = totalSize==0? 0:(numRightTransition * 1.0f) / totalSize;
        float leftRotationRate = totalSize==0? 0:(numLeftRotation * 1.0f) / totalSize;
        float rightRotationRate =totalSize==0? 0: (numRightRotation * 1.0f) / totalSize;
        float noramlRate = totalSize==0? 0:(numNoraml * 1.0f) / totalSize;
        tvNormal.setText(getString(R.string.normal_title) + numNoraml + getString(R.string.hole));
        tvLeftTransition.setText(getString(R.string.left_pian) + numLeftTransition + getString(R.string.hole));
        tvRightTransition.setText(getString(R.string.right_pian) + numRightTransition + getString(R.string.hole));
        tvLeftAngle.setText(getString(R.string.left_xuan) + numLeftRotation + getString(R.string.hole));
        tvRightAngle.setText(getString(R.string.right_xuan) + numRightRotation + getString(R.string.hole));
        // "##0" prints the percentage as a whole number, using DecimalFormat's default half-even
        // rounding. Example: 2 out of 3 gives 66.67, shown as "67", and 12.5 is shown as "12".
        DecimalFormat decimalFormat = new DecimalFormat("##0");
        String leftTransitionRateStr = String.format("%s%%", decimalFormat.format(leftTransitionRate * 100));
        String rightTransitionRateStr = String.format("%s%%", decimalFormat.format(rightTransitionRate * 100));
        String leftRotationRateStr = String.format("%s%%", decimalFormat.format(leftRotationRate * 100));
        String rightRotationRateStr = String.format("%s%%", decimalFormat.format(rightRotationRate * 100));
        String noramlRateStr = String.format("%s%%", decimalFormat.format(noramlRate * 100));
        tvRateNoraml.setText(getString(R.string.normal_enter) + noramlRateStr + ")");
        tvRateRightmove.setText(getString(R.string.right_pian_enter) + rightTransitionRateStr + ")");
        tvRateRightrotation.setText(getString(R.string.right_xuan_enter) + rightRotationRateStr + ")");
        tvRateLeftrotation.setText(getString(R.string.left_xuan_enter) + leftRotationRateStr + ")");
        tvRateLeftmove.setText(getString(R.string.left_pian_enter) + leftTransitionRateStr + ")");
        // Fresh layout params place the four side rate labels. The move rates sit 57dp from the
        // top and the rotation rates 155dp from the top, and the two right-hand labels are aligned
        // to the parent's right edge.
        RelativeLayout.LayoutParams lpLeftMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpRightMove = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpLeftRotation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpRightRotation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLeftMove.topMargin = SizeUtils.dp2px(57);
        lpRightMove.topMargin = SizeUtils.dp2px(57);
        lpLeftRotation.topMargin = SizeUtils.dp2px(155);
        lpRightRotation.topMargin = SizeUtils.dp2px(155);
        lpRightMove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpRightRotation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // English gets its own margins and moves the rotation rates 5dp lower. Any other value,
        // including the default 0, uses the first layout.
        if (SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0) != Constans.ENGLISH) {
            lpRightMove.rightMargin = SizeUtils.dp2px(9);
            lpRightRotation.rightMargin = SizeUtils.dp2px(38);
            lpLeftMove.leftMargin = SizeUtils.dp2px(9);
            lpLeftRotation.leftMargin = SizeUtils.dp2px(36);
            tvRateRightmove.setLayoutParams(lpRightMove);
            tvRateRightrotation.setLayoutParams(lpRightRotation);
            tvRateLeftmove.setLayoutParams(lpLeftMove);
            tvRateLeftrotation.setLayoutParams(lpLeftRotation);
        } else {
            lpRightMove.rightMargin = 0;
            lpRightRotation.rightMargin = SizeUtils.dp2px(28);
            lpLeftMove.leftMargin = 0;
            lpLeftRotation.leftMargin = SizeUtils.dp2px(25);
            lpLeftRotation.topMargin = SizeUtils.dp2px(160);
            lpRightRotation.topMargin = SizeUtils.dp2px(160);
            tvRateRightmove.setLayoutParams(lpRightMove);
            tvRateRightrotation.setLayoutParams(lpRightRotation);
            tvRateLeftmove.setLayoutParams(lpLeftMove);
            tvRateLeftrotation.setLayoutParams(lpLeftRotation);
        }


        // All four min/max values test the size of frontXList. That is enough for the angle values
        // too, because both lists have the same length. The minimum is shown as the left value and
        // the maximum as the right value.
        float min = frontXList.size() <= 0 ? 0 : Collections.min(frontXList);
        float max = frontXList.size() <= 0 ? 0 : Collections.max(frontXList);
        float minAngle = frontXList.size() <= 0 ? 0 : Collections.min(angleList);
        float maxAngle = frontXList.size() <= 0 ? 0 : Collections.max(angleList);
        // The size checks matter because getAverageValue divides by the list size.
        float leftXAverageValue = leftXList.size() <= 0 ? 0 : getAverageValue(leftXList);
        float rightXAverageValue = rightXList.size() <= 0 ? 0 : getAverageValue(rightXList);
        float leftAngleAverageValue = leftAngleList.size() <= 0 ? 0 : getAverageValue(leftAngleList);
        float rightAngleAverageValue = rightAngleList.size() <= 0 ? 0 : getAverageValue(rightAngleList);
        tvMaxTransition.setText(getString(R.string.one_left) + DecimalFormatUtils.getInstance().getDouble(min) + "cm," + getString(R.string.one_right) + DecimalFormatUtils.getInstance().getDouble(max) + "cm");
        tvMaxAngle.setText(getString(R.string.one_left) + DecimalFormatUtils.getInstance().getDouble(minAngle) + "°," + getString(R.string.one_right) + DecimalFormatUtils.getInstance().getDouble(maxAngle) + "°");

        tvAverageTransition.setText(getString(R.string.one_left) + DecimalFormatUtils.getInstance().getDouble(leftXAverageValue) + "cm," + getString(R.string.one_right) + DecimalFormatUtils.getInstance().getDouble(rightXAverageValue) + "cm");
        tvAverageRotote.setText(getString(R.string.one_left) + DecimalFormatUtils.getInstance().getDouble(leftAngleAverageValue) + "°," + getString(R.string.one_right) + DecimalFormatUtils.getInstance().getDouble(rightAngleAverageValue) + "°");


        /* 不显示描述 */
        radarChart.getDescription().setEnabled(false);

        /* 外部多边形的边 的宽度  */
        radarChart.setWebLineWidth(1f);
        /* 外部多边形的从外至里的颜色 */
        radarChart.setWebColor(0xFF275FAB);
        /* 由外至内的内边框宽度 */
        radarChart.setWebLineWidthInner(1.f);
        /* 由外至内的内边框 的颜色 */
        radarChart.setWebColorInner(Color.WHITE);
        /* 0 表示蜘蛛网为透明 */
        radarChart.setWebAlpha(100);
        /* 动画  */
        radarChart.animateXY(1400, 1400, Easing.EaseInOutQuad);
        // These calls come after the earlier setWebColor and setWebColorInner calls, so their
        // colours are the ones the chart ends up with.
        radarChart.setWebColor(0xFF42C9E5);
        radarChart.setWebColorInner(0xFF275FAB);

        radarChart.setBackgroundColor(ContextCompat.getColor(this, R.color.shape_color));
        /* 设置数值 */
        // Entry order is normal, right offset, right rotation, left rotation, left offset. The
        // x-axis formatter maps values 0 to 4 in this same order, so both must change together.
        List<RadarEntry> entries1 = new ArrayList<>();
        // The rates are scaled to percent to match the y axis, which is set further down to run
        // from 0 to 80.
        entries1.add(new RadarEntry(noramlRate * 100.0f));
        entries1.add(new RadarEntry(rightTransitionRate * 100.0f));
        entries1.add(new RadarEntry(rightRotationRate * 100.0f));
        entries1.add(new RadarEntry(leftRotationRate * 100.0f));
        entries1.add(new RadarEntry(leftTransitionRate * 100.0f));
        RadarDataSet set1 = new RadarDataSet(entries1, "");
        /* 颜色 */
        set1.setColor(0xFF42C9E5);
        /* 填充颜色 */
        set1.setDrawFilled(true);
        set1.setFillColor(0xFF4FF9FF);
        set1.setFillAlpha(60);
        // The custom marker is bound to the radar chart so that it can draw over a highlighted
        // point.
        MarkerView markerView = new RadarMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(radarChart);
        radarChart.setMarker(markerView);
        //禁止旋转
        radarChart.setRotationEnabled(false);
        /* 设置标记为圆 */
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        set1.setHighlightCircleFillColor(Color.WHITE);
        set1.setHighlightCircleStrokeAlpha(50);
        /* 设置高亮圆的内外半径 */
        set1.setHighlightCircleInnerRadius(3f);
        set1.setHighlightCircleOuterRadius(2f);

        RadarData radarData = new RadarData(set1);

        // The data is set before the axes are adjusted below. This call uses the rate locals,
        // which are effectively final and so can also be captured by the formatter.
        radarChart.setData(radarData);
        /* 左右边部数值显示的 最小位置，一般设为  0  */
        radarChart.getYAxis().setAxisMinimum(0f);
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10f);
        // Labels are turned off, so this formatter's text is only drawn if labels are enabled
        // again. Each call rebuilds all five percentage strings from the captured rates.
        xAxis.setDrawLabels(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat decimalFormat = new DecimalFormat("##0");
                String normalRateStr = String.format("%s %%", decimalFormat.format(noramlRate * 100.0f));
                String rightRateStr = String.format("%s %%", decimalFormat.format(rightTransitionRate * 100.0f));
                String rightRotationRateStr = String.format("%s %%", decimalFormat.format(rightRotationRate * 100.0f));
                String leftRotationRateStr = String.format("%s %%", decimalFormat.format(leftRotationRate * 100.0f));
                String leftRateStr = String.format("%s %%", decimalFormat.format(leftTransitionRate * 100.0f));
                StringBuilder builder = new StringBuilder(getString(R.string.normal)).append("<br>").append(normalRateStr);

                // The float value is compared exactly with the entry positions 0 to 4, and any
                // other value gives an empty label.
                if (value == 0) {
                    // Html.fromHtml turns the <br> tag into a line break, which matches the "\n"
                    // used by the other four labels.
                    return Html.fromHtml(builder.toString()).toString();
                } else if (value == 1) {
                    return getString(R.string.right_side) + "\n" + rightRateStr;
                } else if (value == 2) {
                    return getString(R.string.right_rotate_tips) + "\n" + rightRotationRateStr;
                } else if (value == 3) {
                    return getString(R.string.left_rotate_tips) + "\n" + leftRotationRateStr;
                } else if (value == 4) {
                    return getString(R.string.left_side) + "\n" + leftRateStr;
                } else {
                    return "";
                }
            }
        });
        set1.setDrawValues(false);
        set1.setValueTextSize(12f);
        set1.setValueTextColor(0xFF4FF9FF);
        // Fixes the radar scale at 0 to 80 percent with four label steps. The labels themselves
        // are hidden.
        YAxis yAxis = radarChart.getYAxis();

        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setDrawLabels(false);
        yAxis.setTextColor(Color.GRAY);
        yAxis.setAxisMaximum(80f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(4, false);
        radarChart.getDescription().setEnabled(false);
        radarChart.getLegend().setEnabled(false);
    }

    /**
     * Arithmetic mean of the list. An empty list would give 0f/0, which is NaN, so every caller
     * checks the size first.
     */
    private float getAverageValue(List<Float> floatList) {
        float total = 0.0f;
        for (float value : floatList) {
            total += value;
        }
        return total / floatList.size();
    }

    /**
     * Adds the labels in the same order as the type numbers in setChartData. Reordering them would
     * change which property each choice plots.
     */
    private void initOptionItems() {
        optionItems.add(getString(R.string.play_speed));
        optionItems.add(getString(R.string.play_intensity));
        optionItems.add(getString(R.string.tiltAngle));
        optionItems.add(getString(R.string.stop_time));
        optionItems.add(getString(R.string.max_acceleration));
        optionItems.add(getString(R.string.back_horizontal));
        optionItems.add(getString(R.string.back_vertical));
        optionItems.add(getString(R.string.back_rotation));
        optionItems.add(getString(R.string.stroke_orizontal));
        optionItems.add(getString(R.string.stroke_vertical));
        optionItems.add(getString(R.string.stroke_rotation));
    }

    /**
     * Reads the intent extras and the session record, then loads the strokes and draws everything
     * with chart type 0. That type matches the default value of index.
     */
    private void initData() {
        startTrainTime = getIntent().getStringExtra(Constans.START_TRAIN_TIME);
        showLost = getIntent().getBooleanExtra(Constans.SHOW_LOST, false);
        if (showLost) {
            // With the SHOW_LOST flag set, the app-level Bluetooth-lost dialog is shown on top of
            // this screen.
            TrainApp.getmInstance().showBleLostDialog(this);
        }
        toolbar.setTitleText(getString(R.string.statistical_data));
        List<RecordData> recordDataList = TrainApp.getDaoSession().getRecordDataDao()
                .queryBuilder().where(RecordDataDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)
                ).list();
        toolbar.setSecondTitleText(startTrainTime);
        if (recordDataList != null && recordDataList.size() > 0) {
            // Only the first matching record is used for the duration and start-time texts.
            RecordData mRecordData = recordDataList.get(0);
            if (mRecordData != null) {
                toolbar.setSecondTitleText(startTrainTime);
                tvDuration.setText(mRecordData.duration + " " + getString(R.string.minutes));
                tvStart.setText(mRecordData.time);
            }
        } else {
            // When the stroke query returns a list, the visibility set from the stroke count below
            // replaces this setting.
            tvMore.setVisibility(View.GONE);
        }
        singlePoleList = TrainApp.getDaoSession().getSinglePoleDao()
                .queryBuilder().where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)
                ).list();
        if (singlePoleList != null) {
            tvCount.setText("" + singlePoleList.size());
            // Shows at most the first four strokes, as a subList view of singlePoleList. Example:
            // 7 strokes show items 0 to 3, and More is visible. Exactly 4 strokes also make More
            // visible because the test is >= 4.
            singlePoleAdapter = new SingleListAdapter(singlePoleList.size() >= 4 ? singlePoleList.subList(0, 4) : singlePoleList);
            rlvSinglepole.setLayoutManager(new LinearLayoutManager(this));
            rlvSinglepole.setAdapter(singlePoleAdapter);
            tvMore.setVisibility(singlePoleList.size() >= 4 ? View.VISIBLE : View.GONE);
            singlePoleAdapter.setOnItemClickListener(this::openReplay);

        }
        // The statistics and the bar chart both read the list just loaded into the field.
        setPieChartData(singlePoleList);
        setChartData(singlePoleList, 0);
    }

    /**
     * The clicked position indexes the adapter's data, which is at most the first four strokes.
     * The replay screen gets the stroke's uuid and its session key.
     */
    private void openReplay(BaseQuickAdapter adapter, View view, int position) {
        SinglePole singlePole = singlePoleAdapter.getData().get(position);
        Intent intent = new Intent(DataActivity.this, PlayModeActivity.class);
        intent.putExtra("type", Constans.SINGLE_POLE);
        intent.putExtra("id", singlePole.getUuid());
        intent.putExtra(Constans.START_TRAIN_TIME, singlePole.getStartTrainTime());
        startActivity(intent);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Repeats the loading part of initData, but redraws with the current picker index instead
        // of type 0. The bar chart is cleared before it is redrawn.
        singlePoleList = TrainApp.getDaoSession().getSinglePoleDao()
                .queryBuilder().where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)).list();
        if (singlePoleList != null) {
            tvCount.setText("" + singlePoleList.size());
            singlePoleAdapter = new SingleListAdapter(singlePoleList.size() >= 4 ? singlePoleList.subList(0, 4) : singlePoleList);
            rlvSinglepole.setLayoutManager(new LinearLayoutManager(this));
            rlvSinglepole.setAdapter(singlePoleAdapter);
            tvMore.setVisibility(singlePoleList.size() >= 4 ? View.VISIBLE : View.GONE);
            singlePoleAdapter.setOnItemClickListener(this::openReplay);
        }
        setPieChartData(singlePoleList);
        barchart.clear();
        setChartData(singlePoleList, index);
    }

    /**
     * 图例
     *
     * @param flag 是否显示图例
     */
    private void setLegend(boolean flag) {
        Legend legend = barchart.getLegend();
        // 显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXOffset(10f);//设置图例的水平偏移
        legend.setYOffset(10f);
        legend.setYEntrySpace(10f);//设置两个圆标之间的距离
        legend.setTextSize(8f);//控制图例文字大小
        legend.setTextColor(Color.WHITE);//控制图例文字颜色
        legend.setEnabled(flag);
        barchart.setOnChartValueSelectedListener(this);
        // 不显示描述
        barchart.getDescription().setEnabled(false);
        barchart.setPinchZoom(false); // 设置x轴和y轴能否同时缩放。默认是否
        barchart.setScaleYEnabled(false);
        barchart.setDrawBarShadow(false);
        // A negative extra offset pulls the plot area up toward the top of the view.
        barchart.setExtraTopOffset(-30f);//坐标系到屏幕布局顶部的宽度距离
        barchart.setExtraBottomOffset(10f);
        barchart.setDrawGridBackground(false);
        barchart.getAxisRight().setEnabled(false);//右边轴
        barchart.setDoubleTapToZoomEnabled(false);//禁止二次放大
        barchart.animateY(1000); // 立即执行的动画,y轴
    }

    /**
     * 设置Y轴
     */
    private void setYAxis() {
        YAxis leftAxis = barchart.getAxisLeft();
        leftAxis.setDrawGridLines(false); // 不绘制网格线
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setZeroLineColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setGridColor(Color.WHITE);
        // 点y=0的位置的线，相当于做了一个y=0的标记
        LimitLine llXAxis = new LimitLine(0f, "");
        llXAxis.setLineColor(Color.WHITE);
        leftAxis.addLimitLine(llXAxis);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return DecimalFormatUtils.getInstance().getDouble(value);
            }
        });

        // 不显示右边轴
        barchart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置X轴
     */
    private void setXAxis() {
        XAxis xAxis = barchart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(false);//x轴的轴线不绘制
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); // 不绘制网格线
        // setChartData resets the x-axis minimum and maximum before each draw. After that, only
        // the maximum set in setBarChart stays in force.
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setGranularity(100.0f);
        xAxis.setTextSize(13f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });
    }

    /**
     * 填充数据
     */
    private void setChartData(List<SinglePole> singlePoleList, int type) {
        // The detail texts always show the first stroke after a redraw. The position field is not
        // changed here.
        setViewData(0);
        YAxis leftAxis = barchart.getAxisLeft();
        XAxis xAxis = barchart.getXAxis();
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();
        xAxis.resetAxisMaximum();
        xAxis.resetAxisMinimum();
        switch (type) {
            case 0:
                tvUnit.setText("m/s");
                List<BarEntry> entriesSpeed = new ArrayList<>();
                float maxValue = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    float value = Float.parseFloat(singlePoleList.get(i).getPlaySpeed());
                    entriesSpeed.add(new BarEntry(i, value));
                    maxValue = Math.max(maxValue, value);
                }
                // The speed axis reaches at least 6. Example: speeds of 3.2 and 7.5 give an axis
                // from 0 to 7.5, and speeds all at 6 or below give an axis from 0 to 6.
                maxValue = Math.max(maxValue, 6);
                leftAxis.setAxisMinimum(0);
                leftAxis.setLabelCount(6);
                leftAxis.setAxisMaximum(maxValue);
                setBarChart(entriesSpeed, null);
                break;
            case 1:
                tvUnit.setText(getString(R.string.intensity));
                List<BarEntry> intensityList = new ArrayList<>();
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    float value = Float.parseFloat(singlePole.getIntensity());
                    intensityList.add(new BarEntry(i, value));
                }
                leftAxis.setAxisMinimum(0);
                // The intensity axis is fixed at 0 to 10, whatever the values are.
                leftAxis.setAxisMaximum(10);
                leftAxis.setLabelCount(10);
                setBarChart(intensityList, null);
                break;
            case 2:
                tvUnit.setText(getString(R.string.du));
                List<BarEntry> tiltAngleList = new ArrayList<>();
                float minValue = 0;
                float maxValueTilt = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    float value = Float.parseFloat(singlePoleList.get(i).getOriginAngle());
                    tiltAngleList.add(new BarEntry(i, value));
                    minValue = Math.min(minValue, value);
                    maxValueTilt = Math.max(value, maxValueTilt);
                }
                // The tilt axis always covers at least -10 to 90. Example: values of -3 and 40
                // give an axis from -10 to 90, and a value of -20 lowers the minimum to -20.
                maxValueTilt = maxValueTilt < 90 ? 90 : maxValueTilt;
                leftAxis.setAxisMinimum(minValue > -10 ? -10 : minValue);
                leftAxis.setAxisMaximum(maxValueTilt);
                leftAxis.setLabelCount(8);
                setBarChart(tiltAngleList, null);
                break;
            case 3:
                tvUnit.setText("s");
                List<BarEntry> stopTimeList = new ArrayList<>();
                float maxStopTime = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    stopTimeList.add(new BarEntry(i, Float.parseFloat(singlePole.getStopTime())));
                    maxStopTime = Math.max(Float.parseFloat(singlePole.getStopTime()), maxStopTime);
                }
                maxStopTime = Math.max(maxStopTime, 5);
                leftAxis.setAxisMinimum(0);
                leftAxis.setAxisMaximum(maxStopTime);
                leftAxis.setLabelCount(10);
                setBarChart(stopTimeList, null);
                break;
            case 4:
                tvUnit.setText(getString(R.string.common_acceleration_unit));
                List<BarEntry> accelerationList = new ArrayList<>();
                float maxAccel = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    // A stored "--" is plotted as 0. Negative accelerations are flipped so that
                    // the bar shows the magnitude.
                    float accelerValue = "--".equals(singlePole.getMaxAcceleration()) ? 0 : Float.parseFloat(singlePole.getMaxAcceleration());
                    if (accelerValue < 0) {
                        accelerValue = accelerValue * -1.0f;
                    }
                    accelerationList.add(new BarEntry(i, accelerValue));
                    maxAccel = Math.max(maxAccel, accelerValue);
                }
                // The acceleration axis spans at least 0 to 160.
                maxAccel = maxAccel < 160 ? 160 : maxAccel;
                leftAxis.setAxisMinimum(0);
                leftAxis.setAxisMaximum(maxAccel);
                leftAxis.setLabelCount(8);
                setBarChart(accelerationList, null);
                break;
            case 5:
                tvUnit.setText("cm");
                List<BarEntry> backHorizontalList = new ArrayList<>();
                float maxBackHor = 0;
                float minBackHor = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    // A stored "--" is plotted as 0. The axis covers at least -15 to 15.
                    float value = "--".equals(singlePole.getHorizontalOffset()) ? 0 : Float.parseFloat(singlePole.getHorizontalOffset());
                    backHorizontalList.add(new BarEntry(i, value));
                    minBackHor = Math.min(minBackHor, value);
                    maxBackHor = Math.max(maxBackHor, value);
                }
                maxBackHor = maxBackHor < 15 ? 15 : maxBackHor;
                leftAxis.setAxisMinimum(minBackHor > -15 ? -15 : minBackHor);
                leftAxis.setAxisMaximum(maxBackHor);
                leftAxis.setLabelCount(10);
                setBarChart(backHorizontalList, null);
                break;
            case 6:
                tvUnit.setText("cm");
                List<BarEntry> backVerticalList = new ArrayList<>();
                float maxBackVer = 0;
                float minBackVer = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    // A stored "--" is plotted as 0. The axis covers at least -15 to 20.
                    float value = "--".equals(singlePole.getVerticalOffset()) ? 0 : Float.parseFloat(singlePole.getVerticalOffset());
                    backVerticalList.add(new BarEntry(i, value));
                    minBackVer = Math.min(minBackVer, value);
                    maxBackVer = Math.max(maxBackVer, value);
                }
                maxBackVer = maxBackVer < 20 ? 20 : maxBackVer;
                leftAxis.setAxisMinimum(minBackVer > -15 ? -15 : minBackVer);
                leftAxis.setAxisMaximum(maxBackVer);
                leftAxis.setLabelCount(7);
                setBarChart(backVerticalList, null);
                break;
            case 7:
                tvUnit.setText(getString(R.string.du));
                List<BarEntry> backRotationList = new ArrayList<>();
                float maxBackRotation = 0;
                float minBackRotation = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    SinglePole singlePole = singlePoleList.get(i);
                    // A stored "--" is plotted as 0. The axis covers at least -100 to 100.
                    float value = "--".equals(singlePole.getBackAngle()) ? 0 : Float.parseFloat(singlePole.getBackAngle());
                    backRotationList.add(new BarEntry(i, value));
                    minBackRotation = Math.min(minBackRotation, value);
                    maxBackRotation = Math.max(value, maxBackRotation);
                }
                maxBackRotation = maxBackRotation < 100 ? 100 : maxBackRotation;
                leftAxis.setAxisMinimum(minBackRotation > -100 ? -100 : minBackRotation);
                leftAxis.setAxisMaximum(maxBackRotation);
                leftAxis.setLabelCount(10);
                setBarChart(backRotationList, null);
                break;
            case 8:
                tvUnit.setText("cm");
                // This local list of entries hides the frontXList field inside this case.
                List<BarEntry> frontXList = new ArrayList<>();
                float maxFrontX = 0;
                float minFrontX = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    float value = Float.parseFloat(singlePoleList.get(i).getFrontTransitionX());
                    frontXList.add(new BarEntry(i, value));
                    minFrontX = Math.min(minFrontX, value);
                    maxFrontX = Math.max(maxFrontX, value);
                }
                maxFrontX = maxFrontX < 15 ? 15 : maxFrontX;
                leftAxis.setAxisMinimum(minFrontX > -15 ? -15 : minFrontX);
                leftAxis.setAxisMaximum(maxFrontX);
                leftAxis.setLabelCount(10);
                setBarChart(frontXList, null);
                break;
            case 9:
                tvUnit.setText("cm");
                List<BarEntry> frontYList = new ArrayList<>();
                float maxFrontY = 0;
                float minFrontY = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    // The axis covers at least -25 to 10.
                    float value = Float.parseFloat(singlePoleList.get(i).getFrontTransitionY());
                    frontYList.add(new BarEntry(i, value));
                    minFrontY = Math.min(minFrontY, value);
                    maxFrontY = Math.max(maxFrontY, value);
                }
                maxFrontY = maxFrontY < 10 ? 10 : maxFrontY;
                leftAxis.setAxisMinimum(minFrontY > -25 ? -25 : minFrontY);
                leftAxis.setAxisMaximum(maxFrontY);
                leftAxis.setLabelCount(7);
                setBarChart(frontYList, null);
                break;
            case 10:
                tvUnit.setText(getString(R.string.du));
                List<BarEntry> frontAngleList = new ArrayList<>();
                float maxFrontAngle = 0;
                float minFrontAngle = 0;
                for (int i = 0; i < singlePoleList.size(); i++) {
                    float value = Float.parseFloat(singlePoleList.get(i).getFrontAngle());
                    frontAngleList.add(new BarEntry(i, value));
                    minFrontAngle = Math.min(minFrontAngle, value);
                    maxFrontAngle = Math.max(maxFrontAngle, value);
                }
                // The axis covers at least -100 to 100, the same as back rotation.
                maxFrontAngle = maxFrontAngle < 100 ? 100 : maxFrontAngle;
                leftAxis.setAxisMinimum(minFrontAngle > -100 ? -100 : minFrontAngle);
                leftAxis.setAxisMaximum(maxFrontAngle);
                leftAxis.setLabelCount(10);
                setBarChart(frontAngleList, null);
                break;
        }
    }

    /**
     * Fills the detail texts from the stroke at the given list index, using the raw stored
     * strings, so "--" is shown as it is. Nothing is shown for an empty list.
     */
    private void setViewData(int position) {
        if (singlePoleList.size() > 0) {
            SinglePole pole = singlePoleList.get(position);
            if (pole != null) {
                tvPlaySpeed.setText(getString(R.string.play_speed) + ":" + pole.getPlaySpeed() + "m/s");
                tvTiltAngle.setText(getString(R.string.tiltAngle) + ":" + pole.getOriginAngle() + "°");
                tvIntensity.setText(getString(R.string.play_intensity) + ":" + pole.getIntensity());
                tvFrontTransitionx.setText(getString(R.string.stroke_orizontal) + ":" + pole.getFrontTransitionX() + "cm");
                tvFrontTransitiony.setText(getString(R.string.stroke_vertical) + ":" + pole.getFrontTransitionY() + "cm");
                tvMaxAcceleration.setText(getString(R.string.max_acceleration) + ":" + pole.getMaxAcceleration() + getString(R.string.common_acceleration_unit));
                tvStopTime.setText(getString(R.string.stop_time) + ":" + pole.getStopTime() + "s");
                tvTransitionAngle.setText(getString(R.string.stroke_rotation) + ":" + pole.getFrontAngle() + "°");
                tvBackTransitionx.setText(getString(R.string.back_horizontal) + ":" + pole.getHorizontalOffset() + "cm");
                tvBackTransitiony.setText(getString(R.string.back_vertical) + ":" + pole.getVerticalOffset() + "cm");
                tvBackTransitionAngle.setText(getString(R.string.back_rotation) + ":" + pole.getBackAngle() + "°");
            }
        }
    }

    /**
     * 设置图表数据
     *
     * @param yVals1 第一组数据
     * @param yVals2 第二组数据，为null时只显示一组
     */
    public void setBarChart(List<BarEntry> yVals1, List<BarEntry> yVals2) {
        XAxis xAxis = barchart.getXAxis();
        final float groupSpace2 = 0.5f;
        final float barSpace2 = 0.f; // x3 DataSet
        final int size = yVals1.size();
        BarData data;
        if (yVals2 != null) {
            //设置图例
            setLegend(true);
            BarDataSet set1 = new BarDataSet(yVals1, getString(R.string.play_qian));
            set1.setColor(Color.rgb(104, 241, 175));
            set1.setValueTextColor(Color.WHITE);
            set1.setValueTextSize(9f);
            set1.setDrawValues(false);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "";
                }
            });
            BarDataSet set2 = new BarDataSet(yVals2, getString(R.string.play_hou));
            set2.setColor(Color.rgb(164, 228, 251));
            set2.setValueTextColor(Color.WHITE);
            set2.setValueTextSize(9f);
            set2.setDrawValues(false);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "";
                }
            });
            data = new BarData(set1, set2);
            barchart.setData(data);
            barchart.getBarData().setBarWidth(barWidth);
            //x轴测量水平距离
            xAxis.setAxisMinimum(0);
            // For grouped data the axis maximum is 0.5 × 3 × max(size, 6). Example: 4 entries give
            // 9, and 10 entries give 15.
            int minSize = Math.max(size, 6);
            xAxis.setAxisMaximum(barWidth * 3 * minSize);
            barchart.setVisibleXRangeMaximum(6);
            // 设置条形之间的距离和数据组之间的距离
            barchart.groupBars(0, groupSpace2, barSpace2);
            barchart.invalidate();
        } else {
            //隐藏图例
            setLegend(false);
            barchart.setDrawGridBackground(false);
            barchart.setPinchZoom(false); // 设置x轴和y轴能否同时缩放。默认是否
            barchart.setScaleYEnabled(false);
            barchart.setDrawBarShadow(false);
            // 创建一个数据集,并给它一个类型
            BarDataSet set1 = new BarDataSet(yVals1, getString(R.string.play_qian));
            set1.setColor(Color.rgb(104, 241, 175));
            set1.setValueTextColor(Color.WHITE);
            set1.setValueTextSize(9f);
            set1.setDrawValues(false);
            data = new BarData(set1);
            data.setBarWidth(barWidth);
            //x轴测量水平距离
            int minSize = Math.max(size, 6);
            // 0.5 × 2 makes the maximum equal to max(size, 6). Example: 4 entries give an axis
            // ending at 6, which leaves room to the right, and 9 entries give 9.
            xAxis.setAxisMaximum(barWidth * 2 * minSize);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (int) value + "";
                }
            });
            barchart.setData(data);
            barchart.invalidate();
        }

        //重置ViewPortHandler的触摸矩阵
        barchart.getViewPortHandler().getMatrixTouch().reset();
        // Above 20 entries, the chart is zoomed in horizontally by size/20. Example: 40 entries
        // give a scale of 2, so about 20 bars are in view at once.
        float scaleX = size / 20f;

        if (size <= 20) {
            // With 20 or fewer entries, up to max(size, 10) x units are shown at once. Example: 4
            // entries still give a 10-unit window.
            int maxSize = Math.max(size, 10);
            barchart.setVisibleXRangeMaximum(maxSize);
        } else {
            barchart.getViewPortHandler().getMatrixTouch().postScale(scaleX, 1);
        }
    }

    @OnClick({R.id.tv_property})
    protected void showProerty(View view) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionItems.get(options1);
                tvProperty.setText(tx);
                // index is saved so that refreshData redraws the same property after a deletion.
                index = options1;
                barchart.clear();
                setChartData(singlePoleList, index);
            }
        }).setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTextColorCenter(Color.WHITE)//设置选中项的颜色
                .setDividerColor(ContextCompat.getColor(this, R.color.shape_color))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.shape_color))
                .setBgColor(ContextCompat.getColor(this, R.color.shape_color))
                .setContentTextSize(17)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setSelectOptions(index)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        pvOptions.setPicker(optionItems);//一级选择器
        pvOptions.show();
    }

    /**
     * Selected chart type. It defaults to 0, which matches the type initData draws first.
     */
    private int index;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        float xPx = h.getXPx();
        int pos = 0;
        if (barchart.getBarData().getDataSets().size() == 2) {
            if (h.getDataSetIndex() == 1) {
                pos = (int) ((e.getX() - 1) / 1.5f);
            } else {
                pos = (int) ((e.getX() - 0.5f) / 1.5f);
            }

        } else {
            pos = (int) e.getX();
        }

        Log.e(TAG, "onValueSelected xPx = " + xPx);
        // position and the detail texts now point at the tapped stroke. The delete button appears
        // so that this stroke can be removed.
        position = pos;
        setViewData(pos);
        tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {
        // Hides the delete button and clears the selection, so that toDelete does nothing until
        // another bar is tapped.
        Log.e(TAG, "onNothingSelected");
        tvDelete.setVisibility(View.INVISIBLE);
        position = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonEvent event) {
        // Only this exact message text triggers a reload. ThreadMode.MAIN lets refreshData update
        // views directly. The selected bar's index is dropped with the old list, as in toDelete.
        if (EventConfig.SINGLE_HOLE_DELETE.equals(event.getMessage())) {
            position = -1;
            refreshData();

        }
    }


}
