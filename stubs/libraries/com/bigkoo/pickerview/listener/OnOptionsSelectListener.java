// Stand-in for Android-PickerView 4.x (no registry serves it): the picker's answer: the chosen
// option's index (the app's pickers have one column, so options2 and options3 are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
