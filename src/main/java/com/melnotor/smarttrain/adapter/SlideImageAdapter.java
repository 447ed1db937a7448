/*
 * Pages a ViewPager through a fixed list of ready-made ImageViews. Each page's key object is the
 * ImageView itself, added to the container on instantiate and removed on destroy, which is why
 * isViewFromObject compares by identity.
 */
package com.melnotor.smarttrain.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SlideImageAdapter extends PagerAdapter {
    private List<ImageView> mImageViews;

    public SlideImageAdapter(List<ImageView> imageViewList) {
        this.mImageViews = imageViewList;
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is needed because a view can have only one parent; adding it again later while
        // still attached would throw.
        container.removeView(mImageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageViews.get(position));
        return mImageViews.get(position);
    }


}
