package com.bridefen.android.screen.phone.home;

import android.content.DialogInterface;

/**
 * 关闭弹出框的监听器.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * @param a
     *            a
     */
    DismissDialogListener(final InfoActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only dismisses the dialog. Which button was pressed is not checked.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
