/*
 * Closes a plain text pop-up when it is clicked. It stamps the element's end time, reports the
 * element as hidden, removes the scroll view and the text view from the layout, then saves the
 * read time.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class TextClickListener implements View.OnClickListener {
	final TextElement element;

	private final AbsoluteLayout layout;
	private final ScrollView scrollView;
	private final TextView textView;

	TextClickListener(TextElement element,
            AbsoluteLayout layout,
            ScrollView scrollView,
            TextView textView) {
		this.element = element;
        this.layout = layout;
		this.scrollView = scrollView;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// The end time is set before saveReadTime runs, so the saved read time has it.
		element.endTime = System.currentTimeMillis();
		element.notifyStateChanged(false);
        layout.removeView(scrollView);
        layout.removeView(textView);
        element.saveReadTime();
	}
}
