/*
 * Registers a new account off the UI thread for RegisterActivity. doInBackground checks the four
 * stored fields and calls ApiClient.register only if all of them pass. The progress bar is shown
 * in onPreExecute and hidden in onPostExecute, before the status becomes a toast, a switch to the
 * account page or the page's network error display.
 */
package com.bridefen.android.screen.phone.setting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;

import java.util.regex.Pattern;

/**
 * 注册任务类
 */
class RegisterTask extends AsyncTask{
	/**注册页面*/
	final RegisterActivity activity;
	/**用户名*/
	String username;
	/**用户密码*/
	String password;
	/**确认用户密码*/
	String confirmPassword;
	/**电子邮箱地址*/
	String email;
	
	/**
	 * 构造函数
	 * @param activity 注册页面
	 * @param username 用户名
	 * @param password 用户密码
	 * @param confirmPassword 确认用户密码
	 * @param email 电子邮箱地址
	 */
	public RegisterTask(RegisterActivity activity, String username, String password, String confirmPassword, String email){
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.confirmPassword = confirmPassword;
		this.email = email;
	}
	
	/**
	 * 注册
	 * @param queryParams
	 * @return 结果码，输入校验失败时为负数
	 */
	protected Integer register(String... queryParams) {
		Integer status = -2;
		String str = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,2})$";
		Pattern pattern = Pattern.compile(str);  
		// Failures are reported in the order empty field -2, password mismatch -3 and bad email
		// -4; only the first failure is returned.
		if (username == null || username.equals("") || 
				password == null || password.equals("") || 
				confirmPassword == null || confirmPassword.equals("") ||
				email == null || email.equals("")) {
			status = -2;//"输入框不可为空"
		}else if (!password.equals(confirmPassword)) {
			status = -3;//两次密码不一致
		}else if(!pattern.matcher(email).matches()){
			status = -4;//电子邮箱格式不正确
		}else{
			// confirmPassword is only compared locally and is not sent.
			status = ApiClient.getInstance().register(MyApplication.appContext, username, password, email);
		}
		return status;
	}
	
	/**
	 * 处理注册结果
	 * @param result 结果码
	 */
	protected void handleResult(final Integer result) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		if(result == 200){
			Toast.makeText(MyApplication.appContext,"注册成功", Toast.LENGTH_SHORT).show();
			activity.openAccountIsPage();
		}else if (result == -2){
			Toast.makeText(MyApplication.appContext,"以上输入框不可为空！", Toast.LENGTH_SHORT).show();
		}else if (result == -3){
			Toast.makeText(MyApplication.appContext,"两次密码输入不一致！", Toast.LENGTH_SHORT).show();
		}else if (result == -4){
			Toast.makeText(MyApplication.appContext,"邮箱格式不正确！", Toast.LENGTH_SHORT).show();
		}else{
			activity.showNetError(MyApplication.appContext, result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return register((String[]) params);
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
