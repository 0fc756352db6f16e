/*
 * Handles MediaPlayer errors for the VideoView by logging both error codes, hiding the controller,
 * and offering the error to the listener set on the view.
 */
package com.bridefen.android.reader.common.video;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView view;

    VideoErrorListener(VideoView vv) {
        view = vv;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_error, int impl_error) {
        Log.d(view.logTag, "Error: " + framework_error + "," + impl_error);
        if (view.mediaController != null)
            view.mediaController.hide();
        /*
         * If an error handler has been supplied, use it and finish.
		 */
        if (view.errorListener != null
                && view.errorListener.onError(view.mediaPlayer, framework_error,
                impl_error))
            return true;

        if (view.getWindowToken() != null) {
            view.context.getResources();
        }
        return true;
    }
}
