/*
 * Sets the highlighted entry's y value as the text of the layout's tvContent view each time the
 * chart calls refreshContent.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.melnotor.smarttrain.R;

import java.text.DecimalFormat;

/**
 * Marker of the radar chart: shows the rate of the selected class as "nn %".
 */
public class RadarMarkerView extends MarkerView {

    private final TextView tvContent;
    /**
     * Rounds to a whole number: 87.6 gives "88 %".
     */
    private final DecimalFormat format = new DecimalFormat("##0");

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(format.format(e.getY()) + " %");
        // Called after setText, since the base class measures and lays out the marker with its
        // current text.
        super.refreshContent(e, highlight);
    }
}
