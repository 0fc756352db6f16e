/*
 * Click listener for the review popup's submit button. It closes the popup, checks that a user
 * with a username is set, and then checks that both a star rating and a text review were given. It
 * shows a toast naming whatever is missing, and starts a ReviewTask only when both are present.
 */
package com.bridefen.android.screen.phone.home;

import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 提交评论的监听器类.
 */
class ReviewSubmitListener implements View.OnClickListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * @param activity
     *            activity
     */
    ReviewSubmitListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // 判断评分和评论是否都已填写，并提交评论
        activity.popupWindow.dismiss();

        // With no current user at all, nothing more happens and no toast is shown; a user with an
        // empty username gets the not-logged-in toast.
        if (MyApplication.currentUser != null) {
            if (MyApplication.currentUser.getUsername() == null
                    || MyApplication.currentUser.getUsername().equals("")) {
                Toast.makeText(MyApplication.appContext,
                        MyApplication.appContext
                                .getString(R.string.toast_user_no_login),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Four cases are told apart: no rating and no text gives the star-and-review
                // toast, no rating with text gives the star toast, a rating without text gives the
                // review toast, and both present submit.
                if (activity.popupRatingBar.getRating() == 0
                        && ""
                                .equals(activity.popupComment.getText()
                                        .toString().trim())) {
                    Toast.makeText(MyApplication.appContext,
                            MyApplication.appContext
                                    .getString(R.string.toast_write_star_review),
                            Toast.LENGTH_SHORT).show();
                } else if (activity.popupRatingBar.getRating() == 0
                        && !""
                                .equals(activity.popupComment.getText()
                                        .toString().trim())) {
                    Toast.makeText(MyApplication.appContext,
                            MyApplication.appContext
                                    .getString(R.string.toast_write_star),
                            Toast.LENGTH_SHORT).show();
                } else if (activity.popupRatingBar.getRating() != 0
                        && ""
                                .equals(activity.popupComment.getText()
                                        .toString().trim())) {
                    Toast.makeText(MyApplication.appContext,
                            MyApplication.appContext
                                    .getString(R.string.toast_write_review),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The task reads the rating and text from the popup's widgets on its
                    // background thread, not from values captured here.
                    new ReviewTask(activity).execute(new String[0]);
                }
            }
        }
    }

}
