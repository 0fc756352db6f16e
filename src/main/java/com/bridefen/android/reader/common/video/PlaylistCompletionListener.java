/*
 * Advances the popup player through its playlist when a video finishes. It loads the next item's
 * path, or closes the activity after the last item.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;

class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {
    final PopupVideoPlayerActivity activity;

    PlaylistCompletionListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int size = activity.playlist.size();
        // The index is incremented before the bounds check. With 3 items and index 2, it becomes
        // 3, which is not less than 3, so the activity finishes.
        activity.selectedIndex++;
        if (activity.selectedIndex < size)
            activity.videoView.setVideoPath(((VideoItem) activity.playlist.get(activity.selectedIndex)).path);
        else
            activity.finish();
    }
}
