/*
 * Click listener for an option button in a dialog. It dismisses the dialog, then starts a direct
 * download or opens the login dialog according to the option it was created with.
 */
package com.bridefen.android.screen.phone.home;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框并执行所选操作的监听器.
 * 
 */
class DialogOptionListener implements View.OnClickListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * Dialog对象.
     */
    Dialog dialog;

    /**
     * option.
     */
    int option;

    /**
     * @param activity
     *            activity
     * @param dialog
     *            dialog
     * @param option
     *            option
     */
    public DialogOptionListener(final InfoActivity activity, final Dialog dialog,
            final int option) {
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public void onClick(final View view) {
        // The dialog is closed first, so the next step can open a new dialog without the old one
        // still on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The option is compared with the activity's directDownloadType and loginType; any other
        // value only closes the dialog.
        if (option == activity.directDownloadType) {
            activity.startDownload();
        } else if (option == activity.loginType) {
            activity.showLoginDialog();
        }
    }

}
