/*
 * Shows a VideoElement popup from the owner's model on click and then sets the owner's popupShown
 * flag whether or not show() succeeded; while the flag is set, further clicks on that owner's
 * popup hotspots do nothing.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

class VideoPopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;
	private final HotspotInfo hotspotInfo;

	VideoPopupListener(HotspotButton owner, Context context,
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
			VideoElement videoElement = new VideoElement(owner.model, owner);
			videoElement.show(context, base, item, hotspotInfo);
			owner.setPopupShown(true);
		}
	}
}
