/*
 * Button listener for a dialog that dismisses the dialog whichever button was clicked, and does
 * nothing when the dialog passed in is null.
 */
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
     * @param activity
     *            activity
     */
    DismissDialogListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
