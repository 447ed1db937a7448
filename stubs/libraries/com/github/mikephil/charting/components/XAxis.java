// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// the x axis; the stand-in uses its range and draws no x labels, so the rest is not kept.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }
}
