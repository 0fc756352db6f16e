/*
 * Play/pause button handler for the popup player. It drives the activity's VideoView, swaps the
 * button icon to match the new state, and flips userPaused afterwards.
 */
package com.bridefen.android.reader.common.video;

import android.view.View;

/**
 * Toggles playback: userPaused true means the next click starts playback.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final PopupVideoPlayerActivity activity;

    PlayPauseClickListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Any pending hide is cancelled first. On resume it is rescheduled; on pause it is not, so
        // the controllers stay visible while the video is paused.
        activity.cancelHide();
        if (activity.userPaused) {
            activity.videoView.start();
            activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
            activity.scheduleHide();
        } else {
            activity.videoView.pause();
            activity.playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        activity.userPaused = !activity.userPaused;
    }
}
