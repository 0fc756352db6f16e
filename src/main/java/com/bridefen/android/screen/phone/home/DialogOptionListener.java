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
     * @param a
     *            a
     * @param d
     *            d
     * @param l
     *            l
     */
    public DialogOptionListener(final InfoActivity a, final Dialog d,
            final int l) {
        this.activity = a;
        this.dialog = d;
        this.option = l;
    }

    @Override
    public void onClick(final View view) {
        // The dialog closes first. An option matching neither activity type does nothing more.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (option == activity.directDownloadType) {
            activity.startDownload();
        } else if (option == activity.loginType) {
            activity.showLoginDialog();
        }
    }

}
