/*
 * Background task that submits a star rating and text review for the shown book, then reloads 100
 * comments starting at 0 into the activity. It shows a progress dialog over the activity's parent
 * while running. On success it calls onCommentSubmitted; on failure it shows an error toast with
 * the result code.
 */
package com.bridefen.android.screen.phone.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;

/**
 * 评论的异步任务.
 */
class ReviewTask extends AsyncTask {
    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * for progress.
     */
    ProgressDialog progressDialog = null;

    /**
     * @param activity
     *            activity
     */
    ReviewTask(final InfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return submitReview((String[]) params);
    }

    /**
     * 提交评论.
     * 
     * @param params
     *            params
     * @return 错误码
     */
    protected Integer submitReview(final String... params) {
        // -1 remains the result when the submission returns no score or a ClientException has
        // another message.
        int code = -1;

        NetworkUtil util = NetworkUtil.getInstance(MyApplication.appContext);

        try {
            // The rating is rounded up to a whole star count, so 3.5 becomes 4 and 4.0 stays 4.
            activity.score = util.submitComment(activity.book.getBookId(),
                    Integer.valueOf((int) Math.ceil(activity.popupRatingBar
                            .getRating())), activity.popupComment.getText()
                            .toString().trim());
            // Comments are reloaded only after a non-null score, so the activity's list then
            // includes the new review when onCommentSubmitted runs.
            if (activity.score != null) {
                activity.comments = util.getComments(activity.book.getBookId(),
                        0, 100);
                code = 200;
            }

        } catch (ClientException e) {
            // Code 1 is used for a "No Signal" client error, matched ignoring case; code 2 is used
            // for a response error.
            if ("No Signal".equalsIgnoreCase(e.getMessage())) {
                code = 1;
            }
        } catch (ResponseException re) {
            code = 2;
        } catch (ApiException ae) {
            code = ae.getCode();
        }

        return code;
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleSubmitResult((Integer) result);
    }

    /**
     * 处理提交评论的结果.
     * 
     * @param resCode
     *            resCode
     */
    protected void handleSubmitResult(final Integer resCode) {
        // The dialog is checked before dismissing, so the handler also works if it was never shown
        // or was already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // 提交评论成功
        if (resCode == 200) {
            activity.onCommentSubmitted();
        } else {
            activity.showErrorToast(MyApplication.appContext, resCode);
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog has no title or message and appears over the activity's parent, so getParent
        // must return an activity.
        progressDialog = ProgressDialog.show(activity.getParent(), null, null);
    }
}
