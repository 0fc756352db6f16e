/*
 * Confirm-button handler for the payment dialog. It copies the type and fee of the chosen purchase
 * record onto host.holder, then starts a PayTask with that holder, which reads those values when
 * it sends the payment.
 */
package com.bridefen.android.screen.phone.down;

import android.content.DialogInterface;

import com.bridefen.android.models.PurchaseList;
import com.bridefen.android.models.PurchaseRecord;

class PayConfirmListener implements DialogInterface.OnClickListener{
	
	
    private final PurchaseList items;
	final PaymentDialogListener host;
	PayConfirmListener(PaymentDialogListener host,PurchaseList items){
		this.host = host;
		this.items = items;
	}
	
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		host.holder.paymentMethod ="";
		// Only the record at paymentIndex is copied. If that index is outside 0 to count-1,
		// nothing matches and payText and price keep their earlier values.
		for (int j = 0; j < items.getCount(); j++) {
			if(j==host.holder.paymentIndex){
				host.holder.payText = ((PurchaseRecord) items.getPurchases().get(j)).getType();
				Float f = ((PurchaseRecord) items.getPurchases().get(j)).getFee();
				host.holder.price = f;
			}
		}
		// The Void[] array lets PayTask cast its params back to Void[].
		new PayTask(host.holder).execute(new Void[]{null});
	}
}
