/*
 * Logs a user in off the UI thread for LogonActivity. onPreExecute shows the page's progress bar.
 * doInBackground returns -2 for a null or empty username or password, and otherwise the status
 * from ApiClient.switchAccount. onPostExecute hides the bar and acts on that status.
 */
package com.bridefen.android.screen.phone.setting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;

/**
 * 登录任务类
 */
class LogonTask extends AsyncTask{
	/**登录页面*/
	final LogonActivity activity;
	/**用户名*/
	String username;
	/**用户密码*/
	String password;
	
	/**
	 * 构造函数
	 * @param activity 登录页面
	 * @param username 用户名
	 * @param password 用户密码
	 */
	public LogonTask(LogonActivity activity, String username, String password){
		this.activity = activity;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * 登录
	 * @param queryParams
	 * @return 结果码，用户名或密码为空时为-2
	 */
	protected Integer login(String... queryParams) {
		Integer status = -2;
		// Null checks come before the equals calls, so a null field yields -2 instead of throwing.
		if (username == null || password == null || username.equals("") || password.equals("")) {
			status = -2;
		}else{
			status = ApiClient.getInstance().switchAccount(MyApplication.appContext, username, password);
		}
		return status;
	}
	
	/**
	 * 处理登录结果
	 * @param result 结果码
	 */
	protected void handleResult(final Integer result) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// 200 shows a success toast and opens the account page; -2 asks for both fields; any other
		// code goes to showNetError.
		if(result == 200){
			Toast.makeText(MyApplication.appContext,"登录成功", Toast.LENGTH_SHORT).show();
			activity.openAccountIsPage();
		}else if (result == -2){
			Toast.makeText(MyApplication.appContext,"用户名密码不可为空！", Toast.LENGTH_SHORT).show();
		}else{
			activity.showNetError(MyApplication.appContext, result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return login((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
