package com.bridefen.android.reader.popup;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * Tap handler for HTML text pop-ups. It ends the read-time interval, removes the WebView and saves
 * the time.
 */
class HtmlClickListener implements View.OnClickListener {
	final TextElement element;

	private final AbsoluteLayout layout;
	private final WebView view;

	HtmlClickListener(TextElement element,
            AbsoluteLayout layout,
            WebView view) {
		this.element = element;
        this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		element.endTime = System.currentTimeMillis();
		element.notifyStateChanged(false);
        layout.removeView(view);
        element.saveReadTime();
	}
}
