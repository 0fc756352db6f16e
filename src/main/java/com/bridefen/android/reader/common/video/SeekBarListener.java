/*
 * Connects the popup player's seek bar to the video. Drags seek the video, and message 1 on the
 * activity's handler is held back while a finger is on the bar.
 */
package com.bridefen.android.reader.common.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PopupVideoPlayerActivity activity;

    SeekBarListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user changes seek. Progress set from code reports fromUser false and does not seek
        // the video back.
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Any pending message 1 is removed so it cannot fire mid-drag. onStopTrackingTouch posts
        // it again with the full delay.
        activity.messageHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.messageHandler.sendEmptyMessageDelayed(1, activity.hideDelayMillis);
    }
}
