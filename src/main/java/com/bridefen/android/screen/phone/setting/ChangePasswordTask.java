/*
 * Runs a password change off the UI thread for ReplacePasswordActivity. onPreExecute shows the
 * page's progress bar. doInBackground checks the three stored fields and, if they pass, asks
 * ApiClient to change the password. onPostExecute hides the bar and turns the status code into a
 * toast, a switch to the account page or the page's network error display. Check failures use
 * negative codes, so they never collide with the 200 that means success.
 */
package com.bridefen.android.screen.phone.setting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;

/**
 * 修改密码任务类
 */
class ChangePasswordTask extends AsyncTask{
	/**修改密码页面*/
	final ReplacePasswordActivity activity;
	/**原密码*/
	String oldPassword;
	/**新密码*/
	String newPassword;
	/**确认密码*/
	String confirmPassword;
	
	/**
	 * 构造函数
	 * @param activity 修改密码页面
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @param confirmPassword 确认密码
	 */
	public ChangePasswordTask(ReplacePasswordActivity activity, String oldPassword, String newPassword, String confirmPassword){
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
	}
	
	/**
	 * 修改密码
	 * @param queryParams
	 * @return 结果码，输入校验失败时为负数
	 */
	protected Integer changePassword(String... queryParams) {
		Integer status = -2;
		// Checks run in order and the first failure wins: old "a", new "" and confirm "b" give -2
		// for the empty field, not -3 for the mismatch.
		if (oldPassword == null || oldPassword.equals("") || 
				newPassword == null || newPassword.equals("") || 
				confirmPassword == null || confirmPassword.equals("")) {
			status = -2;//"输入框不可为空"
		}else if(!confirmPassword.equals(newPassword)){
			status = -3;//两次密码不一致
		}else{
			// Only the old and new passwords are sent; confirmPassword is used just for the local
			// comparison.
			status = ApiClient.getInstance().changePassword(MyApplication.appContext, oldPassword, newPassword);
		}
		return status;
	}
	
	/**
	 * 处理修改密码结果
	 * @param result 结果码
	 */
	protected void handleResult(final Integer result) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// Any code other than 200, -2 or -3, including server errors, goes to the page's
		// showNetError.
		if(result == 200){
			Toast.makeText(MyApplication.appContext,"密码修改成功！", Toast.LENGTH_SHORT).show();
			activity.openAccountIsPage();
		}else if (result == -2){
			Toast.makeText(MyApplication.appContext,"以上输入框不可为空！", Toast.LENGTH_SHORT).show();
		}else if (result == -3){
			Toast.makeText(MyApplication.appContext,"两次密码输入不一致！", Toast.LENGTH_SHORT).show();
		}else{
			activity.showNetError(MyApplication.appContext, result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return changePassword((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background call starts.
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
