/*
 * Background task that loads the shown book's comments, asking for 100 comments starting at 0. It
 * shows the activity's progress bar while it runs and hides it afterwards. It shows the comments
 * when the result code is 200 and an error toast for any other code. The fetched list is stored in
 * the activity's comments field, which also acts as the loaded-once flag.
 */
package com.bridefen.android.screen.phone.home;

import android.os.AsyncTask;
import android.view.View;

import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;

/**
 * 加载评论的异步任务，评论只在尚未加载时申请一次.
 * 
 */
class LoadInfoTask extends AsyncTask {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * 结果码.
     */
    int resultCode = -1;

    /**
     * @param activity
     *            activity
     */
    LoadInfoTask(final InfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return queryInfo((String[]) params);
    }

    /**
     * 查询评论.
     * 
     * @param params
     *            params
     * @return result
     */
    protected Integer queryInfo(final String... params) {
        NetworkUtil util = NetworkUtil.getInstance(MyApplication.appContext);

        try {
            // When comments are already loaded, or there is no book, no request is made and the
            // code stays -1. handleResult then shows the error toast for -1.
            if (activity.comments == null) {
                if (activity.book != null) {
                    activity.comments = util.getComments(
                            activity.book.getBookId(), 0, 100);
                    resultCode = 200;
                } else {
                    resultCode = -1;
                }
            } else {
                resultCode = -1;
            }
        } catch (ClientException e) {
            // A ClientException with any other message leaves resultCode at its previous value, -1
            // for a new task.
            if ("No Signal".equalsIgnoreCase(e.getMessage())) {
                resultCode = 1;
            }
        } catch (ResponseException re) {
            resultCode = 2;
        } catch (ApiException ae) {
            // Error codes from the API are passed through unchanged to the error toast.
            resultCode = ae.getCode();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleResult((Integer) result);
    }

    /**
     * handle result.
     * 
     * @param result
     *            result
     */
    protected void handleResult(final Integer result) {
        // The bar is hidden before the result is handled, whether the result is success or an
        // error.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }

        // 查询成功可以显示评论系统
        if (result == 200) {
            activity.showComments();
        } else {
            activity.showErrorToast(MyApplication.appContext, result);
        }
    }

    @Override
    protected void onPreExecute() {
        // 显示进度条，正在加载
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
