/*
 * Single-method callback with no arguments; VideoSizeListener calls it after the video size
 * changes.
 */
package com.bridefen.android.reader.common.video;

public interface LayoutChangeListener {
    public void onLayoutChanged();
}
