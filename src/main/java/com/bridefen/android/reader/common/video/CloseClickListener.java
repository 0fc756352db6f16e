/*
 * Click handler that closes the popup video player by finishing the activity passed to its
 * constructor.
 */
package com.bridefen.android.reader.common.video;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PopupVideoPlayerActivity activity;

    CloseClickListener(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
