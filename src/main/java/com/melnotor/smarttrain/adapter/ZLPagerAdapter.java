package com.melnotor.smarttrain.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments (MainActivity's tabs). It keeps FragmentPagerAdapter's older behaviour:
 * the page shown gets setUserVisibleHint(true), which SettingFragment refreshes on.
 */
public class ZLPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ZLPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
