/*
 * Switches the signed-in user in the background for ReplaceUserActivity. onPreExecute shows the
 * page's progress bar. doInBackground rejects a null or empty username or password with -2 and
 * otherwise returns the status from ApiClient.switchUser. onPostExecute hides the bar and reacts
 * to that status; only 200 counts as success, which shows a toast and opens the account page.
 */
package com.bridefen.android.screen.phone.setting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;

/**
 * 切换用户任务类
 */
class ChangeUserTask extends AsyncTask{
	/**切换用户页面*/
	final ReplaceUserActivity activity;
	/**用户名*/
	String username;
	/**用户密码*/
	String password;
	
	/**
	 * 构造函数
	 * @param activity 切换用户页面
	 * @param username 用户名
	 * @param password 用户密码
	 */
	public ChangeUserTask(ReplaceUserActivity activity, String username, String password){
		this.activity = activity;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * 切换用户
	 * @param queryParams
	 * @return 结果码，用户名或密码为空时为-2
	 */
	protected Integer switchUser(String... queryParams) {
		Integer status = -2;
		if (username == null || username.equals("") || 
				password == null || password.equals("")) {
			status = -2;//"用户名密码不可为空"
		}else{
			// The network call runs on the AsyncTask worker thread, so it does not block the page.
			status = ApiClient.getInstance().switchUser(MyApplication.appContext, username, password);
		}
		return status;
	}
	
	/**
	 * 处理切换用户结果
	 * @param result 结果码
	 */
	protected void handleResult(final Integer result) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		if(result == 200){
			Toast.makeText(MyApplication.appContext,"用户切换成功！", Toast.LENGTH_SHORT).show();
			activity.openAccountIsPage();
		}else if(result == -2){
			Toast.makeText(MyApplication.appContext,"用户名密码不可为空！", Toast.LENGTH_SHORT).show();
		}else{
			// Any code but 200 or -2 is passed unchanged to the page's showNetError.
			activity.showNetError(MyApplication.appContext, result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return switchUser((String[]) params);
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
