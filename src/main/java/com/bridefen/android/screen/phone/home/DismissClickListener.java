/*
 * Click listener that closes the activity's popup window, the comment window, when its view is
 * tapped.
 */
package com.bridefen.android.screen.phone.home;

import android.view.View;

/**
 * 点击关闭当前评论窗口.
 */
class DismissClickListener implements View.OnClickListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * @param activity
     *            activity
     */
    DismissClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.popupWindow.dismiss();
    }

}
