/*
 * Base activity that holds behaviour shared by its screens: network-state checks, toasts for
 * server result codes, an exit-confirm dialog and a full shutdown path. While resumed it listens
 * for the app's exit broadcast, and ExitReceiver then shows the dialog. Confirming runs
 * onConfirmExit and then exitApp, which cancels downloads, stops the download service, prunes
 * cached pictures older than 30 days and kills the process. Subclasses override onInitSucceeded,
 * onCancelExit and onConfirmExit as hooks, and Back key-downs are swallowed. The dialog and the
 * download manager use getParent(), so instances are expected to run inside a parent activity.
 */
package com.bridefen.android.screen.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bridefen.android.AppState;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.mywigdet.DialogBuilder;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.down.DownloadTask;
import com.bridefen.android.screen.phone.down.DownloadTaskManager;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.util.Date;

/**
 * Activity的基类, 封装网络检查
 */
public class BaseActivity extends Activity {
	/***
	 * 退出广播接收者
	 */
	private BroadcastReceiver exitReceiver = new ExitReceiver(this);

	/***
	 * 空的广播接收者, 退出时注销
	 */
	public BroadcastReceiver idleReceiver = new NoopReceiver(this);

	/***
	 * 停止正在下载的任务
	 */
	private void stopDownloadService() {
		// Nothing is cancelled or stopped unless MyApplication.downloadServiceIntent is set; the same
		// intent is what stopService is given.
		if (null != MyApplication.downloadServiceIntent) {
			// Pending tasks are handled before the service is stopped, so the shelf file deletions
			// and startDownload calls are issued while the service still exists.
			cancelDownloads();
			stopService(MyApplication.downloadServiceIntent);
		}
	}

	/***
	 * 根据错误码显示提示
	 * 
	 * @param code 错误码
	 */
	public void showNetError(Context appContext, int code) {
		// Codes 3 to 6 show nothing at all. Both -1 and any code not listed fall to the generic
		// sorry message.
		switch (code) {
		case 1:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_not_available_1),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(appContext, appContext.getString(R.string.parse_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 401:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_no_registration_401),
					Toast.LENGTH_SHORT).show();
			break;
		case 402:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_no_order_402),
					Toast.LENGTH_SHORT).show();
			break;
		case 403:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_no_userID_403),
					Toast.LENGTH_SHORT).show();
			break;
		case 404:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_no_content_404),
					Toast.LENGTH_SHORT).show();
			break;
		case 405:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_illegal_access_405),
					Toast.LENGTH_SHORT).show();
			break;
		case 410:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_no_username_410),
					Toast.LENGTH_SHORT).show();
			break;
		case 411:
			Toast.makeText(
					appContext,
					appContext.getString(R.string.net_info_userpassword_error_411),
					Toast.LENGTH_SHORT).show();
			break;
		case 412:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_password_userID_error_412),
					Toast.LENGTH_SHORT).show();
			break;
		case 413:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_have_user_413),
					Toast.LENGTH_SHORT).show();
			break;
		case 416:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_range_error_416),
					Toast.LENGTH_SHORT).show();
			break;
		case 418:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_x_bridefen_agent_418),
					Toast.LENGTH_SHORT).show();
			break;
		case 419:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_max_download_419),
					Toast.LENGTH_SHORT).show();
			break;
		case 420:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_r_login_420),
					Toast.LENGTH_SHORT).show();
			break;
		case 421:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_fast_421),
					Toast.LENGTH_SHORT).show();
			break;
		case 422:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_pwd_input_error_422),
					Toast.LENGTH_SHORT).show();
			break;
		case 423:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_pwd_input_null_423),
					Toast.LENGTH_SHORT).show();
			break;
		case 500:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_server_error_500),
					Toast.LENGTH_SHORT).show();
			break;
		case 503:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_forbidden_503),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
		default:
			Toast.makeText(appContext,
					appContext.getString(R.string.net_info_sorry),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void showMessageDialog(String message) {
		// The dialog is built on getParent(), so this activity is expected to be hosted inside a
		// parent activity. Confirm leads to onConfirmExit, cancel (or Back) to onCancelExit.
		DialogBuilder builder = new DialogBuilder(this.getParent());
		builder.setTitle("  提示").setIconRes(R.drawable.prompt)
				.setMessage(message).setPositiveButton("确定",
						new ExitConfirmListener(this)).setNegativeButton("取消",
						new ExitCancelListener(this));
		Dialog dialog = builder.create();
		// Touching outside is disabled, so the dialog closes only through its two buttons or a
		// cancel such as Back.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new ExitCancelListener(this));
		dialog.show();
	}

	public void initHttpData() {
		Log.d("BaseActivity", "Initializes Http Data ... ");
		// Integer.parseInt throws NumberFormatException if the channel_level string is not a plain
		// integer, and that exception would abort onCreate.
		AppState.init(this, getString(R.string.http_prefix),
				getString(R.string.app_code), getString(R.string.channel_code),
				getString(R.string.lang), getString(R.string.Client_Type),
				getString(R.string.Version_Num),
				Integer.parseInt(getString(R.string.channel_level)));
	}

	/***
	 * 初始化成功, 子类实现该方法进行数据加载
	 */
	protected void onInitSucceeded() {
	}

	/**
	 * 取消应用程序退出, 由子类重载实现
	 * */
	protected void onCancelExit() {
		System.out.println("\u7236\u7c7b\u53d6\u6d88\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
	}

	/**
	 * 确定应用程序退出, 由子类重写实现
	 * */
	protected void onConfirmExit() {
		System.out.println("\u7236\u7c7b\u786e\u5b9a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		// The base hook ends the whole app. A subclass that overrides it does not exit unless it
		// calls super or exitApp itself.
		exitApp();
	}

	/***
	 * 完全退出应用程序
	 */
	public void exitApp() {
		// Cleanup runs in this order because killProcess below ends the process, so nothing placed
		// after it is guaranteed to run.
		stopDownloadService();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and catching it lets the shutdown continue.
			unregisterReceiver(idleReceiver);
		} catch (Exception e) {
		}
		clearOldCache();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 清理超过30天的缓存
	 * 
	 * */
	protected void clearOldCache() {
		// listFiles returns null when the directory is missing or unreadable, which is treated as
		// having nothing to clean.
		File[] list = new File(BookOpener.picDir).listFiles();
		if (list == null) {
			return;
		}
		Date date = new Date();
		long now = date.getTime();
		for (int i = 0; i < list.length; i++) {
			// The path is built by plain concatenation, so picDir must already end with a
			// separator for this to name the listed file.
			File file = new File(BookOpener.picDir
					+ list[i].getName());
			long last = file.lastModified();
			// Thirty days is 2,592,000,000 ms, which is above Integer.MAX_VALUE (2,147,483,647).
			// The 30L keeps the product in long arithmetic so it does not overflow.
			if (now - last > 30L * 24 * 60 * 60 * 1000) {
				FileUtils.delete(file);
			}

		}
	}

	public void cancelDownloads() {
		DownloadTaskManager instance = DownloadTaskManager
				.getInstance(getParent());
		// The size is read once, before the loop, while getTasks() is called again on each pass to
		// fetch the element.
		for (int i = 0, total = instance.getTasks().size(); i < total; i++) {
			DownloadTask task = (DownloadTask) instance.getTasks().get(i);
			// A task with status 4 has its shelf file removed on a background thread. Every other
			// status is passed to startDownload with the parent activity.
			if (task.getStatus() == 4) {
				FileDeleteThread deleteThread = new FileDeleteThread(this);
				deleteThread.setPath(BookOpener.shelfDir + task.getId());
				deleteThread.start();
			} else {
				instance.startDownload(task.getId(), this.getParent());
			}
		}
		// pollerEnabled is cleared and interrupt is called only when pollerThread exists and
		// isInterrupted already reports true.
		if(MyApplication.pollerThread != null && 
				MyApplication.pollerThread.isInterrupted()){
			MyApplication.pollerEnabled = false;
			MyApplication.pollerThread.interrupt();
		}
	}

	/***
	 * 检查网络状态
	 * 
	 * @return 有网: true; 无网: false;
	 */
	protected boolean isNetworkAvailable() {
		// Any exception, like a null manager or no active network, yields false, so callers see
		// such errors as being offline.
		try {
			ConnectivityManager mgr = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo info = mgr.getActiveNetworkInfo();
				if ((info != null) && (info.isAvailable())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Every subclass that calls super.onCreate sets up AppState here before its own code runs.
		initHttpData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down, so the default behaviour of finishing the activity never
		// runs for these screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This call must pair with the registration in onResume. Unregistering without a matching
		// register throws IllegalArgumentException.
		unregisterReceiver(exitReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter iF = new IntentFilter();
		iF.addAction(MyApplication.exitAction);
		// The exit receiver is registered only while the activity is resumed, so only a visible
		// screen answers the exit broadcast.
		registerReceiver(exitReceiver, iF);
	}

}
