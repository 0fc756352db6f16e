/*
 * Starts the video player activity for a hotspot's file, but only when the context is a Reader.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridefen.android.reader.common.video.PopupVideoPlayerActivity;
import com.bridefen.android.reader.mainfile.Reader;

class VideoPlayListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final String fileName;

	VideoPlayListener(HotspotButton owner, Context context, String fileName,
			ItemData item) {
		this.owner = owner;
		this.context = context;
		this.fileName = fileName;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Before launching, the element player is stopped, currentTag cleared, sessionStart
		// stamped and the model's info, when present, stored as pendingStat.
		if (context instanceof Reader) {
			((Reader) context).elementPlayer.stop();
			((Reader) context).currentTag = "";
			((Reader) context).sessionStart = System.currentTimeMillis();
			if (owner.model.getInfo() != null) {
				((Reader) context).pendingStat = owner.model.getInfo();
			}
			Intent intent = new Intent(context,
					PopupVideoPlayerActivity.class);
			intent.putExtra("fileName", fileName);
			intent.putExtra("bookPath", item.getFolder());
			intent.putExtra("key", item.getFileName());
			// Type and mode travel as strings, so type 1 becomes "1" under "encryption" and the
			// mode goes under "locationType".
			intent.putExtra("encryption", item.getType() + "");
			intent.putExtra("locationType", item.getMode() + "");
			context.startActivity(intent);
		}
	}
}
