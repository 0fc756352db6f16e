/*
 * Button handler for a payment dialog whose click does nothing; it only keeps its
 * PaymentDialogListener.
 */
package com.bridefen.android.screen.phone.down;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {

	final PaymentDialogListener host;
	PayCancelListener(PaymentDialogListener host){
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
