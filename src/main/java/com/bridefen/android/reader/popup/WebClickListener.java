package com.bridefen.android.reader.popup;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * Tap handler for WebElement. It ends the read-time interval, removes the WebView and saves the
 * time.
 */
class WebClickListener implements View.OnClickListener, View.OnTouchListener {
	final WebElement element;

	private final AbsoluteLayout layout;
	private final WebView view;

	WebClickListener(WebElement element,
            AbsoluteLayout layout,
            WebView view) {
		this.element = element;
        this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// endTime has to be set before saveReadTime.
		element.endTime = System.currentTimeMillis();
		element.notifyStateChanged(false);
        layout.removeView(view);
        element.saveReadTime();
	}

	/**
	 * A WebView keeps its touches and never calls its click listener, so a short tap (under
	 * 200 ms, as for page images) is passed on as the click. The touch itself goes on to the page.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 200) {
			onClick(v);
		}
		return false;
	}
}
