// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// a y axis: its range, label count (labels drawn from min to max) and limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }

    private final List<LimitLine> limitLines = new ArrayList<>();
    private int labelCount = 6;

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /** The labels are always spread evenly from min to max here, forced or not. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    // Not drawn by the stand-in, so not kept.
    public void setDrawTopYLabelEntry(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setZeroLineColor(int color) {
    }
}
