/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the list entry at
 * a position to the container and returns that same view as the page key. isViewFromObject then
 * matches views to keys by identity, and destroyItem detaches the view and empties its inner
 * layout.
 */
package com.bridefen.android.reader.mainfile;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.List;

public class ReaderPagerAdapter extends PagerAdapter
{

	 /**
	  * Entries must be ScrollLayout views whose first child is an AbsoluteLayout, because
	  * destroyItem casts them that way.
	  */
	 List pages;

	/**
	 * 构造方法，参数是页卡
	 */
	public ReaderPagerAdapter(List pages)
	{
		this.pages = pages;

	}

	/**
	 * 销毁position位置的界面
	 */
	
	public void destroyItem(View container,
	        int position,
	        Object object)
	{

		((ViewPager) container).removeView((View) pages.get(position));
		((AbsoluteLayout)((ScrollLayout)pages.get(position)).getChildAt(0)).removeAllViews();
		// At this point the page view is detached and its inner AbsoluteLayout has no children;
		// instantiateItem re-adds the same view object as it is.
		Log.v("MyPagerAdapter", "xiao shi");
	}

	public Object instantiateItem(View container,
	        int position)
	{

		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public int getCount()
	{

		// A null list counts as zero pages.
		return pages != null ? pages.size():0;
	}

	@Override
	public boolean isViewFromObject(View contentView,
	        Object contentObj)
	{


		return contentView == contentObj;
	}

	@Override
	public void restoreState(Parcelable state,
	        ClassLoader arg1)
	{


	}

	@Override
	public Parcelable saveState()
	{


		// No state is saved, so restoreState receives nothing to restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0)
	{


	}

	@Override
	public void finishUpdate(View arg0)
	{


	}

}
