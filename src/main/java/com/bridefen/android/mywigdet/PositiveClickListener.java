/*
 * Click handler for the dialog's positive button. It forwards the click to DialogBuilder's
 * positiveListener, passing the dialog and BUTTON_POSITIVE, and is attached only when that
 * listener is set.
 */
package com.bridefen.android.mywigdet;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

	private final StyledDialog dialog;
	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
	

}
