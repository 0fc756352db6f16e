/*
 * Click handler that opens a text popup for a hotspot item, passing the owner's model with the
 * context, base layout and item captured when the hotspot was built.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

class ShowTextPopupListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final AbsoluteLayout base;

	ShowTextPopupListener(HotspotButton owner, Context context,
			AbsoluteLayout base, ItemData item) {
		this.owner = owner;
		this.context = context;
		this.base = base;
		this.item = item;
	}

	/**
	 * The click only constructs a TextPopup. Any visible effect comes from that constructor.
	 */
	@Override
	public void onClick(View v) {
		new TextPopup(context, base, item, owner.model);
	}
}
