package com.bridefen.android.screen.phone.shelf;

import android.os.Handler;
import android.os.Message;

import com.bridefen.android.mywigdet.MyApplication;

class ShelfHandler extends Handler {

	final ShelfActivity activity;

	ShelfHandler(ShelfActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Runs on the thread the activity created the handler on. It rebinds to the freshly
		// reloaded shelfBooks and clears all checks.
		if (activity.adapter != null) {
			activity.adapter.setBooks(MyApplication.shelfBooks);
			activity.adapter.notifyDataSetChanged();
		}
		
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
