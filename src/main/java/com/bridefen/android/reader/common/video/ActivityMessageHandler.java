/*
 * Runs the video screen's timed UI work. Message 1 hides the controller popups. Message 0 copies
 * the playback position into the seek bar and an hh:mm:ss label, then posts itself again after 500
 * ms.
 */
package com.bridefen.android.reader.common.video;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
	ActivityMessageHandler(PopupVideoPlayerActivity activity) {
		this.activity = activity;
	}

	final PopupVideoPlayerActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.hideControllers();
			break;
		}
		case 0: {
			int position = activity.videoView.getCurrentPosition();
           activity.seekBar.setProgress(position);
           // Example: 3,725,400 ms becomes 3725 s, so s = 5, min = 62 % 60 = 2, h = 1, shown as
           // 01:02:05.
           position = position/1000;
           int s = position%60;
           int min = position/60%60;
           int h = position/60/60;
           activity.playedText.setText(String.format("%02d:%02d:%02d", h, min, s));
           sendEmptyMessageDelayed(0, 500);

			break;
		}
		}
		super.handleMessage(msg);
	}
}
