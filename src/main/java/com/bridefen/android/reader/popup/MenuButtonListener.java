/*
 * Jumps the owner's Reader to the page named by the clicked button's tag as a string; with no
 * Reader recorded, clicks do nothing.
 */
package com.bridefen.android.reader.popup;

import android.view.View;
import android.widget.Button;

class MenuButtonListener implements View.OnClickListener {
	final MenuButtonsBuilder owner;
	private final Button button;

	MenuButtonListener(MenuButtonsBuilder owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (owner.reader != null) {
			owner.reader.jumpToPage("" + button.getTag());
		}
	}
}
