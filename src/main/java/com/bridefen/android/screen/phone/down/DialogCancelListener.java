/*
 * Cancel-button handler. It sets the host Activity's result to 0, which is
 * Activity.RESULT_CANCELED, and forces the dialog closed by writing its superclass's mShowing
 * field through reflection before calling dismiss().
 */
package com.bridefen.android.screen.phone.down;

import android.app.Activity;
import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final PurchaseHelper host;
	
	DialogCancelListener(PurchaseHelper host){
		this.host =host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		((Activity) host.context).setResult(0);
		try {
			Field field= dialog.getClass().getSuperclass()
			.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 标记为正在显示，使 dismiss() 能关闭对话框
			field.set(dialog, true);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
