// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// the values of one radar polygon, its line colour and its fill.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> {
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /** The fill colour with the fill alpha. */
    public int getFillColorWithAlpha() {
        return (fillAlpha << 24) | (fillColor & 0xFFFFFF);
    }

    // The stand-in marks a selected value with the chart's marker alone, so the highlight
    // circle's settings are not kept.
    public void setDrawHighlightCircleEnabled(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setHighlightCircleFillColor(int color) {
    }

    public void setHighlightCircleInnerRadius(float radius) {
    }

    public void setHighlightCircleOuterRadius(float radius) {
    }

    public void setHighlightCircleStrokeAlpha(int alpha) {
    }
}
