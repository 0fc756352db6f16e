/*
 * Keeps the page label and gallery in step with the overlay's seek bar and shows the chosen page
 * when dragging ends. onProgressChanged runs on every change, including programmatic ones.
 * onStopTrackingTouch shows the page at the final position and, when the disappear resource is
 * "Y", closes the overlay through a zero-delay DismissTimerTask that reaches the UI thread.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import com.bridefen.android.reader.model.Volume;
import com.bridefen.android.screen.phone.launch.R;

import java.util.Timer;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

	private final ItemData config;
	final ControllerPopupWindow popup;
	private final Context context;

	ProgressChangeListener(final ControllerPopupWindow popup,Context context,final ItemData config) {
		this.popup=popup;
		this.context = context;
		this.config = config;
	}

	public void onProgressChanged(SeekBar seekBar, int index, boolean fromUser) {

		Log.v(ControllerPopupWindow.TAG, "seekBai--- onProgressChanged : " + index);

		String pageLink;

		if (index >= popup.pageCount) {
			popup.pageLabel.setText(context.getString(R.string.end_page));
			popup.pageGallery.setSelection(index);
		} else {
			pageLink =(String) config.getPageInfo().getItems().get(index);
			// The label shows the title of the Volume that findItem returns for this page link.
			Volume page = config.findItem(context, pageLink);
			popup.pageLabel.setText(page.getTitle());
			popup.pageGallery.setSelection(index);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		int index = seekBar.getProgress();
		Log.v(ControllerPopupWindow.TAG, "seekBar \u0461\ufffd\ufffd\ufffd\ufffd ..." + index);
		if (context.getString(R.string.disappear).equalsIgnoreCase("Y")) {
			final Timer timer = new Timer();
			timer.schedule(new DismissTimerTask(this, context), 0);
		}
		// The page is shown whether or not dismissal was scheduled.
		popup.reader.showPage(index);
	}

}
