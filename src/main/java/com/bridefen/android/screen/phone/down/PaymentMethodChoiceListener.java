/*
 * Stores the label and index of the tapped payment choice on the PurchaseHelper.
 * PayConfirmListener matches that index against purchase records.
 */
package com.bridefen.android.screen.phone.down;

import android.content.DialogInterface;

class PaymentMethodChoiceListener implements DialogInterface.OnClickListener{
	private final CharSequence[] items;
	final PurchaseHelper host;
	PaymentMethodChoiceListener(PurchaseHelper host,CharSequence[] items) {
		this.host  =host;
		this.items =items;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// i must be a valid index into items.
		host.paymentMethod = items[i].toString();
		host.paymentIndex =i;
	}
}
