/*
 * Draws a half-dial gauge: a hand picture, a horizontal base line with angle labels, tick marks on
 * the lower half circle and a triangular pointer, plus an optional title showing the latest angle.
 * Callers pass lists of angles to setData, which queues them to a background HandlerThread; that
 * thread walks drawAngle one degree every 10 ms toward each value and calls postInvalidate, so
 * onDraw on the UI thread animates the pointer. The two threads share drawAngle and originAngle.
 * onMeasure must run before onDraw, since it loads the bitmaps, reads the stored hand setting and
 * sets the centre that all drawing uses.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.util.List;

/**
 * 手掌形状表盘
 */
public class HandView extends View {

    private static final String TAG = "HandView";
    private static final int TOTAL_PAINT_TIMES = 100;
    private Context  context;
    private int verColor;
    private Paint verPaint;
    private int horColor;//蓝色
    private Paint horPaint;
    private int angleColor;
    private Paint anglePaint;
    private int textColor;//白色
    private Paint textPaint;
    private float textSize;
    private float angleSize;
    /**
     * -1 selects the left/right layout with labels -0°, 90°, 0° and the first hand picture; any
     * other value selects the 180°–0° layout with bitmap2.
     */
    private int angleFlag;//左手还是右手
    private int startAngle;//开始角度
    private int showTitleFlag;//是否显示标题文字
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private int bitmapheight;
    private int bitmapWidth;
    private Bitmap bitmap1;
    private int bitmapheight1;
    private int bitmapWidth1;
    private Bitmap bitmap2;
    private int bitmapheight2;
    private int bitmapWidth2;
    private int angle = 0;
    /**
     * Angle the pointer currently shows; the worker thread moves it by one degree at a time toward
     * newAngle.
     */
    private int drawAngle = 0;
    private int newAngle = 0;
    /**
     * 1000 marks that no angle has arrived yet, so onDraw shows the title without a number;
     * otherwise it holds the last received value before negative values are shifted.
     */
    private int originAngle = 1000;
    public HandlerThread handlerThread = new HandlerThread("handlerThread");
    private Handler workerHandler;
    /**
     * 1 picks bitmap1, any other value picks leftbitmap; onMeasure overwrites it from the stored
     * device setting.
     */
    private int hand = 1;
    private DeviceSetting deviceSetting;

    public HandView(Context context) {
        this(context, null);
    }

    public HandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        verPaint = new Paint();
        horPaint = new Paint();
        anglePaint = new Paint();
        textPaint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandView);
        verColor = a.getColor(R.styleable.HandView_hv_verColor, Color.parseColor("#214F80"));
        horColor = a.getColor(R.styleable.HandView_hv_horColor, Color.parseColor("#2F4C86"));
        textColor = a.getColor(R.styleable.HandView_android_textColor, Color.parseColor("#ffffff"));
        angleSize = a.getDimension(R.styleable.HandView_hv_angleSize, 32);
        textSize = a.getDimension(R.styleable.HandView_hv_textSize, 64);
        startAngle = a.getInteger(R.styleable.HandView_hv_startAngle, 0);
        angleFlag = a.getInteger(R.styleable.HandView_hv_angleFlag, -1);
        showTitleFlag = a.getInteger(R.styleable.HandView_hv_showTitleFlag, 0);
        angleColor = 0xff7aa2e1;
        verPaint.setColor(verColor);
        verPaint.setStyle(Paint.Style.FILL);
        horPaint.setColor(horColor);
        horPaint.setStrokeWidth(dipToPx(3));
        anglePaint.setColor(angleColor);
        anglePaint.setStrokeWidth(dipToPx(2));
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        a.recycle();
        // The thread is started before its looper is requested below, because getLooper returns
        // null on a thread that has not started.
        handlerThread.start();
        angle = startAngle;
        drawAngle = startAngle;
        newAngle = startAngle;
        // Runs on the background thread, handling one list per message in the order setData sent
        // them.
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                List<Float> list = (List<Float>) msg.obj;
                for (float value : list) {
                    newAngle = (int) value;
                    originAngle = newAngle;
                    // Negative readings are moved into 0..180, e.g. -30 becomes 150, while
                    // originAngle keeps -30 for the title text.
                    if (newAngle < 0) {
                        newAngle = newAngle + 180;
                    }
                    // Each step redraws and sleeps 10 ms, so going from 0 to 150 takes about 151
                    // steps, roughly 1.5 s; the loop overshoots by one degree, which the
                    // assignment after it undoes.
                    if (drawAngle <= newAngle) {
                        while (drawAngle <= newAngle) {
                            postInvalidate();
                            SystemClock.sleep(10);
                            drawAngle = drawAngle + 1;
                        }
                        drawAngle = newAngle;
                    } else {
                        while (drawAngle > newAngle) {
                            postInvalidate();
                            SystemClock.sleep(10);
                            drawAngle = drawAngle - 1;
                        }
                        drawAngle = newAngle;
                        postInvalidate();
                    }
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas, including
        // paints that were created without those flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Colour and size are reset each frame because the label code below switches textPaint to
        // angleColor and angleSize.
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        if (showTitleFlag == 0) {
            // 画文字
            if (originAngle != 1000) {
                String direct;
                if (angleFlag == -1) {
                    direct = context.getString(R.string.left_title);
                } else {
                    direct = context.getString(R.string.after_title);
                }
                canvas.drawText(direct, dipToPx(15), centerY - dipToPx(25), textPaint);
                float fontLength = textPaint.measureText(direct);
                // The number is drawn at twice the title size, starting right after the measured
                // width of the title.
                textPaint.setTextSize(textSize * 2);
                canvas.drawText(originAngle + "°", dipToPx(15) + fontLength, centerY - dipToPx(25), textPaint);
            } else {
                String direct;
                if (angleFlag == -1) {
                    direct = context.getString(R.string.left_title);
                } else {
                    direct = context.getString(R.string.after_title);
                }
                canvas.drawText(direct, dipToPx(15), centerY - dipToPx(25), textPaint);
            }
        }
        // 画横线
        horPaint.setColor(horColor);
        horPaint.setStrokeWidth(dipToPx(4));
        canvas.drawLine(dipToPx(15), centerY, width - dipToPx(15), centerY, horPaint);
        // 画角度坐标
        textPaint.setColor(angleColor);
        textPaint.setTextSize(angleSize);
        String ninetyLabel = "90°";
        float ninetyWidth = textPaint.measureText(ninetyLabel);
        float zeroWidth = textPaint.measureText("0°");
        if (angleFlag == -1) {
            Bitmap bitmap = hand == 1 ? bitmap1 : leftbitmap;
            // Centres the picture on centerX using bitmapWidth from onMeasure, then nudges it 0.6
            // dp left for bitmap1 or 0.6 dp right for leftbitmap.
            float handLeft = (centerX - bitmapWidth / 2) + (hand == 1 ? -1 * dipToFloatPx(0.6f) : dipToFloatPx(0.6f));
            drawRotateBitmap(canvas, null, bitmap, 0, handLeft,
                    dipToPx(25));
            canvas.drawText("-0°", dipToPx(15), centerY - dipToPx(8), textPaint);
            canvas.drawText(ninetyLabel, centerX - ninetyWidth / 2, centerY - dipToPx(8), textPaint);
            canvas.drawText("0°", width - dipToPx(15) - zeroWidth, centerY - dipToPx(8), textPaint);
            canvas.drawText(context.getString(R.string.common_right), width - dipToPx(15) - zeroWidth, centerY - dipToPx(-12), textPaint);
            canvas.drawText(context.getString(R.string.common_left), dipToPx(15), centerY - dipToPx(-12), textPaint);
        } else {
            drawRotateBitmap(canvas, null, bitmap2, 0, centerX - bitmapWidth / 2 + dipToPx(8),
                    dipToPx(30));
            canvas.drawText("180°", dipToPx(15), centerY - dipToPx(8), textPaint);
            canvas.drawText(ninetyLabel, centerX - ninetyWidth / 2, centerY - dipToPx(8), textPaint);
            canvas.drawText("0°", width - dipToPx(15) - zeroWidth, centerY - dipToPx(8), textPaint);
        }
        // 画三角形指针表示角度
        Path path = new Path();
        float pointRadius = dipToPx(2.5f);
        float curAngle = 0;
        // curAngle is measured from straight down: with angleFlag 1, drawAngle 0 gives 90 and puts
        // the tip at the right end, 90 gives 0 and points down, and 180 gives -90 and points left.
        if (angleFlag == 1) {
            //0-90
            curAngle = 90 - drawAngle;
        } else {
            //-90-90
            if (drawAngle < 0) {
                //-90 --- 0
                curAngle = -90 - drawAngle;
            } else {
                //0-90
                curAngle = 90 - drawAngle;
            }
        }
        // The two base points sit pointRadius either side of the centre along (cos, -sin), which
        // is perpendicular to the tip direction (sin, cos), so the triangle stays narrow along its
        // axis.
        float angleX1 = centerX - (float) (pointRadius * Math.cos(curAngle * Math.PI / 180));
        float angleY1 = centerY + (float) (pointRadius * Math.sin(curAngle * Math.PI / 180));
        float angleX2 = centerX + (float) (pointRadius * Math.cos(curAngle * Math.PI / 180));
        float angleY2 = centerY - (float) (pointRadius * Math.sin(curAngle * Math.PI / 180));
        // Tip length is centerX minus 30 dp, the same radius at which the tick marks begin.
        float angleX3 = centerX + (float) ((centerX - dipToPx(30)) * Math.sin(curAngle * Math.PI / 180));
        float angleY3 = centerY + (float) ((centerX - dipToPx(30)) * Math.cos(curAngle * Math.PI / 180));
        //下面三句 利用了path的封闭性，所以不需要调用lineTo(x1,y1)
        path.moveTo(angleX1, angleY1);
        path.lineTo(angleX2, angleY2);
        path.lineTo(angleX3, angleY3);
        path.close();
        // The pointer and hub are drawn grey when angle is 180, otherwise in verColor.
        if (angle == 180) {
            verPaint.setColor(0xff999999);
        } else {
            verPaint.setColor(verColor);
        }
        canvas.drawPath(path, verPaint);
        canvas.drawCircle(centerX, centerY, dipToPx(6), verPaint);
        // 画表盘
        horPaint.setColor(angleColor);
        horPaint.setStrokeWidth(dipToPx(1));
        // i runs 0..17 and degree 0 is skipped, giving 17 ticks from 10° to 170°; each reaches
        // from 30 dp to 15 dp inside the half width, below the base line because y grows downward.
        for (int i = 0; i < 18; i++) {
            //每10度画一个刻度
            float degree = 10 * i;
            if (degree <= 0 || degree >= 180) {
                continue;
            }
            float startX = centerX - (centerX - dipToPx(30)) * (float) Math.cos(degree * Math.PI / 180);
            float stopX = centerX - (centerX - dipToPx(15)) * (float) Math.cos(degree * Math.PI / 180);
            float startY = centerY + (centerX - dipToPx(30)) * (float) Math.sin(degree * Math.PI / 180);
            float stopY = centerY + (centerX - dipToPx(15)) * (float) Math.sin(degree * Math.PI / 180);
            canvas.drawLine(startX, startY, stopX, stopY, horPaint);
        }
    }

    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float degrees, float dx, float dy) {
        // Moves the bitmap's top centre to the origin, rotates about it, then shifts back so that
        // with 0 degrees the bitmap's top left lands exactly at (dx, dy).
        Matrix matrix = new Matrix();
        int bitmapHalfWidth = bitmap.getWidth() / 2;
        matrix.postTranslate(-bitmapHalfWidth, 0);
        matrix.postRotate(degrees);
        matrix.postTranslate(dx + bitmapHalfWidth, dy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero before truncating, e.g. 2.5 dp at density 3 gives 7.5 + 0.5 =
        // 8 px, and -12 dp at density 2.75 gives -33.5, which truncates to -33.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Unrounded variant used for sub-pixel offsets such as 0.6 dp, which dipToPx would round.
     */
    private float dipToFloatPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dip * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width mode updates width and height; otherwise they keep their earlier
        // values, which are 0 before the first exact pass.
        if (widthMode == MeasureSpec.EXACTLY) {
            //match_parent 或者一个固定值
            width = widthSize;
            height = heightSize;
        }
        // Bitmaps are decoded again on every measure pass and replace the previous ones.
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.hand1);
        leftbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.left_hand);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.hand2);
        String deviceSettingStr = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        // When the stored JSON gives no setting, hand keeps its current value.
        deviceSetting = new Gson().fromJson(deviceSettingStr, DeviceSetting.class);
        if (deviceSetting != null) {
            hand = deviceSetting.hand;
        }
        bitmapWidth1 = bitmap1.getWidth();
        bitmapheight1 = bitmap1.getHeight();
        bitmapWidth2 = bitmap2.getWidth();
        bitmapheight2 = bitmap2.getHeight();
        bitmapWidth = angleFlag == -1 ? bitmapWidth1 : bitmapWidth2;
        bitmapheight = angleFlag == -1 ? bitmapheight1 : bitmapheight2;
        // Integer division, so a width of 1081 gives centerX 540; the base line and hub sit 55 dp
        // from the top.
        centerX = width / 2;
        centerY = dipToPx(55);
        setMeasuredDimension(width, height);
    }

    private Bitmap leftbitmap;

    public void setData(List<Float> angles) {
        // Null or empty lists are ignored; the list itself is sent, and the worker reads it only
        // when it reaches the message.
        if (angles != null && angles.size() > 0) {
            Message mes = new Message();
            mes.obj = angles;
            workerHandler.sendMessage(mes);
        }
    }

    /**
     * The view is not attached again once its screen removes it, so its worker thread ends here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quit discards angle lists still queued; a list already being animated finishes its
        // current handleMessage call first.
        handlerThread.quit();
    }
}
