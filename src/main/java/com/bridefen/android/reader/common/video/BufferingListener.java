/*
 * Copies each buffering percentage reported by the MediaPlayer into the VideoView's bufferPercent
 * field, overwriting the previous value.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView view;

    BufferingListener(VideoView vv) {
        view = vv;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercent = percent;
    }
}
