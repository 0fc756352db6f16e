/*
 * Completes preparation for the VideoView. It marks the player prepared, informs the external and
 * controller listeners, and sizes the surface to the video. Pending seek and start run now only
 * when the surface already has the right size. Otherwise SurfaceCallback.surfaceChanged runs them
 * once the resize arrives, using the same fields.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;

/**
 * 记录所播放视频的尺寸，并在界面尺寸匹配时执行挂起的跳转与播放
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView view;

    VideoPreparedListener(VideoView vv) {
        view = vv;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // This is set before anything else, because surfaceChanged starts playback only when
        // isPrepared is true.
        view.isPrepared = true;
        if (view.preparedListener != null)
            view.preparedListener.onPrepared(view.mediaPlayer);
        if (view.mediaController != null)
            view.mediaController.setEnabled(true);
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // A width or height of 0 means the video size is not known yet. No surface resize is
        // requested or awaited, so pending work runs at once in the else branch.
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            // surfaceWidth and surfaceHeight hold the size from surfaceChanged. If they already
            // equal the video size, no resize callback will follow, so pending work runs now.
            // Otherwise surfaceChanged runs it after the resize.
            if (view.surfaceWidth == view.videoWidth
                    && view.surfaceHeight == view.videoHeight) {
                if (view.pendingSeekPosition != 0) {
                    view.mediaPlayer.seekTo(view.pendingSeekPosition);
                    view.pendingSeekPosition = 0;
                }
                if (view.pendingStart) {
                    view.mediaPlayer.start();
                    view.pendingStart = false;
                    if (view.mediaController != null) {
                        view.mediaController.show();
                    }
                } else if (!view.isPlaying()
                        && (view.pendingSeekPosition != 0 || view
                        .getCurrentPosition() > 0)) {
                    if (view.mediaController != null) {
                        view.mediaController.show(0);
                    }
                }
            }
        } else {
            if (view.pendingSeekPosition != 0) {
                view.mediaPlayer.seekTo(view.pendingSeekPosition);
                view.pendingSeekPosition = 0;
            }
            if (view.pendingStart) {
                view.mediaPlayer.start();
                view.pendingStart = false;
            }
        }
    }
}
