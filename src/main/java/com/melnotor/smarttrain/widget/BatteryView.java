/*
 * Draws a battery icon: an outlined upright body with a short cap bar above it, a fill rising from
 * the bottom in proportion to a 0–100 percentage, and the percentage as text to its right. The
 * fill and text switch to the low colour at 20 % or below. setProgress stores the value and
 * requests a redraw. onMeasure sizes the view to the body plus the widest label, so the size stays
 * the same as the value changes.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnotor.smarttrain.R;

public class BatteryView extends View {
    private static final String TAG = "BatteryView";
    private int batteryBgColor;
    private Paint batteryBgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private int normalColor;
    private int lowColor;
    private float batterySize;
    private int progress;
    private int batteryHeight;
    private int batteryWidth;
    private int height;
    private int width;

    {
        batteryBgPaint = new Paint();
        progressPaint = new Paint();
        textPaint = new Paint();
    }

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        batteryBgColor = typedArray.getColor(R.styleable.BatteryView_batteryBgColor,
                Color.parseColor("#ffffff"));
        normalColor = typedArray.getColor(R.styleable.BatteryView_normalColor,
                Color.parseColor("#ffffff"));
        lowColor = typedArray.getColor(R.styleable.BatteryView_lowColor,
                Color.parseColor("#ED4044"));
        batterySize = typedArray.getDimension(R.styleable.BatteryView_batterySize,
                32f);
        progress = typedArray.getInteger(R.styleable.BatteryView_batteryProgress,
                50);
        batteryHeight = typedArray.getInteger(R.styleable.BatteryView_batteryHeight,
                dipToPx(20));
        batteryWidth = typedArray.getInteger(R.styleable.BatteryView_batteryWidth,
                dipToPx(15));
        // Drawing and measuring use these fixed pixel sizes for the body, 40 px wide and 60 px
        // tall.
        batteryHeight = 60;
        batteryWidth = 40;
        batteryBgPaint.setAntiAlias(true);
        batteryBgPaint.setColor(batteryBgColor);
        batteryBgPaint.setStrokeWidth(dipToPx(2));
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(normalColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        textPaint.setColor(batteryBgColor);
        textPaint.setTextSize(batterySize);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // Colours are picked on every frame from the current value: at 20 the fill and text take
        // the low colour, at 21 the normal ones.
        textPaint.setColor(progress <= 20 ? lowColor : batteryBgColor);
        progressPaint.setColor(progress <= 20 ? lowColor : normalColor);
        batteryBgPaint.setStrokeWidth(dipToPx(1));
        batteryBgPaint.setStyle(Paint.Style.STROKE);
        // The body outline starts 2 dp from the left and 10 dp from the top, which leaves room
        // above it for the cap.
        canvas.drawRoundRect(new RectF(dipToPx(2), dipToPx(10), dipToPx(2)+ batteryWidth,
                dipToPx(10)+ batteryHeight), dipToPx(2), dipToPx(2), batteryBgPaint);
        // Stroke goes back to 2 dp with fill style for the cap bar; the outline style is set again
        // at the top of each frame.
        batteryBgPaint.setStrokeWidth(dipToPx(2));
        batteryBgPaint.setStyle(Paint.Style.FILL);
        // The 5 dp cap is centred over the body: it starts half of the spare width (body width
        // less 5 dp) in from the body's left edge, 2.5 dp above the body's top line.
        float startLineX = (batteryWidth-dipToPx(5))/2f;
        canvas.drawLine(dipToPx(2)+startLineX, dipToPx(7.5f), dipToPx(2)+startLineX+dipToPx(5),
                dipToPx(7.5f), batteryBgPaint);
        // Text begins 6 dp past the body's right edge, with its baseline level with the bottom of
        // the body.
        canvas.drawText(progress + "%", batteryWidth + dipToPx(8), dipToPx(10) +
                batteryHeight, textPaint);
        // The fill area is the body inset by 1 dp on each side, and its height grows from the
        // bottom with progress. At density 2 it is 56 px tall, so 50 % gives 28 px, spanning y 50
        // to 78.
        int realWidth = batteryWidth-dipToPx(2);
        int realHeight = batteryHeight-dipToPx(2);
        float currentHeight = realHeight*progress/100f;
        canvas.drawRect(dipToPx(3), dipToPx(11)+realHeight-currentHeight,
                dipToPx(3)+realWidth, dipToPx(11)+realHeight, progressPaint);
    }

    /**
     * Takes a float so half-dp values such as 7.5 can be passed; rounds half away from zero.
     */
    private int dipToPx(float dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact size is taken as given. Otherwise the view wants what it draws: the body, 8 dp
        // and the widest text "100%" across, the body and the 10 dp above it down, within the limit.
        this.width = resolveSize(batteryWidth + dipToPx(8) + (int) Math.ceil(textPaint.measureText("100%")),
                widthMeasureSpec);
        this.height = resolveSize(dipToPx(10) + batteryHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * postInvalidate lets this be called from any thread. No new layout is requested because the
     * measured size does not depend on the value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
