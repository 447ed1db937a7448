// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// keeps its bars and axes and draws the bars as rectangles, the left axis' labels and its limit
// lines. The x range comes from the x axis (else the bars); at most setVisibleXRangeMaximum
// units show, and the touch matrix zooms further. A drag scrolls, a tap selects a bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private final YAxis axisLeft = new YAxis();
    /**
     * Kept only so callers can configure it: this stub never draws a right axis, which the library
     * shows by default.
     */
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private final RectF content = new RectF();
    private float xMin;
    private float yMin;
    private float yMax;
    /** Pixels per x unit, and the scroll in pixels (0 or less). */
    private float unit;
    private float scroll;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return data;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Puts the bars of each data set side by side in groups from fromX on: group i starts at
     * fromX + i * (sets * (barWidth + barSpace) + groupSpace).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<IBarDataSet> sets = data.getDataSets();
        float barWidth = data.getBarWidth();
        float groupWidth = sets.size() * (barWidth + barSpace) + groupSpace;
        int groups = 0;
        for (IBarDataSet set : sets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f + barSpace / 2f + barWidth / 2f;
            for (IBarDataSet set : sets) {
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += barWidth + barSpace;
            }
        }
        invalidate();
    }

    /**
     * The axis argument is ignored, so every value is placed on the left axis' scale.
     */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        computeScale();
        return new MPPointD(pixelX(x), pixelY(y));
    }

    // Settings of the real chart's gestures and extras that the stand-in has no use for.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setExtraTopOffset(float offset) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    /** Works out the ranges, the content area, the x scale and the scroll (kept in bounds). */
    private void computeScale() {
        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMin = 0f;
        float dataYMax = 0f;
        // Each bar's half width always widens the x range, which the library does only after
        // setFitBars(true); this stub ignores that call.
        float half = data == null ? 0f : data.getBarWidth() / 2f;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    dataXMin = Math.min(dataXMin, e.getX() - half);
                    dataXMax = Math.max(dataXMax, e.getX() + half);
                    dataYMin = Math.min(dataYMin, e.getY());
                    dataYMax = Math.max(dataYMax, e.getY());
                }
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = 0f;
            dataXMax = 1f;
        }
        xMin = xAxis.getAxisMinimum(dataXMin);
        float xRange = Math.max(xAxis.getAxisMaximum(dataXMax) - xMin, 1e-3f);
        yMin = axisLeft.getAxisMinimum(dataYMin);
        yMax = axisLeft.getAxisMaximum(dataYMax);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float labels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 40 * density : 4 * density;
        content.set(labels, 8 * density, getWidth() - 4 * density, getHeight() - 8 * density);

        float[] m = new float[9];
        Matrix touch = viewPortHandler.getMatrixTouch();
        touch.getValues(m);
        float zoom = Math.max(1f, Math.max(m[Matrix.MSCALE_X], xRange / visibleXRangeMaximum));
        unit = content.width() / xRange * zoom;
        scroll = Math.max(Math.min(m[Matrix.MTRANS_X], 0f), Math.min(0f, content.width() - xRange * unit));
        m[Matrix.MTRANS_X] = scroll;
        touch.setValues(m);
    }

    private float pixelX(float x) {
        return content.left + scroll + (x - xMin) * unit;
    }

    private float pixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDrag(float dx) {
        viewPortHandler.getMatrixTouch().postTranslate(dx, 0f);
        invalidate();
    }

    /**
     * A tap selects a bar only inside its x span, and otherwise selects nothing; the library
     * selects the bar closest to the tap.
     */
    @Override
    protected void selectAt(float x, float y) {
        if (data != null) {
            computeScale();
            float half = data.getBarWidth() / 2f;
            List<IBarDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (int j = 0; j < sets.get(i).getEntryCount(); j++) {
                    BarEntry e = sets.get(i).getEntryForIndex(j);
                    if (x >= pixelX(e.getX() - half) && x <= pixelX(e.getX() + half)) {
                        select(e, new Highlight(e.getX(), e.getY(), pixelX(e.getX()), pixelY(e.getY()), i));
                        return;
                    }
                }
            }
        }
        select(null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws no x axis, grid lines, value labels, legend or description, all of which
        // the library draws by default.
        computeScale();
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * density);
            // Labels sit at count + 1 even steps from yMin to yMax, where the library rounds the
            // interval to a tidy number.
            int count = Math.max(axisLeft.getLabelCount(), 1);
            for (int k = 0; k <= count; k++) {
                float value = yMin + (yMax - yMin) * k / count;
                String label = axisLeft.getValueFormatter().getFormattedValue(value);
                canvas.drawText(label, 2 * density, pixelY(value) + paint.getTextSize() / 3f, paint);
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            canvas.drawLine(content.left, pixelY(line.getLimit()), content.right, pixelY(line.getLimit()), paint);
        }
        if (data == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(content);
        float half = data.getBarWidth() / 2f;
        float base = Math.min(Math.max(0f, yMin), yMax);
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                drawBar(canvas, e.getX() - half, e.getX() + half, base, base + (e.getY() - base) * phase);
            }
        }
        // A translucent white bar marks the selection at its full height, ignoring phase; the
        // library uses the data set's highlight colour and alpha.
        if (highlighted != null) {
            paint.setColor(0x66FFFFFF);
            drawBar(canvas, highlighted.getX() - half, highlighted.getX() + half, base, highlighted.getY());
        }
        canvas.restore();
    }

    private void drawBar(Canvas canvas, float left, float right, float from, float to) {
        float top = pixelY(Math.max(from, to));
        float bottom = pixelY(Math.min(from, to));
        canvas.drawRect(pixelX(left), top, pixelX(right), bottom, paint);
    }
}
