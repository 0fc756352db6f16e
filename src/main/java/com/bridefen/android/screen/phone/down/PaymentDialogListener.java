/*
 * Accepts the chosen method from the payment method list and opens a second, non-cancelable dialog
 * asking the user to confirm paying with it, passing the purchase list on to PayConfirmListener.
 */
package com.bridefen.android.screen.phone.down;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bridefen.android.models.PurchaseList;
import com.bridefen.android.screen.phone.launch.R;

import java.lang.reflect.Field;

class PaymentDialogListener implements DialogInterface.OnClickListener {
  final PurchaseHelper holder;

  PaymentDialogListener(PurchaseHelper holder, CharSequence[] methods, PurchaseList paymentInfo) {
    this.holder = holder;
    this.methods = methods;
    this.paymentInfo = paymentInfo;
  }

  private final CharSequence[] methods;
  private final PurchaseList paymentInfo;

  public void onClick(DialogInterface dialogInterface, int paramInt) {
    ((Activity) holder.context).setResult(-1);
    // With no choice made, the first listed method is used, which matches the list's preselected
    // index 0.
    if ((holder.paymentMethod == null) || (holder.paymentMethod.equals(""))) {
      holder.paymentMethod = methods[0].toString();
      holder.paymentIndex = 0;
    }

    String methodText = "";
    try {
      // Sets the private mShowing field, looked up on the dialog's superclass, to true before
      // dismissing. If the field is missing, the exception is swallowed, methodText stays empty
      // and paymentMethod is not cleared.
      Field localField = dialogInterface.getClass().getSuperclass()
          .getDeclaredField("mShowing");
      localField.setAccessible(true);
      localField.set(dialogInterface, Boolean.valueOf(true));
      dialogInterface.dismiss();
      methodText = holder.paymentMethod;
      holder.paymentMethod = "";
    } catch (Exception localException) {
    }
    // 确认：显示付款确认对话框
    AlertDialog.Builder buyConfirmButton = new AlertDialog.Builder(this.holder.context).setMessage(this.holder.context.getString(R.string.payment_method) + methodText);
    buyConfirmButton.setCancelable(false);
    buyConfirmButton.setPositiveButton(R.string.payment, new PayConfirmListener(this, paymentInfo));
    buyConfirmButton.setNegativeButton(R.string.cancel, new PayCancelListener(this));
    buyConfirmButton.show();
  }

}
