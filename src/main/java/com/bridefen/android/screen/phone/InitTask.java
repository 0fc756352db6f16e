package com.bridefen.android.screen.phone;

import android.os.AsyncTask;

import com.bridefen.android.AppState;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ApiClient;

	/**
	 * 初始化任务
	 */
	public class InitTask extends AsyncTask<String, Integer, Integer> {

		final BaseActivity activity;

		public InitTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
		}

		/***
		 * 后台运行
		 */
		@Override
		protected Integer doInBackground(String... p) {
			return initInBackground(p);
		}

		/***
		 * 初始化
		 */
		protected Integer initInBackground(String... p) {
			// Runs off the UI thread; loads the stored user and passes it to ApiClient logon.
			return ApiClient.getInstance().logon(
					MyApplication.appContext,
					AppState.loadUser(MyApplication.appContext));
		}

		/***
		 * 执行完毕
		 */
		@Override
		protected void onPostExecute(Integer result) {
			// A screen closed meanwhile (e.g. the splash left with Back) takes no result.
			if (activity.isFinishing()) {
				return;
			}
			handleInitResult(result);
		}

		/***
		 * 处理初始化结果
		 * 
		 * @param result 结果码, 200 表示成功
		 */
		protected void handleInitResult(Integer result) {
			// The result is unboxed, so a null result throws NullPointerException. Only 200 is
			// success; every other code goes to showNetError on the UI thread.
			if (result == 200) {
				activity.onInitSucceeded();
			} else {
				activity.showNetError(MyApplication.appContext, result);
			}
		}
	}
