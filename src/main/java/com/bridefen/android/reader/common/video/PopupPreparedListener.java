/*
 * Runs when the popup player's video is ready. It resets the screen mode, shows the duration,
 * places both popups, and starts playback with the hide timer running.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

class PopupPreparedListener implements MediaPlayer.OnPreparedListener {
    final PopupVideoPlayerActivity activity;

    PopupPreparedListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // After mode 1 is applied, isFullscreen is set to false, so the next double tap applies
        // mode 0.
        activity.applyScreenMode(1);
        activity.isFullscreen = false;
        if (activity.controllersVisible)
            activity.showControllers();
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
        // The duration is in milliseconds and becomes the seek bar's maximum, so seek bar progress
        // maps straight onto seekTo positions.
        int duration = activity.videoView.getDuration();
        Log.d("onCompletion", duration + "");
        activity.seekBar.setMax(duration);
        // Example: 3725000 ms gives 3725 s, 62 min and 1 h. After the remainders, that is 5 s and
        // 2 min, shown as 01:02:05.
        int second = duration / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        second = second % 60;
        minute = minute % 60;
        activity.durationText.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        activity.controllerPopup.showAtLocation(activity.videoView,
                Gravity.BOTTOM, 0, 0);
        // This two-argument update resizes the bar to screen width by controllerHeight and keeps
        // the position set just above.
        activity.controllerPopup.update(activity.screenWidth,
                activity.controllerHeight);
        activity.extraPopup.showAtLocation(activity.videoView, Gravity.TOP,
                0, 0);
        activity.extraPopup.update(0, 25, activity.screenWidth, 60);
        // Message 1 is posted after hideDelayMillis, and message 0 is posted immediately at the
        // end, once playback has started.
        activity.messageHandler.sendEmptyMessageDelayed(1, activity.hideDelayMillis);
        activity.videoView.start();
        activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
        activity.scheduleHide();
        activity.messageHandler.sendEmptyMessage(0);
    }
}
