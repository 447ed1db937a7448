// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// an axis: its range (set, or taken from the data), whether it draws labels, and how.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private Float axisMinimum;
    private Float axisMaximum;
    private boolean drawLabels = true;
    private ValueFormatter valueFormatter = new ValueFormatter();

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void resetAxisMinimum() {
        axisMinimum = null;
    }

    public void resetAxisMaximum() {
        axisMaximum = null;
    }

    /** The set minimum, or {@code fromData} when none is set. */
    public float getAxisMinimum(float fromData) {
        return axisMinimum == null ? fromData : axisMinimum;
    }

    /** The set maximum, or {@code fromData} when none is set. */
    public float getAxisMaximum(float fromData) {
        return axisMaximum == null ? fromData : axisMaximum;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    // The stand-in draws no axis or grid lines, so their settings are not kept.
    public void setAxisLineColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
