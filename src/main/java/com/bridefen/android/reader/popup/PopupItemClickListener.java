/*
 * Handles a chapter-list click: dismisses the popup, then jumps to the name of the NameValue at
 * the clicked position. Rows show each value in subItems order, so position indexes subItems
 * directly.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.AdapterView;

import com.bridefen.android.reader.model.NameValue;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	private final ItemData config;
	final ControllerPopupWindow popup;

	PopupItemClickListener(ControllerPopupWindow popup,ItemData config) {
		this.popup=popup;
		this.config = config;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (null != popup.popup && popup.popup.isShowing()) {
			popup.popup.dismiss();
		}
		popup.reader.jumpToPage(((NameValue) config.getSubItems().get(position)).getName());
	}
}
