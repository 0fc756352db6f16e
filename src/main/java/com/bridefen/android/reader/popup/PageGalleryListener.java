package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

class PageGalleryListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final AbsoluteLayout layout;
	private final Context context;
	private final ItemData item;

	PageGalleryListener(ControllerPopupWindow host, AbsoluteLayout layout, Context context, ItemData item) {
		this.host = host;
		this.layout = layout;
		this.context = context;
		this.item = item;
	}

	/**
	 * Inverse of ChapterListListener: drops the chapter list first, then adds the page gallery
	 * unless it is already shown.
	 */
	public void onClick(View v) {
		if (host.listShown) {
			layout.removeView(host.chapterList);
			host.listShown = false;
		}
		if (!host.galleryShown) {
			host.addPageGallery(context, item, layout);
		}
	}
}
