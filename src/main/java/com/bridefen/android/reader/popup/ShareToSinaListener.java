/*
 * Closes the reader's control popup and then opens the Weibo share screen with text built from the
 * app name.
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

class ShareToSinaListener implements View.OnClickListener {
	final ControllerPopupWindow host;

	private final AbsoluteLayout layout;
	private final Reader reader;
	private final Context context;

	ShareToSinaListener(ControllerPopupWindow host, AbsoluteLayout layout, Reader reader, Context context) {
		this.host = host;
		this.layout = layout;
		this.reader = reader;
		this.context = context;
	}

	public void onClick(View v) {
		// onDismiss runs first, before the gallery views are removed and the popup is dismissed.
		host.onDismiss();
		if (host.galleryShown) {
			for (View view : (List<View>) host.views) {
				layout.removeView(view);
				// clearThumbs is called inside the loop, once for each removed view.
				BitmapManager.getInstance().clearThumbs();
			}
			host.galleryShown = false;
		}
		if (host.pendingShow) {
			// When a show is pending, the reader jumps back to the current page by its id.
			reader.jumpToPage(reader.currentPage.getId());
		}

		// Dismisses the popup only when it exists and is showing.
		if (host.popup != null && host.popup.isShowing()) {
			host.popup.dismiss();
		}

		// The app name fills the single placeholder in the share format string.
		String sharetext = String.format(context.getString(R.string.weibo_share_text_format), context.getString(R.string.app_name));
		// ShareHelper.prepare runs before the share activity is started.
		ShareHelper.prepare(context);
		Intent intent = new Intent(context, WeiboShareActivity.class);
		Bundle extras = new Bundle();
		// ID is 1 here and 3 in ShareToQQListener; otherwise the two listeners are the same.
		extras.putInt("ID", 1);
		extras.putString("CONTENT", sharetext);
		intent.putExtras(extras);

		// The extras bundle, ID and CONTENT, is the only data handed to WeiboShareActivity.
		context.startActivity(intent);
	}
}
