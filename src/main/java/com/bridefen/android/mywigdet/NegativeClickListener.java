/*
 * Click handler for the dialog's negative button. It forwards the click to DialogBuilder's
 * negativeListener, passing the dialog and BUTTON_NEGATIVE, and is attached only when that
 * listener is set.
 */
package com.bridefen.android.mywigdet;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	private final StyledDialog dialog;
	final DialogBuilder builder;

	NegativeClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
	

}
