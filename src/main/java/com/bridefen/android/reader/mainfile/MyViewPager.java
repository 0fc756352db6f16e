/*
 * ViewPager whose swiping can be switched off with setPagingEnabled. Paging starts enabled. While
 * disabled, both touch hooks return false, so the pager neither consumes nor intercepts touches
 * and cannot be dragged between pages.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean pagingEnabled = true; 

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context , AttributeSet attr ) {
        super(context , attr );
    }

    public void setPagingEnabled( boolean enabled) {
        this.pagingEnabled = enabled;
    }  
    
    private static String logTag = "MyViewPage";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This logs the flag at verbose level on every touch event the pager receives.
        Log.v(logTag,"MyView Pager : " + pagingEnabled);
        // When disabled, returning false reports the event as unhandled, so no drag or fling
        // starts.
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled, no drag is started either, so the page's own views keep the touches.
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }
}
