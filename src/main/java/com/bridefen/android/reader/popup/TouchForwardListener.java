/*
 * Sends every touch on its view to the owner's panorama and always consumes it.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bridefen.android.reader.mainfile.Reader;

class TouchForwardListener implements View.OnTouchListener {
    final ImageLayoutItem owner;
    private final Context context;

    TouchForwardListener(ImageLayoutItem owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("abcde " + event.getAction());
        Reader reader = null;
        try {
            // In a Reader the pager and scroll layout are told not to intercept, so swipes reach
            // the panorama instead of turning pages; a NullPointerException here is swallowed and
            // forwarding still happens.
            if (context instanceof Reader) {
                reader = ((Reader) context);
            }
            if (reader != null) {
                reader.viewPager.requestDisallowInterceptTouchEvent(true);
                reader.scrollLayout.requestDisallowInterceptTouchEvent(true);
            }
        } catch (NullPointerException e) {

        }
        owner.panorama.onTouchEvent(event);
        return true;
    }
}
