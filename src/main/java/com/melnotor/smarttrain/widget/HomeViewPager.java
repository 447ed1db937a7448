/*
 * A pager that ignores touch swiping and switches pages without animation. Every setCurrentItem
 * call is turned into a smooth scroll, and the pager's private Scroller is replaced through
 * reflection with one whose startScroll always passes a duration of 0.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.lang.reflect.Field;

public class HomeViewPager extends QMUIViewPager
{
	public HomeViewPager(Context context)
	{
		this(context, null);
	}
	
	public HomeViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setViewPagerScroller();
		setSwipeable(false);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		// smoothScroll is ignored so that every page change goes through the replaced Scroller.
		super.setCurrentItem(item, true);
	}
	
	public void setViewPagerScroller()
	{
		// Keeps the pager's own interpolator. If either field is missing or inaccessible, the
		// exception is swallowed and the default Scroller stays in place.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);
			mScroller.set(this, new Scroll(getContext(), (Interpolator) sInterpolator.get(null)));
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	public class Scroll extends Scroller
	{
		public Scroll(Context context)
		{
			super(context);
		}
		
		public Scroll(Context context, Interpolator interpolator)
		{
			super(context, interpolator);
		}
		
		public Scroll(Context context, Interpolator interpolator, boolean flywheel)
		{
			super(context, interpolator, flywheel);
		}
		
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration)
		{
			// Duration 0 makes the scroll jump straight to its target.
			super.startScroll(startX, startY, dx, dy, 0);
		}
	}
	
}
