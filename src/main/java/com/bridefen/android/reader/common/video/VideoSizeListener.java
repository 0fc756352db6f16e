/*
 * Keeps the VideoView's recorded video size current when the player reports a change. It notifies
 * the layout listener and then asks the surface to match the new size.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView view;

    VideoSizeListener(VideoView vv) {
        view = vv;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read back from the player rather than from the callback arguments.
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.viewListener != null)
            view.viewListener.onLayoutChanged();
        // A zero dimension leaves the surface size unchanged until a real size arrives.
        if (view.videoWidth != 0 && view.videoHeight != 0)
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
    }
}
