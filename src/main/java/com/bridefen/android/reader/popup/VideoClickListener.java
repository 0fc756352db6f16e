/*
 * Closes a video pop-up when it is clicked. It stamps the element's end time, reports the element
 * as no longer shown, removes the VideoView from the layout and saves the read time.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.VideoView;

class VideoClickListener implements View.OnClickListener {

	final VideoElement element;

	private final AbsoluteLayout layout;
	private final VideoView view;

	VideoClickListener(VideoElement element,
            AbsoluteLayout layout,
            VideoView view) {
		this.element = element;
        this.layout = layout;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The end time is set before saveReadTime is called, so the saved read time includes it.
		element.endTime = System.currentTimeMillis();
		element.notifyStateChanged(false);
        layout.removeView(view);
        element.saveReadTime();

	}
}
