/*
 * Single-method callback that passes an integer mode value to its implementer.
 */
package com.bridefen.android.reader.common.video;

public interface ModeChangeListener {
    public void onModeChanged(int mode);
}
