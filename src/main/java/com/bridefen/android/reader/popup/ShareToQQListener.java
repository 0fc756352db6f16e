/*
 * Handles the QQ share button of the reader's controller popup. It first closes the popup and then
 * opens the share screen with a text naming the app.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.share.ShareHelper;
import com.bridefen.android.reader.share.WeiboShareActivity;
import com.bridefen.android.screen.phone.launch.R;

import java.util.List;

class ShareToQQListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final AbsoluteLayout layout;
	private final Reader reader;
	private final Context context;

	ShareToQQListener(ControllerPopupWindow host, AbsoluteLayout layout, Reader reader, Context context) {
		this.host = host;
		this.layout = layout;
		this.reader = reader;
		this.context = context;
	}

	/**
	 * Same teardown as ShareToSinaListener: gallery views and thumbnails are dropped, a pending
	 * page is reloaded, and the popup is dismissed only if it is still showing.
	 */
	public void onClick(View v) {
		host.onDismiss();
		// galleryShown is cleared after the views are removed, so ChapterListListener and
		// PageGalleryListener treat the gallery as gone.
		if (host.galleryShown) {
			for (View view : (List<View>) host.views) {
				layout.removeView(view);
				BitmapManager.getInstance().clearThumbs();
			}
			host.galleryShown = false;
		}
		// The current page is reloaded before the dismiss, in the same order QuitGuideListener
		// uses.
		if (host.pendingShow) {
			reader.jumpToPage(reader.currentPage.getId());
		}

		// The isShowing check lets this run even when the popup was already closed.
		if (host.popup != null && host.popup.isShowing()) {
			host.popup.dismiss();
		}

		// The format's placeholder is filled with the app name string resource.
		String sharetext = String.format(context.getString(R.string.weibo_share_text_format), context.getString(R.string.app_name));
		ShareHelper.prepare(context);
		Intent intent = new Intent(context, WeiboShareActivity.class);
		Bundle extras = new Bundle();
		// ID 3 is the only difference from ShareToSinaListener, which sends 1.
		extras.putInt("ID", 3);
		extras.putString("CONTENT", sharetext);
		intent.putExtras(extras);

		// Started on the supplied context after the popup is already closed.
		context.startActivity(intent);
	}
}
