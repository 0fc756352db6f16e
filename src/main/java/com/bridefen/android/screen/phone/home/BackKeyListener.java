/*
 * Listens for keys on a view and, when the back key is released, closes the activity's popup
 * window if it is showing. It consumes that event; every other key or action is left to the view.
 */
package com.bridefen.android.screen.phone.home;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按了返回键的时候关闭评论.
 */
class BackKeyListener implements View.OnKeyListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * @param activity
     *            activity
     */
    BackKeyListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode,
            final KeyEvent event) {
        // The back key's ACTION_DOWN falls to the else branch and returns false, so only its
        // ACTION_UP is consumed, even when no popup is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        } else {
            return false;
        }
        return true;
    }

}
