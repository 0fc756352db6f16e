/*
 * Loads the MCP page's book list in the background. onPreExecute shows the progress bar.
 * doInBackground asks ContentApiClient for the details of the channel named by the channel_code
 * string resource. onPostExecute hides the bar and either shows the books or reports the error.
 */
package com.bridefen.android.screen.phone.setting;

import android.os.AsyncTask;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.operation.ContentApiClient;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 实现MCP页面中数据异步加载
 */
class McpInitTask extends AsyncTask {
	/** MCP页面 */
	final MCPActivity activity;

	/**
	 * @param activity MCP页面
	 */
	McpInitTask(MCPActivity activity) {
		this.activity = activity;
	}

	/**
	 * 根据渠道码获得书籍列表
	 * @param queryParams
	 * @return
	 */
	protected Integer queryChannel(String... queryParams) {
		// 根据渠道码获得书籍列表
		return ContentApiClient.getInstance().loadDetail(MyApplication.appContext,
				MyApplication.appContext.getString(R.string.channel_code), true);
	}

	/**
	 * 异步任务结束后处理结果
	 * @param result 结果码
	 */
	protected void handleResult(final Integer result) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// The bar is hidden before this check, so a cancelled task still clears it, but it then
		// shows neither the books nor an error.
		if (isCancelled()) {
			return;
		}
		if (result == 200) {
			activity.showBooks();
		} else {
			activity.showNetError(MyApplication.appContext, result);
		}
	}

	protected Object doInBackground(Object... params) {
		return queryChannel((String[]) params);
	}

	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	/**
	 * 页面加载显示progressBar
	 */
	protected void onPreExecute() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
