/*
 * Keeps the popup's label and seek bar in step with the selected gallery item. Page positions show
 * that page's title, and the remaining positions show the end-page label.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.model.Volume;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 页面画廊的 item 选择监听器
 */
class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
	final ControllerPopupWindow host;

	private final Context context;
	private final ItemData item;

	GalleryItemSelectListener(ControllerPopupWindow host, Context context, ItemData item) {
		this.host = host;
		this.context = context;
		this.item = item;
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		Log.v(ControllerPopupWindow.TAG, "gallery---onItemSelected \ufffd\ufffd " + position);
		// Resets the touched-tile index whenever the selection moves.
		host.selectedTagIndex = 0;
		// Positions below pageCount are pages. With pageCount 10, positions 0–9 look up the page
		// id at that index in the page list and resolve it to a Volume through findItem, and
		// position 10 takes the end-page branch.
		if (position < host.pageCount) {
			Volume page = item.findItem(context, (String) item.getPageInfo().getItems().get(position));
			host.pageLabel.setText(page.getTitle());
			host.pageSeekBar.setProgress(position);
			// Passes the new position to the bitmap cache for each selection.
			BitmapManager.getInstance().clearDistantThumbs(position);
		}
		else {
			// 超出页数时显示结束页
			host.pageLabel.setText(context.getString(R.string.end_page));
			host.pageSeekBar.setProgress(position);
			BitmapManager.getInstance().clearDistantThumbs(position);

		}
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
