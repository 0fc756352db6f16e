/*
 * Handles the end of playback for the VideoView. The controller step and the forwarding step each
 * run only when their field is not null.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;

// 播放结束时隐藏控制器，并转发给外部设置的回调
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView view;

    VideoCompletionListener(VideoView vv) {
        view = vv;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (view.mediaController != null)
            view.mediaController.hide();
        if (view.completionListener != null)
            view.completionListener.onCompletion(view.mediaPlayer);
    }
}
