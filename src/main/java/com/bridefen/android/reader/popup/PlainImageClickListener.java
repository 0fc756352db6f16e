/*
 * Closes a still image pop-up when it is clicked. It stamps the element's end time, reports the
 * element as no longer shown, removes the image view from the layout and saves the read time.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AbsoluteLayout;

class PlainImageClickListener implements View.OnClickListener {
	final ImageElement element;

	private final AbsoluteLayout layout;
	private final View view;

	PlainImageClickListener(ImageElement element,
			AbsoluteLayout layout, View view) {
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
