/*
 * Adapts layout-change callbacks to the player activity by reapplying screen mode 1 each time.
 */
package com.bridefen.android.reader.common.video;

class LayoutChangeAdapter implements LayoutChangeListener {
    final PopupVideoPlayerActivity activity;

    LayoutChangeAdapter(PopupVideoPlayerActivity act) {
        activity = act;
    }

    @Override
    public void onLayoutChanged() {
        activity.applyScreenMode(1);
    }
}
