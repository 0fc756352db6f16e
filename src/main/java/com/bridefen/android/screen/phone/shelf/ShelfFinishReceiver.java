package com.bridefen.android.screen.phone.shelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridefen.android.mywigdet.MyApplication;

/**
 * Rebinds the shelf adapter to the current MyApplication.shelfBooks, which also clears every check
 * mark, when a download-finish broadcast carries a shelf_finish extra. Broadcasts from
 * DeleteBooksThread carry only delete_delete, so this receiver lets them pass without acting on
 * them.
 */
class ShelfFinishReceiver extends BroadcastReceiver {

	final ShelfActivity activity;

	ShelfFinishReceiver(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("shelf_finish") != null
				&& MyApplication.downloadFinishAction
						.equals(intent.getAction())) {
			Log.d("BookShelfActivity_Broad", ">>> bookshelf finish ... update UI ...");
			// The adapter is null until initViews has run after registration in onCreate.
			if (activity.adapter != null) {
				activity.adapter.setBooks(MyApplication.shelfBooks);
				activity.adapter.notifyDataSetChanged();
			}
			else
				Log.d("BookShelfActivity_Broad", ">>> bookshelf finish ... adapter == null ...");
		}
	}
}
