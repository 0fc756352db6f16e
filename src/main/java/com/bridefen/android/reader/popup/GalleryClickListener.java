/*
 * Handles a click on a page-gallery row. It acts only when selectedTagIndex is above zero. A
 * position at or past pageCount is the end tile and shows that page index; any other position
 * jumps to the page link stored on the chosen child. In both cases dismissal runs through a
 * zero-delay Timer that reaches the UI thread, and the thumbnail cache is cleared.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.screen.phone.launch.R;

import java.util.Timer;

/**
 * 点击缩略图后关闭弹窗并跳转到对应页面
 */
class GalleryClickListener implements AdapterView.OnItemClickListener {

	private final Context context;
	final ControllerPopupWindow popup;

	GalleryClickListener(ControllerPopupWindow popup,Context context) {
		this.popup=popup;
		this.context=context;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (popup.selectedTagIndex > 0) {
			if (position >= popup.pageCount) {
				Timer timer = new Timer();
				timer.schedule(new GalleryDismissTask(this,context), 0);
				popup.reader.showPage(position);

				BitmapManager.getInstance().clearThumbs();
			} else{
				LinearLayout row = (LinearLayout) view;
				// Child index is selectedTagIndex minus one; a value of 2 picks the second child
				// in the row.
				View item = row.getChildAt(popup.selectedTagIndex - 1);

				String pageLink = (String) item.getTag(R.id.tag_first);
				System.out.println(pageLink);
				// A null or empty link does nothing, and the popup stays open.
				if (null != pageLink && !pageLink.equals("")) {
					Timer timer = new Timer();
					timer.schedule(new PageDismissTask(this,context), 0);
					popup.reader.jumpToPage(pageLink);
					BitmapManager.getInstance().clearThumbs();
				}
			}
		}
	}
}
