package com.bridefen.android.reader.mainfile;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioPlayer audioPlayer;
	private final int autoReplay;
	
	AudioCompletionListener(AudioPlayer player, int autoReplay) {
		audioPlayer = player;
		this.autoReplay = autoReplay;
	}
	
	public void onCompletion(MediaPlayer mp) {
		// The duration is stored before reporting so that the report includes it.
		int duration=audioPlayer.player.getDuration();//播放时长（毫秒）
		if(audioPlayer.context instanceof Reader){
			Reader r=(Reader)audioPlayer.context;
			r.mediaTiming.setTime(duration);
			if(r.originalOrientation==r.getRequestedOrientation())
					audioPlayer.updateReaderState();
		
		}
		// -1 restarts playback and, in a Reader, opens a new timing span; any other value resets
		// the player, which then needs a new data source.
		if (autoReplay == -1) {
			audioPlayer.player.start();
			if (audioPlayer.context instanceof Reader)
				((Reader)audioPlayer.context).mediaTiming.setOffset(System.currentTimeMillis());
		} else {
			audioPlayer.player.reset();
			
		}
	}
}
