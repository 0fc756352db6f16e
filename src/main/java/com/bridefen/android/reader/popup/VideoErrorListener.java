/*
 * Handles a playback error on a pop-up video. It unregisters the view from the Reader activity,
 * shows the video_play_error toast, reports the element as no longer shown and removes the view
 * from the layout. This path sets no end time and saves no read time.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.launch.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoElement element;

	private final Context context;
	private final VideoView videoView;
	private final AbsoluteLayout layout;

	VideoErrorListener(VideoElement element, Context context,
			VideoView videoView, AbsoluteLayout layout) {
		this.element = element;
		this.context = context;
		this.videoView = videoView;
		this.layout = layout;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		((Reader) context).removeVideoView(videoView);
		Toast.makeText(context,
				context.getString(R.string.video_play_error),
				Toast.LENGTH_SHORT).show();
		element.notifyStateChanged(false);
        layout.removeView(videoView);
		// Returning true tells MediaPlayer the error was handled, so the completion listener is
		// not called after it.
		return true;
	}
}
