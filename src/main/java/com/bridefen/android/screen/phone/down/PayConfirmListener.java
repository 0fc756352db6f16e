package com.bridefen.android.screen.phone.down;

import android.content.DialogInterface;

import com.bridefen.android.models.PaymentOption;
import com.bridefen.android.models.PaymentOptionList;

class PayConfirmListener implements DialogInterface.OnClickListener{
	
	
    private final PaymentOptionList items;
	final PaymentMethodSelectedListener host;
	/**
	 * host.holder is the object PayTask pays with; the option list must be in the same order as
	 * the choices shown, since paymentIndex indexes both.
	 */
	PayConfirmListener(PaymentMethodSelectedListener host,PaymentOptionList items){
		this.host = host;
		this.items = items;
	}
	
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The chosen label is cleared before paying. If paymentIndex is outside the list, payText
		// and price keep their earlier values.
		host.holder.paymentMethod ="";
		for (int j = 0; j < items.getCount(); j++) {
			if(j==host.holder.paymentIndex){
				host.holder.payText = ((PaymentOption) items.getPurchases().get(j)).getType();
				Float f = ((PaymentOption) items.getPurchases().get(j)).getFee();
				host.holder.price = f;
			}
		}
		new PayTask(host.holder).execute(new Void[]{null});
	}
}
