// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// keeps its polygons and draws the web (spokes and rings) and each data set as a polygon,
// filled if asked, scaled by the y axis' range. A tap selects the nearest spoke's value and
// shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private MarkerView marker;
    private float webLineWidth = 1.5f;
    private float webLineWidthInner = 0.75f;
    private int webColor = Color.GRAY;
    private int webColorInner = Color.GRAY;
    private int webAlpha = 150;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    /** The stand-in never rotates the chart. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The number of spokes: the most values in a data set. */
    private int spokes() {
        int count = 0;
        if (data != null) {
            for (RadarDataSet set : data.getDataSets()) {
                count = Math.max(count, set.getEntryCount());
            }
        }
        return count;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    /** Distance from the centre of a value, on the y axis' scale. */
    private float distance(float value) {
        float max = 0f;
        for (RadarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        float min = yAxis.getAxisMinimum(0f);
        max = yAxis.getAxisMaximum(max);
        return max <= min ? 0f : (value - min) / (max - min) * radius();
    }

    private float pointX(int spoke, int spokes, float distance) {
        return getWidth() / 2f + distance * (float) Math.sin(2 * Math.PI * spoke / spokes);
    }

    private float pointY(int spoke, int spokes, float distance) {
        return getHeight() / 2f - distance * (float) Math.cos(2 * Math.PI * spoke / spokes);
    }

    @Override
    protected void selectAt(float x, float y) {
        int spokes = spokes();
        float dx = x - getWidth() / 2f;
        float dy = getHeight() / 2f - y;
        if (spokes == 0 || Math.hypot(dx, dy) > radius()) {
            select(null, null);
            return;
        }
        double angle = (Math.atan2(dx, dy) + 2 * Math.PI) % (2 * Math.PI);
        int spoke = (int) Math.round(angle / (2 * Math.PI / spokes)) % spokes;
        // Reads the value from the first data set only; the library picks, at that spoke, the data
        // set whose value lies nearest the tap.
        RadarDataSet set = data.getDataSets().get(0);
        if (spoke >= set.getEntryCount()) {
            select(null, null);
            return;
        }
        RadarEntry e = set.getEntryForIndex(spoke);
        float d = distance(e.getY());
        Highlight h = new Highlight(spoke, e.getY(), pointX(spoke, spokes, d), pointY(spoke, spokes, d), 0);
        if (marker != null) {
            marker.refreshContent(e, h);
        }
        select(e, h);
    }

    /**
     * No spoke labels, value text, legend or description are drawn, unlike the library's defaults.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int spokes = spokes();
        if (spokes == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor((webAlpha << 24) | (webColor & 0xFFFFFF));
        paint.setStrokeWidth(webLineWidth * density);
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, pointX(i, spokes, radius()), pointY(i, spokes, radius()), paint);
        }
        paint.setColor((webAlpha << 24) | (webColorInner & 0xFFFFFF));
        paint.setStrokeWidth(webLineWidthInner * density);
        int rings = Math.max(yAxis.getLabelCount(), 1);
        for (int k = 1; k <= rings; k++) {
            canvas.drawPath(polygon(spokes, null, radius() * k / rings), paint);
        }
        for (RadarDataSet set : data.getDataSets()) {
            Path path = polygon(spokes, set, 0f);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColorWithAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        if (highlighted != null && marker != null) {
            marker.draw(canvas, highlighted.getXPx(), highlighted.getYPx());
        }
    }

    /** The polygon through a data set's values, or a ring at the given distance. */
    private Path polygon(int spokes, RadarDataSet set, float ring) {
        Path path = new Path();
        int points = set == null ? spokes : set.getEntryCount();
        for (int i = 0; i < points; i++) {
            float d = set == null ? ring : distance(set.getEntryForIndex(i).getY()) * phase;
            if (i == 0) {
                path.moveTo(pointX(i, spokes, d), pointY(i, spokes, d));
            } else {
                path.lineTo(pointX(i, spokes, d), pointY(i, spokes, d));
            }
        }
        path.close();
        return path;
    }
}
