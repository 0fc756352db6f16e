/*
 * Handles a click on an image hotspot by building an ImageElement from the owner's model and
 * showing it, then retrying once after freeing bitmap memory.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.mainfile.Reader;

/**
 * Opens the image popup and marks it shown only when show() reports success.
 */
class ImagePopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;
	private final HotspotInfo hotspotInfo;

	ImagePopupListener(HotspotButton owner, Context context,
			AbsoluteLayout base, ItemData item, HotspotInfo hotspotInfo) {
		this.owner = owner;
		this.context = context;
		this.base = base;
		this.item = item;
		this.hotspotInfo = hotspotInfo;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the owner's shared popupShown flag is set by any of its popup
		// listeners.
		if (!owner.popupShown) {
			ImageElement imageElement = new ImageElement(owner.model, owner);
			if (imageElement.show(context, base, item, hotspotInfo))
				owner.setPopupShown(true);

			// Low memory is checked after the first attempt: in a Reader, non-thumbnail bitmaps
			// other than the current page's are cleared and show() runs again on the same element,
			// so both attempts can run.
			if (BitmapManager.getInstance().isLowMemory()) {
				if (context instanceof Reader) {
					String currentPageName = ((Reader) context).currentPage
							.getViewport().getSrc();
					BitmapManager.getInstance().clearNonThumbsExcept(
							currentPageName);
					if (imageElement.show(context, base, item, hotspotInfo))
						owner.setPopupShown(true);
				}
			}
		}
	}
}
