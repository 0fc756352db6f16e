/*
 * Switches the popup from the page gallery to the chapter list. It removes every gallery view from
 * the layout and clears the flag, then adds the chapter list unless it is already shown.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.List;

class ChapterListListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final AbsoluteLayout layout;
	private final Context context;
	private final ItemData item;

	ChapterListListener(ControllerPopupWindow host, AbsoluteLayout layout, Context context, ItemData item) {
		this.host = host;
		this.layout = layout;
		this.context = context;
		this.item = item;
	}

	public void onClick(View v) {
		// The shown flags live on the host, so the gallery and chapter-list listeners read and
		// update the same state.
		if (host.galleryShown) {
			for (View view : (List<View>) host.views) {
				layout.removeView(view);
			}
			host.galleryShown = false;
		}
		if (!host.listShown) {
			host.addChapterList(context, item, layout);
		}
	}
}
