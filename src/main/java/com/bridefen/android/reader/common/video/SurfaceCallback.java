/*
 * Ties the VideoView's MediaPlayer to the life of its drawing surface. When the surface is created
 * the view opens the video, and when it is destroyed the player is released. In between, surface
 * size changes may start playback.
 */
package com.bridefen.android.reader.common.video;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView view;

    SurfaceCallback(VideoView vv) {
        view = vv;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        view.surfaceWidth = w;
        view.surfaceHeight = h;
        // Playback starts here only once the player is prepared and the surface has reached the
        // video's size, which VideoPreparedListener requested with setFixedSize. Any pending seek
        // is applied first and then cleared.
        if (view.mediaPlayer != null && view.isPrepared
                && view.videoWidth == w && view.videoHeight == h) {
            if (view.pendingSeekPosition != 0) {
                view.mediaPlayer.seekTo(view.pendingSeekPosition);
                view.pendingSeekPosition = 0;
            }
            view.mediaPlayer.start();
            if (view.mediaController != null)
                view.mediaController.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        if (view.mediaController != null)
            view.mediaController.hide();
        // The player is reset and released, then nulled, so the null checks elsewhere skip it
        // until openVideo creates a new one.
        if (view.mediaPlayer != null) {
            view.mediaPlayer.reset();
            view.mediaPlayer.release();
            view.mediaPlayer = null;
        }
    }
}
