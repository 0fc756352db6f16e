/*
 * Runs when a pop-up video plays to its end. It shows the movie_finish toast, stops playback,
 * stamps the element's end time, asks the Reader activity to drop the view, and saves the read
 * time. The context must be a Reader, or the cast throws.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;
import android.widget.VideoView;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.launch.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoElement element;

	private final Context context;
	private final VideoView videoView;

	VideoCompletionListener(VideoElement element, Context context,
			VideoView videoView) {
		this.element = element;
		this.context = context;
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Toast.makeText(context, context.getString(R.string.movie_finish),
				Toast.LENGTH_SHORT).show();
		videoView.stopPlayback();
		element.endTime = System.currentTimeMillis();
		((Reader) context).removeVideoView(videoView);
		element.saveReadTime();
	}
}
