package com.bridefen.android.reader.mainfile;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioPlayer player_;
	private final int autoReplay_;
	
	AudioCompletionListener(AudioPlayer player, int autoReplay) {
		player_ = player;
		autoReplay_ = autoReplay;
	}
	
	public void onCompletion(MediaPlayer mp) {
		// The duration is stored before reporting so that the report includes it.
		int duration=player_.player.getDuration();//播放时长（毫秒）
		if(player_.context instanceof Reader){
			Reader r=(Reader)player_.context;
			r.videoTiming.setTime(duration);
			if(r.originalOrientation==r.getRequestedOrientation())
					player_.updateReaderState();
		
		}
		// -1 restarts playback and, in a Reader, opens a new timing span; any other value resets
		// the player, which then needs a new data source.
		if (autoReplay_ == -1) {
			player_.player.start();
			if (player_.context instanceof Reader)
				((Reader)player_.context).videoTiming.setOffset(System.currentTimeMillis());
		} else {
			player_.player.reset();
			
		}
	}
}
