package com.bridefen.android.reader.popup;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * Tap handler for WebElement. It ends the read-time interval, removes the WebView and saves the
 * time.
 */
class WebClickListener implements View.OnClickListener {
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
}
