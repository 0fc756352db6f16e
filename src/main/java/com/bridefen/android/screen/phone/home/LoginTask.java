/*
 * Background task that switches the account through ApiClient using credentials set by
 * setCredentials. It shows a progress dialog over the activity's parent while it runs. It shows a
 * success toast for code 200 and passes any other code to the activity's network error display.
 * setCredentials must be called before execute, and onPreExecute must create the dialog before the
 * result is handled.
 */
package com.bridefen.android.screen.phone.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 登陆的 异步任务.
 * 
 */
class LoginTask extends AsyncTask {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * user name.
     */
    String userName;

    /**
     * password.
     */
    String password;

    /**
     * for progress.
     */
    ProgressDialog progressDialog = null;

    /**
     * @param activity
     *            activity
     */
    LoginTask(final InfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return login((String[]) params);
    }

    /**
     * @param params
     *            params
     * @return result
     */
    protected Integer login(final String... params) {
        // -2 is returned without any network call when either credential is null or empty.
        int resCode = -2;
        if (userName != null && password != null && !userName.equals("")
                && !password.equals("")) {// 登陆是否成功的回调
            resCode = ApiClient.getInstance().switchAccount(MyApplication.appContext,
                    userName, password);
        }
        return resCode;
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleLoginResult((Integer) result);
    }

    /**
     * 处理登陆结果.
     * 
     * @param resCode
     *            resCode
     */
    protected void handleLoginResult(final Integer resCode) {
        // The progress dialog is dismissed before the result is inspected; it exists because
        // onPreExecute always creates it before this runs.
        progressDialog.dismiss();
        // 登录
        if (200 == resCode) {
            Toast.makeText(
                    MyApplication.appContext,
                    MyApplication.appContext
                            .getString(R.string.toast_login_succeed),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Every code other than 200, including -2 for missing credentials, goes to
            // showNetError.
            activity.showNetError(MyApplication.appContext, resCode);
        }
    }

    /**
     * 设置登陆用户名和密码.
     * 
     * @param name
     *            name
     * @param password
     *            password
     */
    public void setCredentials(final String name, final String password) {
        this.userName = name;
        this.password = password;
    }

    /**
     * The dialog is shown over the activity's parent, so getParent must return an activity for
     * ProgressDialog.show to work here.
     */
    @Override
    protected void onPreExecute() {
        // 正在处理的提示
        progressDialog = ProgressDialog.show(activity.getParent(), null,
                MyApplication.appContext.getString(R.string.net_wait));
    }
}
