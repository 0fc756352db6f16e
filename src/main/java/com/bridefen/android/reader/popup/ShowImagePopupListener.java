/*
 * On each click constructs an ImagePopup for the item and the owner's model, with no popupShown
 * check. If BitmapManager then reports low memory and the context is a Reader, non-thumbnail
 * bitmaps other than the current page's are cleared and a second ImagePopup is constructed.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.mainfile.Reader;

class ShowImagePopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;

	ShowImagePopupListener(HotspotButton owner, Context context,
			AbsoluteLayout base, ItemData item) {
		this.owner = owner;
		this.context = context;
		this.base = base;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		new ImagePopup(context, base, item, owner.model);
		if (BitmapManager.getInstance().isLowMemory()) {
			if (context instanceof Reader) {
				String currentPageName = ((Reader) context).currentPage
						.getViewport().getSrc();
				BitmapManager.getInstance().clearNonThumbsExcept(
						currentPageName);
				new ImagePopup(context, base, item, owner.model);
			}
		}
	}
}
