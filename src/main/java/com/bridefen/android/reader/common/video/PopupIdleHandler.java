/*
 * One-shot idle task that places the player's two popups once the main thread's message queue goes
 * idle.
 */
package com.bridefen.android.reader.common.video;

import android.os.MessageQueue;
import android.view.Gravity;

class PopupIdleHandler implements MessageQueue.IdleHandler {
    final PopupVideoPlayerActivity activity;

    PopupIdleHandler(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public boolean queueIdle() {
        // Each popup is placed only if it exists and the video view is shown, because
        // showAtLocation needs an anchor that is attached to a window.
        if (activity.controllerPopup != null && activity.videoView.isShown()) {
            activity.controllerPopup.showAtLocation(
                    activity.videoView, Gravity.BOTTOM, 0, 0);
            activity.controllerPopup.update(0, 0, activity.screenWidth,
                    activity.controllerHeight);
        }
        if (activity.extraPopup != null && activity.videoView.isShown()) {
            activity.extraPopup.showAtLocation(
                    activity.videoView, Gravity.TOP, 0, 0);
            // The top popup spans the screen width, is 60 pixels tall and sits 25 pixels down. The
            // bottom bar uses controllerHeight.
            activity.extraPopup.update(0, 25, activity.screenWidth, 60);
        }
        // Returning false removes this handler from the queue, so the popups are positioned once
        // per registration.
        return false;
    }
}
