/*
 * Download screen that lists the tasks held by DownloadTaskManager, starts DownloadService and
 * keeps rows current through a background poller. onCreate registers the finish receiver, starts
 * the service, then builds the list. The static MyApplication.pollerEnabled flag and pollerThread
 * reference coordinate the poller's lifetime. onPause clears both, while onResume, loadList and
 * DownloadReceiver start a new DownloadPoller thread only when pollerThread is null. The poller
 * posts task ids to handler, and updateTaskById refreshes the row for one such id.
 */
package com.bridefen.android.screen.phone.down;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

import java.util.List;

public class DownActivity extends BaseActivity {

	private TextView headText;
	private ListView downListView;
	/**
	 * Package-visible so DownloadReceiver can test it: null means the list was never built, so the
	 * receiver calls loadList instead of swapping items.
	 */
	DownloadAdapter adapter;

	private BroadcastReceiver receiver = new DownloadReceiver(this);

	/**
	 * One Runnable is reused for every poller thread that this screen or its receiver starts.
	 */
	Runnable refreshTask = new DownloadPoller(this);
	Handler handler = new DownloadProgressHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_down);

		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApplication.downloadFinishAction);
		this.registerReceiver(receiver, filter);

		this.startDownloadService();
		this.initViews();
	}

	private void initViews() {
		this.headText = (TextView) this.findViewById(R.id.head_text);
		this.headText.setText("下载");

		downListView = (ListView) this.findViewById(R.id.down_listview);
		this.loadList();
		MyApplication.pollerEnabled = true;

	}

	/**
	 * Back is consumed and asks for confirmation through a dialog; other keys report unhandled.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showMessageDialog("确定退出？");
			return true;
		}
		return false;
	}

	void updateTaskById(int taskId) {
		List<DownloadTask> tasks = DownloadTaskManager.getInstance(
				MyApplication.appContext).getTasks();
		for (DownloadTask t : tasks) {
			if (t.getId() == taskId) {
				this.updateTaskView(t);
				break;
			}
		}
	}

	/**
	 * Only visible ListView children are searched, matched by the task id each row stores under
	 * down_tag_id, so a task scrolled off screen gets no update. Status values 0 to 4 are passed
	 * on to the row holder; any other status leaves the row as is.
	 */
	private void updateTaskView(DownloadTask task) {
		DownloadItemHolder holder = null;
		int current = task.getDownloadedSize();
		int total = task.getTotalSize();
		int childCount = this.downListView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = this.downListView.getChildAt(i);
			Integer id = (Integer) (v.getTag(R.id.down_tag_id));
			if (task.getId() == id.intValue()) {
				holder = (DownloadItemHolder) v.getTag();
				break;
			}
		}
		if (holder != null) {
			switch (task.getStatus()) {
			case 0:
				holder.updateProgress(current, total, 0);
				break;
			case 1:
				holder.updateProgress(current, total, 1);
				break;
			case 2:
				holder.updateProgress(current, total, 2);
				break;
			case 3:
				holder.updateProgress(current, total, 3);
				break;
			case 4:
				holder.updateProgress(current, total, 4);
				break;
			}
		}
	}

	private void startDownloadService() {
		MyApplication.downloadServiceIntent = new Intent(this, DownloadService.class);
		MyApplication.downloadServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(MyApplication.downloadServiceIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the poller loop and drops its thread reference, so onResume starts a fresh one.
		MyApplication.pollerEnabled = false;
		MyApplication.pollerThread = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.pollerEnabled = true;
		if (MyApplication.pollerThread == null) {
			MyApplication.pollerThread = new Thread(this.refreshTask);
			MyApplication.pollerThread.start();
		}
	}

	final void loadList() {
		MyApplication.pollerEnabled = true;
		DownloadTaskManager taskManager = DownloadTaskManager
				.getInstance(this);

		// With no tasks, no adapter or poller is created; adapter stays null, so a later finish
		// broadcast retries through this method.
		if (taskManager.getTasks() != null
				&& taskManager.getTasks().size() > 0) {
			this.adapter = new DownloadAdapter(this,
					taskManager.getTasks());
			this.downListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			if (MyApplication.pollerThread == null) {
				MyApplication.pollerThread = new Thread(refreshTask);
				MyApplication.pollerThread.start();
			}
		}
	}

}
