/*
 * Handles a playback error of a VideoLayoutItem's player: it removes the player from the Reader,
 * shows a short error toast and removes the item's views from the given layout. The context must
 * be a Reader.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.VideoPlayerView;
import com.bridefen.android.screen.phone.launch.R;

class VideoLayoutErrorListener implements MediaPlayer.OnErrorListener {
	
	final VideoLayoutItem layoutItem;
    private final Context context;
    private final VideoPlayerView videoPlayerView;
    private final AbsoluteLayout container;

    
    VideoLayoutErrorListener(VideoLayoutItem videoLayoutItem, Context readerContext, VideoPlayerView playerView,
			AbsoluteLayout layout) {
		layoutItem = videoLayoutItem;
		context = readerContext;
		videoPlayerView = playerView;
		container = layout;
	}


	public boolean onError(MediaPlayer mp, int what, int extra) {
        ((Reader) context).removeVideoView(videoPlayerView);
        Toast.makeText(context,
                context.getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
        layoutItem.removeViews(container);
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterwards.
        return true;
    }
}
