/*
 * Draws a speed-over-time chart with an intensity bar beside it, and animates new data point by
 * point. setSpeed pairs two Float lists into SpeedBean objects and queues them to a handler on a
 * background HandlerThread. That handler refills the shared CopyOnWriteArrayList one point every
 * 40 ms and calls postInvalidate each time. onDraw copies the list and recomputes axes, scales and
 * bar geometry from the measured size on every frame. onMeasure must have run with an exact width
 * first, because the drawing math depends on the width, height and realWidth it sets.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.bean.SpeedBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：实时展示速度曲线的视图
 */
public class SpeedChartView extends View {
    /**
     * 画笔
     */
    private Paint linePaint;
    private Paint coordinatePaint;
    private Paint textPaint;
    private Paint speedPaint;
    private Paint changePaint;

    /**
     * 曲线的颜色
     */
    private int lineColor;
    /**
     * 坐标系的颜色
     */
    private int coordinateColor;
    /**
     * 字体的颜色
     */
    private int textColor;
    /**
     * 字体的大小
     */
    private float textSize;
    /**
     * 线的宽度
     */
    private float lineWidth;
    /**
     * 强度条的高度
     */
    private float speedHeight;

    private int speedColor;

    /**
     * y轴显示的速度范围
     */
    private int maxY;
    /**
     * x轴显示的时间范围
     */
    private int maxX;
    private int oneX;
    /**
     * 坐标轴开始绘制的位置
     */
    private float startX, startY;
    /**
     * 坐标轴结束绘制的位置
     */
    private float endX, endY;
    /**
     * x轴和y轴的分度值
     */
    private float singleX, singleY;
    /**
     * y打点个数
     */
    private int count = 8;

    private float oneTextWidth, threeTextWidth;

    private Context context;

    /**
     * Corners of the intensity bar rectangle, recomputed in every onDraw from the last x tick and
     * the first and fourth y ticks.
     */
    private float liStartX, liStartY, liEndX, liEndY;

    /**
     * Set together with size by setSpeed; onDraw uses both to scale how much of the intensity bar
     * is filled.
     */
    private float intensity;

    private int size;

    private static final String TAG = "SpeedChartView";
    /**
     * 图表的高度
     */
    private int height;
    private int width;
    /**
     * Written by the worker thread and read by onDraw on the UI thread; the copy-on-write list
     * lets onDraw take its snapshot while the worker is still adding points.
     */
    private List<SpeedBean> speedLists = new CopyOnWriteArrayList<>();

    private static final int TOTAL_PAINT_TIMES = 100;

    /**
     * Started in the constructor and quit on detach; every setSpeed batch is animated on this
     * thread, one batch after another.
     */
    public HandlerThread handlerThread = new HandlerThread("handlerThread");


    /**
     * Vertical gradient for the curve stroke, running from the top of the view to its bottom.
     */
    int[] shadeColors = new int[]{0xff1EFFE2, 0xff305299};
    private int Y3;
    private int realWidth;
    private int realHeight;
    private int num=0;


    public SpeedChartView(Context context) {
        this(context, null);
    }

    public SpeedChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Handler workerHandler;

    public SpeedChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        /**
         * 初始化
         */
        linePaint = new Paint();
        coordinatePaint = new Paint();
        textPaint = new Paint();
        speedPaint = new Paint();
        changePaint = new Paint();

        /**
         * 获取自定义属性
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeedChartView);
        lineColor = typedArray.getColor(R.styleable.SpeedChartView_line_color, Color.parseColor("#76CCF4"));
        coordinateColor = typedArray.getColor(R.styleable.SpeedChartView_coordinate_color, Color.parseColor("#9F9FA0"));
        textColor = typedArray.getColor(R.styleable.SpeedChartView_text_color, Color.parseColor("#A4ACB9"));
        textSize = typedArray.getDimension(R.styleable.SpeedChartView_text_size, 28);
        lineWidth = typedArray.getDimension(R.styleable.SpeedChartView_line_width, 4);
        speedHeight = typedArray.getDimension(R.styleable.SpeedChartView_speed_height, dipToPx(70));
        speedColor = typedArray.getColor(R.styleable.SpeedChartView_speed_color, Color.parseColor("#6279A4"));
        maxY = typedArray.getInteger(R.styleable.SpeedChartView_max_y_number, 6);
        // Only a starting value: onDraw overwrites maxX from the last point's time whenever data
        // is present.
        maxX = typedArray.getInteger(R.styleable.SpeedChartView_max_x_number, 500);
        oneX = typedArray.getInteger(R.styleable.SpeedChartView_single_x_number, 10);

        typedArray.recycle();

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Batches are handled one at a time on the worker thread, so a second setSpeed
                // waits until the current animation ends and then clears the list it built.
                List<SpeedBean> speedBeans = (List<SpeedBean>) msg.obj;
                speedLists.clear();
                for (int i = 0; i < speedBeans.size(); i++) {
                    speedLists.add(speedBeans.get(i));
                    postInvalidate();
                    // Each point shows up about 40 ms after the previous one; for example, 100
                    // points take roughly 4 seconds to draw in full.
                    SystemClock.sleep(40);
                }

                // Posts a CommonEvent with a fixed tag to EventBus subscribers once a non-empty
                // batch has finished animating.
                if (speedLists.size() > 0) {
                    EventBus.getDefault().post(new CommonEvent("弹窗数据"));
                }

            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One snapshot for the whole frame, since the worker clears and refills the list meanwhile.
        List<SpeedBean> speedLists = new ArrayList<>(this.speedLists);

        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        /**
         * 绘制字体
         */
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(0);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        //获取字符串宽度
        oneTextWidth = textPaint.measureText("2");
        threeTextWidth = textPaint.measureText("25");

        /**
         * 绘制坐标轴
         */
        coordinatePaint.setColor(coordinateColor);
        coordinatePaint.setStrokeWidth(dipToPx(1));
        //x轴起始点
        float margin = dipToPx(10);
        // When the view is wider than the plot, the margin centres it: startX + realWidth then
        // equals width − margin, so endX lands exactly at the plot's right edge.
        if (width > realWidth) {
            margin = (width - realWidth - threeTextWidth - dipToPx(5)) / 2f;
        }
        startX = threeTextWidth + margin + dipToPx(5);
        //x轴结束点
        endX = width - margin;
        //y轴结束点
        endY = height - dipToPx(15);

        //绘制X轴
        canvas.drawLine(startX, height - dipToPx(15.5f), endX, height - dipToPx(15.5f), coordinatePaint);
        //绘制Y轴
        canvas.drawLine(startX, 0, startX, height - dipToPx(15), coordinatePaint);
        //绘制y轴上的单位
        canvas.drawText("m/s", startX + dipToPx(5), dipToPx(7), textPaint);
        //绘制x轴上的单位
        canvas.drawText("ms", endX - threeTextWidth, endY - dipToPx(10), textPaint);

        //y数字个数
        int por = (maxY / 1);
        //y轴上的分度值 高/数字的个数+1
        singleY = (height - dipToPx(15)) / (por + 1);
        startY = singleY;

        // With maxY 6, the height above the x axis is split into 7 steps; label "1" sits five
        // steps below startY and "6" sits at startY, while tick i is drawn i steps down.
        for (int i = 0; i < por; i++) {
            canvas.drawText((i + 1) + "", startX - threeTextWidth - dipToPx(5), startY + singleY * (por - i - 1), textPaint);
            canvas.drawLine(startX, startY + singleY * i, startX + dipToPx(4), startY + singleY * i, coordinatePaint);
            // The top tick (i = 0) and the fourth tick (i = 3) become the top and bottom of the
            // intensity bar, so maxY must be at least 4 or those edges keep older values.
            if (i == 0) {
                liEndY = startY + singleY * i;
            }
            if (i == 3) {
                liStartY = startY + singleY * i;
            }
        }
        //字符串宽度
        float str50Width = textPaint.measureText("50");
        float str100Width = textPaint.measureText("100");
        // The origin label is drawn once, below the axis, rather than inside the tick loop.
        canvas.drawText("0", startX - threeTextWidth, height - dipToPx(5), textPaint);


        if (speedLists != null && speedLists.size() > 0) {
            SpeedBean speedBean = speedLists.get(speedLists.size() - 1);
            // Times up to 500 keep a 500 range; beyond that the range rounds up to the next
            // hundred, so a last time of 730 gives (7 + 1) × 100 = 800.
            if (speedBean.time <= 500) {
                maxX = 500;
            } else {
                maxX = ((int) (speedBean.time / 100)+1)*100;
            }
        }

        // One tick per 50 time units; for 800 there are 16 ticks, and only odd indices carry
        // labels, giving 100, 200 … 800.
        int col = maxX / 50;
        //x轴上的分度值
        singleX = (realWidth * 1.0f / (col + 1));
        // singleX divides realWidth into col + 1 steps, so the last tick sits one step short of
        // the plot's right edge and leaves room for the bar.
        for (int i = 0; i < col; i++) {
            if (i % 2 != 0) {
                canvas.drawText((i + 1) * 50 + "", startX + singleX * (i + 1) - (i < 1 ? str50Width / 2 : str100Width / 2), height, textPaint);
                canvas.drawLine(startX + singleX * (i + 1), height - dipToPx(21.5f), startX + singleX * (i + 1), height - dipToPx(15.5f), coordinatePaint);
            } else {
                canvas.drawLine(startX + singleX * (i + 1), height - dipToPx(18.5f), startX + singleX * (i + 1), height - dipToPx(15.5f), coordinatePaint);
            }
            if (i == col - 1) {
                liStartX = startX + singleX * (i + 1);
            }
        }

        // The bar starts at the last x tick and takes three quarters of one x step.
        liEndX = liStartX + singleX * 0.75f;

        //颜色渐变
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), shadeColors, null, Shader.TileMode.CLAMP);
        linePaint.setShader(linearGradient);

        /**
         * 绘制曲线
         */
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        Path path = new Path();

        speedPaint.setStyle(Paint.Style.FILL);
        speedPaint.setColor(speedColor);
        speedPaint.setAntiAlias(true);

        // Unfilled background of the intensity bar, drawn before the curve and the filled part.
        RectF oval = new RectF(liStartX, liEndY, liEndX, liStartY);

        canvas.drawRoundRect(oval, 0, 0, speedPaint);

        changePaint.setStyle(Paint.Style.FILL);
        changePaint.setAntiAlias(true);

        if (speedLists != null && speedLists.size() > 0) {
            for (int i = 0; i < speedLists.size(); i++) {
                SpeedBean speedBean = speedLists.get(i);
                // Time maps linearly onto the ticks: time 0 lands on the y axis and time maxX
                // lands on the last tick at startX + col × singleX.
                float x = startX + (speedBean.time / maxX) * (realWidth - singleX);
                // Speed 0 lands on the x axis and speed maxY lands on the top tick at startY,
                // because the scale uses the height minus one y step.
                float y = (endY - (speedBean.speed / maxY) * (height - dipToPx(15) - singleY));
                if (i == 0) {
                    path.moveTo(x, y - dipToPx(0.5f));
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
            speedHeight = liStartY - liEndY;
            // The fill grows with the animation and reaches intensity/10 of the bar once all size
            // points are in; with intensity 5, a 300 px bar and 50 of 100 points, it is 0.5 × 300
            // / 100 × 50 = 75 px.
            float max = (intensity / 10)*(speedHeight)/size * speedLists.size();
            float value = liStartY - max;
            // The fill is drawn upward from the bar's bottom edge (liStartY) to value, with a
            // two-colour gradient across that span.
            LinearGradient linearGradient2 = new LinearGradient(liStartX, liStartY, liEndX, value, new int[]{0xff2AD874, 0xffF6CF57}, null, Shader.TileMode.MIRROR);
            changePaint.setShader(linearGradient2);

            RectF changeOval = new RectF(liStartX, liStartY, liEndX, value);
            canvas.drawRoundRect(changeOval, 0, 0, changePaint);

        }

        // The intensity caption is centred under the bar, 12 dp below its bottom edge.
        float textSpeedWidth = textPaint.measureText(context.getString(R.string.intensity));
        canvas.drawText(context.getString(R.string.intensity), liStartX + (liEndX - liStartX) / 2 - textSpeedWidth / 2, liStartY + dipToPx(12), textPaint);
    }

    /**
     * dp 转 px
     */
    private float dipToPx(float dip) {
        // Converts using the current display density; for example, 10 dp at density 2.0 is 20 px.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dip * dm.density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        threeTextWidth = textPaint.measureText("25");
        // Only an exact width mode updates the size fields; any other mode reports the previous
        // values, which start at 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            width = widthSize;
            // The plot width follows from the height above the x-axis strip, so the chart keeps a
            // fixed aspect whatever width the layout gives it.
            realWidth = (int) (((heightSize - dipToPx(15)) * 11f ) / 8.400001f);
        }
        setMeasuredDimension(width, height);
    }

    public void setSpeed(List<Float> speedX, List<Float> speedY,float intensity) {

        if (speedX == null || speedY == null) {
            return;
        }
        this.intensity=intensity;
        // Lists of different lengths are cut to the shorter one; the i-th entries of the two lists
        // form one SpeedBean.
        size = Math.min(speedX.size(), speedY.size());

        List<SpeedBean> speedBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            speedBeans.add(new SpeedBean(speedX.get(i), speedY.get(i)));
        }

        Message msg = new Message();
        msg.obj = speedBeans;
        // Returns at once; the drawing is done later by the worker's handleMessage.
        workerHandler.sendMessage(msg);

    }

    /**
     * The view is not attached again once its screen removes it, so its worker thread ends here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quit drops queued batches, but a batch already being animated runs its loop to the end.
        handlerThread.quit();
    }

}
