/*
 * Reacts to the end of a VideoLayoutItem's video. It removes the player from the Reader's tracked
 * videos and refreshes stored media state when the item has info. It then stops after one play or
 * restarts the player. The context is cast to Reader without a check, so it must be one.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.VideoPlayerView;

class VideoLayoutCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final VideoLayoutItem layoutItem;
    private final VideoPlayerView videoPlayerView;
    private final Context context;
    

    VideoLayoutCompletionListener(VideoLayoutItem videoLayoutItem, VideoPlayerView playerView, Context readerContext) {
        layoutItem = videoLayoutItem;
        videoPlayerView = playerView;
        context = readerContext;
    }
    
    
    /**
     * A playCount of 1 ends playback here; any other value restarts the player, first resetting
     * the Reader's videoTiming offset to now when the item has info.
     */
    public void onCompletion(MediaPlayer mp) {

        videoPlayerView.getDuration();

        ((Reader) context).removeVideoView(videoPlayerView);
        // 刷新页面中的多媒体对象状态存储信息
        if (layoutItem.itemInfo.getInfo() != null) {
            layoutItem.refreshMediaState();
        }

        Log.v("VideoLayoutItem", "jie shu le");
        if (layoutItem.playCount == 1) {
            Log.v("VideoLayoutItem", "bo fang yi ci");
        } else {
            // 循环播放多媒体对象
            if (layoutItem.itemInfo.getInfo() != null) {
                ((Reader) context).videoTiming.setOffset(System.currentTimeMillis());
            }

            videoPlayerView.start();

        }
    }
}
