// Stand-in for MPAndroidChart 3.1 (no registry serves it; a renderer, so a plain stand-in):
// told when a tap selects an entry or nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
