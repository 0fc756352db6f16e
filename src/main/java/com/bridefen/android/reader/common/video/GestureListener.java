/*
 * Translates gestures on the popup video player into actions on its activity. A double tap
 * switches the screen mode, a single tap shows or hides the controllers, and a long press toggles
 * playback. Every handler reads and flips flags held on the activity (isFullscreen,
 * controllersVisible, userPaused), so it shares that state with the activity's click listeners.
 */
package com.bridefen.android.reader.common.video;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PopupVideoPlayerActivity activity;

    GestureListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    /**
     * The mode is chosen from the flag before it is flipped. If isFullscreen was true, mode 1 is
     * applied and the flag becomes false; otherwise mode 0 is applied and the flag becomes true.
     * Visible controllers are shown again after the change.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (activity.isFullscreen)
            activity.applyScreenMode(1);
        else
            activity.applyScreenMode(0);
        activity.isFullscreen = !activity.isFullscreen;
        Log.d("VideoPlayerActivity", "onDoubleTap");
        if (activity.controllersVisible)
            activity.showControllers();
        return true;
    }

    /**
     * A tap on hidden controllers shows them and starts the hide timer. A tap on visible
     * controllers cancels the timer first, so a pending hide cannot fire after they are hidden by
     * hand.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!activity.controllersVisible) {
            activity.showControllers();
            activity.scheduleHide();
        } else {
            activity.cancelHide();
            activity.hideControllers();
        }
        return true;
    }

    /**
     * This does the same toggle as the play/pause button. On pause it shows the controllers and
     * schedules no hide, so they stay up while the video is stopped.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (activity.userPaused) {
            activity.videoView.start();
            activity.playButton.setImageResource(android.R.drawable.ic_media_pause);
            activity.cancelHide();
            activity.scheduleHide();
        } else {
            activity.videoView.pause();
            activity.playButton.setImageResource(android.R.drawable.ic_media_play);
            activity.cancelHide();
            activity.showControllers();
        }
        activity.userPaused = !activity.userPaused;
    }

}
