/*
 * Shows the link popup, a WebElement built from the owner's model, on click unless the owner
 * already has a popup shown.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

class LinkPopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;
	private final HotspotInfo hotspotInfo;

	LinkPopupListener(HotspotButton owner, Context context,
			AbsoluteLayout base, ItemData item, HotspotInfo hotspotInfo) {
		this.owner = owner;
		this.context = context;
		this.base = base;
		this.item = item;
		this.hotspotInfo = hotspotInfo;
	}

	@Override
	public void onClick(View v) {
		if (!owner.popupShown) {
			WebElement webElement = new WebElement(owner.model, owner);
			webElement.show(context, base, item, hotspotInfo);
			// The flag is set whatever show() does, so further popup clicks on this hotspot are
			// ignored until setPopupShown(false).
			owner.setPopupShown(true);
		}
	}
}
