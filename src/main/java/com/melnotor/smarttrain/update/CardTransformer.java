/*
 * Registers as a ViewPager page transformer but leaves every page untouched at each scroll
 * position.
 */
package com.melnotor.smarttrain.update;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
    }
}
