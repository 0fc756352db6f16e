/*
 * Closes an animated image pop-up when it is clicked. It stamps the element's end time, reports
 * the element as no longer shown, stops the GifView animation, removes the view from the layout,
 * then saves the read time.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.gif.GifView;

class ImageClickListener implements View.OnClickListener {
	final ImageElement element;

	private final View view;
	private final AbsoluteLayout layout;

	ImageClickListener(ImageElement element, View view,
			AbsoluteLayout layout) {
		this.element = element;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		element.endTime = System.currentTimeMillis();
		element.notifyStateChanged(false);
		((GifView)view).setRunning(false);
		layout.removeView(view);
		element.saveReadTime();
	}
}
