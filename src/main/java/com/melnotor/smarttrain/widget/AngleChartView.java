/*
 * Plots one moving point on a fixed grid, x from -15 to 15 and y from -25 to 5 in 5 cm steps, and
 * draws it as a ring whose filled arc sweeps by the point's angle. setData passes a copy of each
 * list to a background HandlerThread. That thread walks the list one point at a time: it swaps the
 * volatile angleData, asks for a redraw, then sleeps 5 ms in mode 3 and 40 ms otherwise, so the
 * list plays back as an animation. onMeasure sets the plot size and centre from an exact width
 * spec, and onDraw reads them on every frame to lay out the axes, labels and point. The worker
 * thread starts in the constructor and stops when the view leaves its window.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.bean.AngleData;

import java.util.ArrayList;
import java.util.List;

public class AngleChartView extends View {
    private static final String TAG = "AngleChartView";
    private List<Float> speed;
    private int count = 8;
    private Paint speedPaint;
    /**
     * Axis step in cm; 30 / one gives the 6 steps that span each axis range, so both tick loops
     * run i = 0..6.
     */
    private int one = 5;
    private float speedHeight;
    private int lineColor;
    private float lineWidth;
    private int textColor;
    private int circleColor;
    private int coordinateColor;
    private int aceColor;
    private int innerColor;
    private float textSize;
    private Paint circlePaint;
    private Paint coordinatePaint;
    private Paint textPaint;
    private Paint arcPaint;
    private Paint innerPaint;
    private int height;
    private int width;
    private int realWidth;
    private float startY;
    private int endY;
    private int oneX;
    private int singleY;
    private float singleX;
    private int maxX;
    private int maxY;
    private float startX;
    private float oneTextWidth;//数字宽度
    private float threeTextWidth;
    public HandlerThread handlerThread = new HandlerThread("handlerThread");
    private Handler workerHandler;
    /**
     * View height less 56 dp of margin; it sets the scale of both axes, so 30 cm on either axis
     * spans this many pixels and units are equal across and down.
     */
    private int realHeight;
    private float centerX;
    private float centerY;
    private int mode = 0;
    /**
     * Starting ring radii only; onDraw replaces both with fractions of singleX before it draws any
     * point.
     */
    private float smallRadiu = dipToPx(14);
    private float bigRadiu;
    private float arcWidth;

    private static final int TOTAL_PAINT_TIMES = 100;

    /**
     * Latest point, written by the worker thread and read by onDraw on the UI thread; volatile so
     * each frame sees the newest reference.
     */
    private volatile AngleData angleData;

    {
        speed = new ArrayList<>();
        bigRadiu = dipToPx(18);
        arcWidth = bigRadiu - smallRadiu;
        circlePaint = new Paint();
        coordinatePaint = new Paint();
        textPaint = new Paint();
        arcPaint = new Paint();
        innerPaint = new Paint();
    }

    public AngleChartView(Context context) {
        this(context, null);
    }

    public AngleChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AngleChartView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The text size default of 28 is in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AngleChartView);
        coordinateColor = typedArray.getColor(R.styleable.AngleChartView_coordinate_color, Color.parseColor("#9F9FA0"));
        circleColor = typedArray.getColor(R.styleable.AngleChartView_circle_color, Color.parseColor("#ffffff"));
        aceColor = typedArray.getColor(R.styleable.AngleChartView_ace_color, Color.parseColor("#214F80"));
        innerColor = typedArray.getColor(R.styleable.AngleChartView_circle_inner_color, Color.parseColor("#214F80"));
        textColor = typedArray.getColor(R.styleable.AngleChartView_text_color, Color.parseColor("#A4ACB9"));
        textSize = typedArray.getDimension(R.styleable.AngleChartView_text_size, 28);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(0f);
        textPaint.setTypeface(Typeface.DEFAULT);
        coordinatePaint.setColor(coordinateColor);
        coordinatePaint.setStrokeWidth(dipToPx(1));
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dipToPx(1));
        arcPaint.setColor(aceColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeWidth(0f);
        typedArray.recycle();
        // Starts at the origin with zero angle, so frames drawn before any data arrives show an
        // empty ring at the centre.
        angleData = new AngleData(0f, 0f, 0f);
        // The thread must be started before its Looper is fetched on the next line; getLooper
        // waits until the thread has one.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message holds one list from setData; points are shown in order and the
                // thread is held during each sleep, so a later list waits until this one has
                // finished playing.
                List<AngleData> angleDataList = (List<AngleData>) msg.obj;
                if (angleDataList != null) {
                    for (AngleData data : angleDataList) {
                        angleData = data;
                        postInvalidate();
                        // mode is read for every point, so a setData call with a new mode changes
                        // the pace of a list that is already playing.
                        if (mode == 3) {
                            SystemClock.sleep(5);
                        } else {
                            SystemClock.sleep(40);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // Widths of one-, two- and three-character numbers, used to right-align the y labels
        // against the axis and to centre the x labels under their ticks.
        oneTextWidth = textPaint.measureText("0");
        float twoTextWidth = textPaint.measureText("-1");
        threeTextWidth = textPaint.measureText("-10");
        // Pixels per 5 cm step, realHeight / 6; singleY is cut to whole pixels, while singleX
        // keeps the fraction. With realHeight 600 both are 100.
        singleY = realHeight / (30 / one);
        singleX = realHeight * 1f / (30 / one);
        // Left end of the x range (-15), half a plot height left of centre; this overwrites the
        // margin value set in onMeasure.
        startX = (width - realHeight) * 1f / 2f;
        // The horizontal axis sits at y = 0 and runs 4 steps each side of centre, one step past
        // the ±15 ticks.
        canvas.drawLine(centerX - 4 * singleX, centerY, centerX + 4 * singleX, centerY,
                coordinatePaint);
        // The vertical axis runs from 2 steps above centre (10 cm, one past the top tick of 5) to
        // 6 steps below (-30, one past the bottom tick of -25).
        canvas.drawLine(centerX, centerY - 2 * singleY, centerX, centerY + 6 * singleY,
                coordinatePaint);
        // Unit labels: one near the top of the vertical axis, one above the right end of the
        // horizontal axis.
        canvas.drawText("cm", centerX + dipToPx(7), dipToPx(7), textPaint);
        canvas.drawText("cm", centerX + 4 * singleX, centerY - dipToPx(7), textPaint);
        float rightWidth = textPaint.measureText(getContext().getString(R.string.common_right));
        float upWidth = textPaint.measureText(getContext().getString(R.string.common_up));
        float downWidth = textPaint.measureText(getContext().getString(R.string.common_down));
        // Direction words sit at the axis ends: left and right just under the horizontal axis, up
        // and down to the left of the vertical axis.
        canvas.drawText(getContext().getString(R.string.common_left), centerX - 4 * singleX,
                centerY + dipToPx(12), textPaint);
        canvas.drawText(getContext().getString(R.string.common_right), centerX + 4 * singleX
                - rightWidth, centerY + dipToPx(12), textPaint);
        canvas.drawText(getContext().getString(R.string.common_up), centerX - upWidth - dipToPx(4),
                centerY - 2 * singleY + dipToPx(7), textPaint);
        canvas.drawText(getContext().getString(R.string.common_down), centerX - downWidth
                - dipToPx(4), centerY + 6 * singleY - dipToPx(2), textPaint);
        //上下坐标轴数字和线
        for (int i = 0; i <= 30 / one; i++) {
            // i = 0..6 gives -25, -20, ..., 5 from the bottom up. Each label ends 5 dp left of the
            // axis, found by subtracting the width of a number with the same number of characters.
            int showCount = i * one - 25;
            if (showCount <= -10) {
                canvas.drawText(showCount + "", centerX - threeTextWidth - dipToPx(5),
                        endY - singleY * i + dipToPx(2), textPaint);
            } else if (showCount < 0) {
                canvas.drawText(showCount + "", centerX - twoTextWidth - dipToPx(5), endY - singleY * i
                        + dipToPx(2), textPaint);
            } else if (showCount < 10) {
                // The 0 label drops a further 7 dp so it clears the horizontal axis that crosses
                // there.
                if (showCount == 0) {
                    canvas.drawText(showCount + "", centerX - oneTextWidth - dipToPx(5), endY - singleY
                            * i + dipToPx(2) + dipToPx(7), textPaint);
                } else {
                    canvas.drawText(showCount + "", centerX - oneTextWidth - dipToPx(5), endY - singleY
                            * i + dipToPx(2), textPaint);
                }
            } else {
                canvas.drawText(showCount + "", centerX - twoTextWidth - dipToPx(5), endY - singleY
                        * i + dipToPx(2), textPaint);
            }
            // No tick at 0, where the horizontal axis already crosses.
            if (showCount != 0) {
                canvas.drawLine(centerX, endY - singleY * i, centerX + dipToPx(4),
                        endY - singleY * i, coordinatePaint);
            }
        }

        //x轴数字和线
        for (int i = 0; i <= 30 / one; i++) {
            // i = 0..6 gives -15 to 15 across. Labels are centred under their ticks, and 0 gets
            // neither label nor tick because the vertical axis stands there.
            int showCount = i * one - 15;
            if (showCount <= -10) {
                canvas.drawText(showCount + "", startX + singleX * i - threeTextWidth / 2,
                        centerY + dipToPx(12), textPaint);
            } else if (showCount < 0) {
                canvas.drawText(showCount + "", startX + singleX * i - twoTextWidth / 2,
                        centerY + dipToPx(12), textPaint);
            } else if (showCount < 10) {
                if (showCount != 0) {
                    canvas.drawText(showCount + "", startX + singleX * i - oneTextWidth / 2,
                            centerY + dipToPx(12), textPaint);
                }
            } else {
                canvas.drawText(showCount + "", startX + singleX * i - twoTextWidth / 2,
                        centerY + dipToPx(12), textPaint);
            }

            if (showCount != 0) {
                canvas.drawLine(startX + singleX * i, centerY, startX + singleX * i, centerY
                        - dipToPx(4), coordinatePaint);
            }
        }

        // One point for the whole frame, since the worker replaces it meanwhile.
        AngleData angleData = this.angleData;
        if (angleData != null) {
            Log.e(TAG, "X:" + angleData.x + " Y:" + angleData.y);
            float tagX = angleData.x;
            // The point is clamped to the drawn range, so x = 20 is shown at 15 on the right edge
            // of the grid.
            if (angleData.x <= -15f) {
                tagX = -15f;
            } else if (angleData.x >= 15f) {
                tagX = 15f;
            }
            float tagY = angleData.y;
            if (angleData.y <= -25f) {
                tagY = -25f;
            } else if (angleData.y >= 5f) {
                tagY = 5f;
            }
            // 30 cm maps to realHeight pixels on both axes, with y flipped because screen y grows
            // downward. With realHeight 600, x = 15 lands 300 px right of centre and y = -25 lands
            // 500 px below it.
            float newX = centerX + (realHeight * tagX / 30.f);
            float newY = centerY - (realHeight * tagY / 30.f);
            // Radii scale with the grid: with singleX 100 the inner circle is 50 px, the outer 75
            // px, and the ring between them 25 px wide.
            smallRadiu = 0.5f * singleX;
            bigRadiu = 0.75f * singleX;
            arcWidth = bigRadiu - smallRadiu;
            // Stroke width and colour are set again on each frame because the lines below change
            // them on the shared circlePaint to draw the grey track.
            circlePaint.setStrokeWidth(dipToPx(1));
            circlePaint.setColor(circleColor);
            canvas.drawCircle(newX, newY, bigRadiu, circlePaint);
            canvas.drawCircle(newX, newY, smallRadiu, circlePaint);
            // The stroke is centred on this oval's edge at the mid radius (50 + 12.5 = 62.5 px in
            // the example), so a stroke of arcWidth exactly fills the gap between the two circles.
            RectF mRectF = new RectF(newX - smallRadiu - arcWidth / 2, newY - smallRadiu - arcWidth /
                    2, newX + smallRadiu + arcWidth / 2, newY + smallRadiu
                    + arcWidth / 2);
            arcPaint.setStrokeWidth(arcWidth);
            circlePaint.setStrokeWidth(arcWidth);
            circlePaint.setColor(0xFF78859D);
            // A full 360° grey track is drawn first. The coloured arc goes over it from 12
            // o'clock, sweeping angleData.angle degrees clockwise; negative values sweep
            // counter-clockwise.
            canvas.drawArc(new RectF(newX - smallRadiu - arcWidth / 2, newY - smallRadiu - arcWidth /
                    2, newX + smallRadiu + arcWidth / 2, newY + smallRadiu
                    + arcWidth / 2), -90f, 360f, false, circlePaint);
            canvas.drawArc(mRectF, -90f, angleData.angle, false, arcPaint);
        }
    }

    /**
     * Converts dp to pixels, rounding half away from zero: at density 2.75, 14 dp gives 38.5 + 0.5
     * = 39 px.
     */
    private int dipToPx(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width and height come from the specs only when the width is exact; otherwise the values
        // of an earlier pass are kept, and these are 0 before any exact pass.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.width = widthSize;
            this.height = heightSize;
        }
        // Margins are 28 dp on each side. centerX lands mid-view, and centerY sits one step
        // (realHeight / 6) below the 29 dp top margin, so y = 5 maps to that margin and y = -25 to
        // 29 dp + realHeight.
        realWidth = width - dipToPx(56);
        realHeight = height - dipToPx(56);
        startY = dipToPx(29);
        startX = dipToPx(28);
        endY = height - dipToPx(28);
        centerX = startX + realWidth / 2;
        centerY = startY + realHeight / 6;
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the playback pace at once and queues a copy of the list, so the caller may change or
     * reuse its own list afterwards; a null or empty list changes only the mode.
     */
    public void setData(List<AngleData> angle, int mode) {
        this.mode = mode;
        if (angle != null && angle.size() > 0) {
            List<AngleData> angleDataList = new ArrayList<>(angle);
            Message msg = new Message();
            msg.obj = angleDataList;
            workerHandler.sendMessage(msg);
        }
    }

    /**
     * The view is not attached again once its screen removes it, so its worker thread ends here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Looper.quit drops lists still waiting in the queue, while a list already playing keeps
        // going to its last point.
        handlerThread.quit();
    }

}
