/*
 * Forwards a click on its view to the base layout by calling performClick() on it, so the base's
 * own click handling runs instead.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AbsoluteLayout;

class ClickPerformListener implements View.OnClickListener {
	final ImageLayoutItem owner;
	private final AbsoluteLayout base;

	ClickPerformListener(ImageLayoutItem owner, AbsoluteLayout base) {
		this.owner = owner;
		this.base = base;
	}

	@Override
	public void onClick(View v) {
		base.performClick();
	}
}
