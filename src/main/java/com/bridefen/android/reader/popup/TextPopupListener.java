/*
 * Shows a TextElement popup built from the owner's model and the hotspot info when the owner's
 * hotspot is clicked.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

class TextPopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;
	private final HotspotInfo hotspotInfo;

	TextPopupListener(HotspotButton owner, Context context,
			AbsoluteLayout base, ItemData item, HotspotInfo hotspotInfo) {
		this.owner = owner;
		this.context = context;
		this.base = base;
		this.item = item;
		this.hotspotInfo = hotspotInfo;
	}

	@Override
	public void onClick(View v) {
		// The flag is shared by all popup listeners of the same HotspotButton, so a popup opened
		// by any of them blocks this one too.
		if (!owner.popupShown) {
			TextElement textElement = new TextElement(owner.model, owner);
			textElement.show(context, base, item, hotspotInfo);
			// Set right after show(), so the owner ignores further popup clicks until the
			// popup is closed.
			owner.setPopupShown(true);
		}
	}
}
