/*
 * Draws a half-dial angle gauge: a hand image, colored tick marks, a translucent sector sweeping
 * from a start angle to an end angle, an optional second red sector, a needle and text readouts.
 * setData queues an angle list on a background HandlerThread. The thread's handler writes the
 * shared angle fields (startAngle, endAngle, drawAngle, startAngleB, drawAngleB, protocolType,
 * originAngle) and steps drawAngle one degree at a time with short sleeps, calling postInvalidate
 * at each step. onDraw reads those fields on the UI thread. onMeasure must run before drawing
 * because it decodes the bitmaps, loads the stored hand setting and sets the dial center.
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
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.util.List;

public class HandView2 extends View {

    private static final String TAG = "HandView";
    private static final int TOTAL_PAINT_TIMES = 100;

    /*** 起始角度*[0,360] */
    private int startAngle = 0;

    /**
     * Third received angle: the start of the second sector and the middle value of the range text.
     * It is only shown while protocolType is 2.
     */
    private int startAngleB = 0;
    /*** 上拉动画当前扫过的角度 */
    private int drawAngle = 0;
    /***  下拉扇形扫过的角度 */
    private int drawAngleB = 0;
    /*** 记录实际画笔终点画笔*[0,360] */
    private int originAngle = 1000;
    /*** 结束角度*[0,360] */
    private int endAngle = 0;

    /*** 控制大画笔的颜色*/
    private int verColor;

    /**
     * Size in pixels of the scale labels ("0°", "90°", "180°"), applied to textPaint in onDraw.
     */
    private float angleSize;
    /**
     * Base text size in pixels: titles use it as is, the angle value uses twice it, and the bottom
     * readouts use 2.4 times it.
     */
    private float textSize;
    /*** 水平线的颜色*/
    private int horColor;
    /*** 数字0,30,60,90,120,150,180角度的颜色*/
    private int angleColor;
    /*** 控制字体的颜色*/
    private int textColor;
    /*** angleFlag = -1 时显示左侧角度样式 */
    private int angleFlag;
    /*** view的宽度*/
    private int width;
    /*** height*/
    private int height;
    /**
     * -1 until data arrives, then 0 for one angle, 1 for two (or for more than three), and 2 for
     * three unequal start angles. Only 2 makes the range text include startAngleB and the readouts
     * show numbers instead of "--".
     */
    private int protocolType = -1;

    /**
     * Started in the constructor and quit on detach. The sweep loop sleeps on this thread, so the
     * UI thread is never blocked.
     */
    public HandlerThread handlerThread = new HandlerThread("handlerThread");
    /**
     * Default 1, replaced by the stored DeviceSetting in onMeasure. In the left style, 1 draws
     * bitmap1 and any other value draws leftbitmap.
     */
    private int hand = 1;
    /**
     * 0 draws the title row at the top left; any other value skips it.
     */
    private int showTitleFlag = 0;

    /**
     * Tick colors, used in symmetric pairs around 90°: color1 for 80° and 100°, out to color6 for
     * 30° and 150°.
     */
    int color6 = Color.rgb(228, 227, 142);
    int color5 = Color.rgb(129, 195, 224);
    int color4 = Color.rgb(231, 187, 124);
    int color3 = Color.rgb(214, 110, 108);
    int color2 = Color.rgb(118, 176, 80);
    int color1 = Color.rgb(244, 245, 246);
    /**
     * Set in onMeasure: centerX is half the width and centerY is fixed 55dp down. The dial radii
     * are derived from centerX.
     */
    private float centerX;
    private float centerY;
    private Paint verPaint;
    private Paint horPaint;
    private Paint anglePaint;
    private Paint textPaint;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    /**
     * Bound to handlerThread's looper, so messages are handled one at a time in arrival order.
     */
    private Handler workerHandler;
    private Context context;
    /*** bitmap 宽度*/
    private int bitmapWidth;
    /*** bitmap 高度*/
    private int bitmapheight;

    /**
     * Sizes of both hand bitmaps, read in onMeasure. bitmapWidth is one of them, chosen by
     * angleFlag.
     */
    private int bitmapWidth1;
    /*** bitmap1 高度*/
    private int bitmapheight1;

    private int bitmapWidth2;
    /*** bitmap2 高度*/
    private int bitmapheight2;
    private Bitmap leftbitmap;
    /**
     * Parsed from stored JSON in onMeasure; when the parse yields null, hand keeps its current
     * value.
     */
    private DeviceSetting deviceSetting;

    public HandView2(Context context) {
        this(context, null);
    }

    public HandView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getDimension returns pixels, so 32 and 64 are pixel defaults.
     */
    public HandView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        verPaint = new Paint();
        horPaint = new Paint();
        anglePaint = new Paint();
        textPaint = new Paint();
        // Reads the HandView styleable attributes; colors fall back to the listed hex values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandView);
        verColor = typedArray.getColor(R.styleable.HandView_hv_verColor, Color.parseColor("#214F80"));
        horColor = typedArray.getColor(R.styleable.HandView_hv_horColor, Color.parseColor("#2F4C86"));
        textColor = typedArray.getColor(R.styleable.HandView_android_textColor, Color.parseColor("#ffffff"));
        angleSize = typedArray.getDimension(R.styleable.HandView_hv_angleSize, 32);
        textSize = typedArray.getDimension(R.styleable.HandView_hv_textSize, 64);
        startAngle = typedArray.getInteger(R.styleable.HandView_hv_startAngle, 0);
        angleFlag = typedArray.getInteger(R.styleable.HandView_hv_angleFlag, 1);
        showTitleFlag = typedArray.getInteger(R.styleable.HandView_hv_showTitleFlag, 0);
        // angleColor is fixed here and cannot be set from attributes.
        angleColor = 0xff7aa2e1;
        verPaint.setAntiAlias(true);// 抗锯齿
        horPaint.setAntiAlias(true);
        anglePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        verPaint.setColor(verColor);     //设置大画笔颜色
        verPaint.setStyle(Paint.Style.FILL);  //设置样式为填充
        horPaint.setColor(horColor);
        // onDraw overrides this width with 4dp for the baseline and 1.5dp for the ticks on every
        // frame.
        horPaint.setStrokeWidth(dipToPx(3));//设置水平线宽度
        anglePaint.setColor(angleColor);//设置画笔颜色
        anglePaint.setStrokeWidth(dipToPx(2)); //设置针头宽度
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize); //设置原始大小
        typedArray.recycle();//TypedArray使用后需要清理，目的是为了重用
        // The thread must be started before getLooper is called: HandlerThread.getLooper returns
        // null for a thread that is not alive.
        handlerThread.start();
        // With start equal to end and drawAngle 0, the first frames show only the needle, pointing
        // at the attribute start angle.
        endAngle = startAngle;
        workerHandler = new Handler(handlerThread.getLooper()) {
            //在后台线程中逐步更新角度并请求重绘
            @Override
            public void handleMessage(Message msg) {
                //调用外部的数据
                List<Float> angles = (List<Float>) msg.obj;
                Log.d("jimilog", "jimilog msg=" + msg);
                if (angles.size() >= 2) {
                    float angle = angles.get(0);
                    float angle2 = angles.get(1);
                    protocolType = 1;
                    // Equal angles mean no sweep: drawAngle 0 makes onDraw draw only the needle.
                    // protocolType stays 1, so the readouts show "--".
                    if (angle == angle2) {
                        drawAngle = 0;
                        // Casting truncates toward zero, so 45.7 becomes 45.
                        startAngle = (int) angle;
                        endAngle = (int) angle2;
                        originAngle = endAngle;
                        postInvalidate();
                    } else {
                        startAngle = (int) angle; //设置起始绘制角度
                        endAngle = (int) angle2; //设置结束绘制角度
                        originAngle = endAngle;
                        // Exactly three values are needed; a list of four or more keeps
                        // protocolType 1 and ignores every value after the second.
                        if (angles.size() == 3) {
                            //如果有三个数据，说明是新协议的上下拉数据
                            float angle3 = angles.get(2);
                            startAngleB = (int) angle3;
                            protocolType = 2;
                            if (angle3 != angle) {
                                // Signed sweep from the third angle back to the first. Example:
                                // angle 30, angle3 50 gives abs 20 and drawAngleB -20. If they are
                                // equal, there is no second sector.
                                int abs = Math.abs((int) (angle - angle3));
                                drawAngleB = angle3 > angle ? -1 * abs : abs;
                            } else {
                                drawAngleB = 0;
                            }
                        }
                        // One degree per step, about 8 ms apart, so a 90° move takes roughly 0.7
                        // s. A message queued meanwhile waits until the loop ends. drawAngle
                        // finishes at ±abs, the value at which onDraw adds the needle (0 when
                        // both truncate to the same degree), and the last redraw shows it.
                        int abs = Math.abs(endAngle - startAngle);
                        if (startAngle > endAngle) {
                            // Starting at -1 makes the first frame already show one degree of
                            // sweep.
                            drawAngle = -1;
                            while (drawAngle > abs * -1) {
                                postInvalidate();
                                SystemClock.sleep(8);
                                drawAngle--;
                            }
                        } else {
                            drawAngle = Math.min(1, abs);
                            while (drawAngle < abs) {
                                postInvalidate();
                                SystemClock.sleep(8);
                                drawAngle++;
                            }
                        }
                        postInvalidate();
                    }
                } else if (angles.size() == 1) {
                    float angle = angles.get(0);
                    protocolType = 0;
                    // This comparison fails only for NaN, which leaves the angles unchanged;
                    // protocolType has already been set to 0 by then.
                    if (angle == angle) {
                        drawAngle = 0;
                        startAngle = (int) angle;
                        endAngle = (int) angle;
                        originAngle = endAngle;
                        postInvalidate();
                    }
                }
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        /*** 绘制左上角字符*/
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        if (showTitleFlag == 0) {
            if (originAngle != 1000) {
                String originAngleStr = originAngle + "°";
                String leftString = null;
                if (angleFlag == -1) {
                    leftString = context.getString(R.string.left_angle);
                } else {
                    // Both branches use the same title. With start and end different, the value
                    // becomes a range: start 30, startAngleB 50, originAngle 80 gives
                    // "30°~50°~80°" for protocol 2 and "30°~80°" otherwise.
                    if (startAngle == endAngle) {
                        leftString = context.getString(R.string.after_title);
                    } else {
                        leftString = context.getString(R.string.after_title);
                        if (protocolType == 2) {
                            originAngleStr = startAngle + "°~" + startAngleB + "°~" + originAngle + "°";
                        } else {
                            originAngleStr = startAngle + "°~" + originAngle + "°";
                        }
                    }
                }
                // The title is drawn 15dp from the left edge, 25dp above the baseline.
                canvas.drawText(leftString, dipToPx(15), centerY - dipToPx(25), textPaint);
                float leftTextWidth = textPaint.measureText(leftString);
                // The width was measured before the size change, so the value starts right after
                // the title drawn at base size, and is itself drawn at double size.
                textPaint.setTextSize(textSize * 2);
                Log.d("jimilog", "jimilog originAngleStr=" + originAngleStr);
                canvas.drawText(originAngleStr, dipToPx(15) + leftTextWidth, centerY - dipToPx(25), textPaint);
            } else {
                String string;
                if (angleFlag == -1) {
                    string = context.getString(R.string.left_angle);
                } else {
                    string = context.getString(R.string.after_title);
                }
                canvas.drawText(string,
                        dipToPx(15), centerY - dipToPx(25), textPaint);
            }
        }


        horPaint.setColor(horColor);
        horPaint.setStrokeWidth(dipToPx(4));
        //绘制水平线
        canvas.drawLine(dipToPx(15), centerY, width - dipToPx(15), centerY, horPaint);
        //设置文字的颜色和大小
        textPaint.setColor(angleColor);
        textPaint.setTextSize(angleSize);
        // Both widths are measured after switching to angleSize, so "90°" is centered on centerX
        // and "0°" is right-aligned at the 15dp margin.
        float ninetyWidth = textPaint.measureText("90°");//测量总宽度，用于水平居中
        float zeroWidth = textPaint.measureText("0°");//测量0度宽度
        //绘制90，180数字的时候，不同的手的显示
        if (angleFlag == -1) { //控制左手的显示

            // drawRotateBitmap with 0° only translates, so the image's top-left lands at (centerX
            // - bitmapWidth/2, 25dp) and the image is horizontally centered.
            drawRotateBitmap(canvas, null, hand == 1 ? bitmap1 : leftbitmap, 0, centerX - bitmapWidth / 2, dipToPx(25));
            canvas.drawText("-0°", dipToPx(15), centerY - dipToPx(8), textPaint);
            canvas.drawText("90°", centerX - ninetyWidth / 2, centerY - dipToPx(8), textPaint);
            canvas.drawText("0°", width - dipToPx(15) - zeroWidth, centerY - dipToPx(8), textPaint);
        } else {
            //控制右手的显示
            drawRotateBitmap(canvas, null, bitmap2, 0, centerX - bitmapWidth / 2 + dipToPx(8), dipToPx(30));
            canvas.drawText("180°", dipToPx(15), centerY - dipToPx(8), textPaint);
            canvas.drawText("90°", centerX - ninetyWidth / 2, centerY - dipToPx(8), textPaint);
            canvas.drawText("0°", width - dipToPx(15) - zeroWidth, centerY - dipToPx(8), textPaint);
            // dipToPx(-12) is negative, so these two labels sit about 12dp below the baseline,
            // under "0°" and "180°".
            canvas.drawText(context.getString(R.string.common_front), width - dipToPx(15) - zeroWidth, centerY - dipToPx(-12), textPaint);
            canvas.drawText(context.getString(R.string.common_back), dipToPx(15), centerY - dipToPx(-12), textPaint);

        }

        horPaint.setColor(angleColor);
        horPaint.setStrokeWidth(dipToPx(1.5f));

        //绘制刻度线
        for (int i = 0; i < 18; i++) {
            float angle = i * 10;
            if (angle > 0 && angle < 180) {
                // Pairs equidistant from 90° share a color; 10°, 20°, 90°, 160° and 170° fall to
                // the default angleColor.
                switch (i) {
                    case 8:
                    case 10:
                        horPaint.setColor(color1);
                        break;
                    case 7:
                    case 11:
                        horPaint.setColor(color2);
                        break;
                    case 6:
                    case 12:
                        horPaint.setColor(color3);
                        break;
                    case 5:
                    case 13:
                        horPaint.setColor(color4);
                        break;
                    case 4:
                    case 14:
                        horPaint.setColor(color5);
                        break;
                    case 3:
                    case 15:
                        horPaint.setColor(color6);
                        break;
                    default:
                        horPaint.setColor(angleColor);
                        break;
                }

                angle = (float) (angle * 1.0f * Math.PI / 180); //转换成弧度
                // Each tick runs radially from radius centerX-30dp to centerX-15dp. The plus-sin
                // term puts every tick below the baseline, and the minus-cos term places 10° near
                // the left end; since the color pairs are symmetric, the pattern looks the same
                // either way.
                canvas.drawLine(centerX - (centerX - dipToPx(30)) * (float) Math.cos(angle), //绘制刻度线的起点x坐标X
                        centerY + (centerX - dipToPx(30)) * (float) Math.sin(angle), //绘制刻度线的起点y坐标Y
                        centerX - (centerX - dipToPx(15)) * (float) Math.cos(angle), //绘制刻度线的终点x坐标X
                        centerY + (centerX - dipToPx(15)) * (float) Math.sin(angle), //绘制刻度线的终点y坐标Y
                        horPaint);
            }
        }
        // 绘制跟随手移动的扇形
        if (drawAngle != 0) {
            verPaint.setAlpha(122);//设置透明度
            // The oval is a circle of radius centerX-33dp around the dial center. Canvas sweeps
            // clockwise from the 3 o'clock position with y pointing down, so 0° is on the right
            // and 90° straight down, matching the labels. A negative drawAngle sweeps
            // counter-clockwise. Alpha 122 makes the fill roughly half transparent.
            canvas.drawArc(new RectF(dipToPx(33), centerY - (centerX - dipToPx(33)), width - dipToPx(33), centerY + centerX - dipToPx(33)), startAngle, drawAngle, true, verPaint);//绘制扇形
            verPaint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, dipToPx(6), verPaint);//绘制圆
            Log.e(TAG, "startAngle : " + startAngle + " drawAngle : " + drawAngle + " endAngle : " + endAngle);
            // The second sector and the needle appear only once the sweep reaches its end. For
            // example, start 30 and end 80 reach drawAngle 50 on the last step, and 30 + 50 == 80.
            if (startAngle + drawAngle == endAngle) {
                drawHandArc(canvas); // 绘制下拉扇形
                drawZhiZhen(canvas); // 绘制指针
            }
        } else {
            Log.e(TAG, "startAngle : " + startAngle + " drawAngle : " + drawAngle + " endAngle : " + endAngle);
            verPaint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, dipToPx(6), verPaint);//绘制圆
            drawZhiZhen(canvas);
        }
        drawTextAngle(canvas); //绘制最后角度数字
    }

    private void drawTextAngle(Canvas canvas) {
        float textWidth;
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(textSize);
        String returnRod = context.getString(R.string.common_return_rod) + ":";
        String shot = context.getString(R.string.common_shot) + ":";
        // The width of the shot label right-aligns both that label and its value, 30dp from the
        // right edge.
        textWidth = textPaint.measureText(shot);
        // The labels sit at centerY + centerX - 28dp, near the bottom of the dial radius; the
        // values go 33dp lower, at centerY + centerX + 5dp.
        canvas.drawText(returnRod, dipToPx(15), centerY + centerX - dipToPx(28), textPaint);
        canvas.drawText(shot, width - textWidth - dipToPx(30), centerY + centerX - dipToPx(28), textPaint);
        textPaint.setColor(Color.parseColor("#BB6670"));
        textPaint.setTextSize((int) (textSize * 2.4));
        // Example: startAngle 30 and startAngleB 50 give "-20°". Without protocol 2 the text is
        // "--°".
        canvas.drawText((protocolType == 2 ? (startAngle - startAngleB) : "--") + "°", dipToPx(15), centerY + centerX + dipToPx(5), textPaint);
        textPaint.setColor(Color.parseColor("#80FFEF"));
        textPaint.setTextSize((int) (textSize * 2.4));
        // Example: startAngleB 50 and endAngle 80 give "-30°".
        canvas.drawText((protocolType == 2 ? (startAngleB - endAngle) : "--") + "°", width - textWidth - dipToPx(30), centerY + centerX + dipToPx(5), textPaint);
    }

    private void drawHandArc(Canvas canvas) {
        // Same oval as the main sector, filled in half-transparent red. With the first angle at 30
        // and the third at 50, the sector starts at 50 and sweeps -20 back to 30.
        verPaint.setColor(Color.parseColor("#FF2B2B"));
        verPaint.setAlpha(122);
        canvas.drawArc(new RectF(
                dipToPx(33), centerY - (centerX - dipToPx(33)),
                width - dipToPx(33), centerY + centerX - dipToPx(33)),
                startAngleB, drawAngleB, true, verPaint);
        // setColor also resets the alpha, so the hub and needle drawn afterwards are opaque again.
        verPaint.setColor(verColor);
    }

    private void drawZhiZhen(Canvas canvas) {
        // 绘制指针
        Path path = new Path();
        int len = dipToPx(2.5f);
        // With ang = 90 - endAngle, the tip below works out to (centerX + R·cos endAngle, centerY
        // + R·sin endAngle), the same convention as drawArc. For example, endAngle 90 gives ang 0
        // and a tip straight down at (centerX, centerY + R).
        int ang = 90 - endAngle; //通过x坐标系计算所得的角度
        // The two base points lie 2.5dp on each side of the center, perpendicular to the needle,
        // giving a thin triangle.
        path.moveTo(centerX - (float) (len * Math.cos(ang * Math.PI / 180)), centerY + (float) (len * Math.sin(ang * Math.PI / 180)));
        path.lineTo(centerX + (float) (len * Math.cos(ang * Math.PI / 180)), centerY - (float) (len * Math.sin(ang * Math.PI / 180)));
        // The tip radius centerX-30dp ends exactly at the inner end of the ticks.
        path.lineTo(centerX + (float) ((centerX - dipToPx(30)) * Math.sin(ang * Math.PI / 180)), centerY + (float) ((centerX - dipToPx(30)) * Math.cos(ang * Math.PI / 180)));
        path.close();
        verPaint.setColor(verColor);
        canvas.drawPath(path, verPaint);
    }

    private void drawRotateBitmap(Canvas c, Paint paint, Bitmap bit,
                                  float rotateDegree, float left, float top) {
        // The matrix shifts the bitmap left by half its width, rotates about the origin, then
        // shifts back and moves it to (left, top). This makes the rotation pivot on the bitmap's
        // top-center; at 0° the net effect is placing the top-left corner at (left, top).
        Matrix m = new Matrix();
        int offsetX = bit.getWidth() / 2;
        int offsetY = 0;
        float bit_x = 0;
        float bit_y = 0;
        bit_x -= offsetX;
        bit_y -= offsetY;
        m.postTranslate(bit_x, bit_y);
        m.postRotate(rotateDegree);
        bit_x = offsetX;
        bit_y = offsetY;
        bit_x += left;
        bit_y += top;
        m.postTranslate(bit_x, bit_y);
        c.drawBitmap(bit, m, paint);

    }

    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, then truncates: at density 2.75, 15dp gives 41.25 + 0.5, so
        // 41; -12dp gives -33 - 0.5, so -33.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //获取宽和高的尺寸大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //仅当宽度为精确值时记录宽高
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            height = heightSize;
        }

        // The bitmaps and the stored setting are reloaded on every measure pass, so the hand
        // choice follows the stored DeviceSetting as of the last layout.
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.hand1);
        leftbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.left_hand);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.hand2);
        String json = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        deviceSetting = new Gson().fromJson(json, DeviceSetting.class);
        if (deviceSetting != null) {
            hand = deviceSetting.hand;
        }
        bitmapWidth1 = bitmap1.getWidth();
        bitmapheight1 = bitmap1.getHeight();
        bitmapWidth2 = bitmap2.getWidth();
        bitmapheight2 = bitmap2.getHeight();
        // bitmapWidth is only used to center the hand image horizontally in onDraw.
        if (angleFlag == -1) {
            bitmapWidth = bitmapWidth1;
            bitmapheight = bitmapheight1;
        } else {
            bitmapWidth = bitmapWidth2;
            bitmapheight = bitmapheight2;
        }
        // Integer division: a width of 1081 gives centerX 540.
        centerX = width / 2; //圆心坐标X
        // The center sits 55dp from the top while the radii come from centerX, so the dial extends
        // down below this line.
        centerY = dipToPx(55);  //圆心坐标Y
        setMeasuredDimension(width, height);
    }

    /**
     * 存储数据的添加并重新绘制
     */
    public void setData(List<Float> f) {
        // Null and empty lists are dropped. The list itself is stored in the message and read
        // later on the worker thread.
        if (f != null && f.size() > 0) {
            Message message = new Message();
            message.obj = f;
            // If a sweep is still running, this message waits in the queue until the loop
            // finishes.
            workerHandler.sendMessage(message);
        }
    }

    /**
     * The view is not attached again once its screen removes it, so its worker thread ends here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quit drops messages that are still queued; a handleMessage call already running finishes
        // its loop first.
        handlerThread.quit();
    }


}
