/*
 * Callback telling MyTextView's listeners when truncation turns on or off.
 */
package com.bridefen.android.mywigdet;

public interface EllipsisListener {
	void onEllipsizeChanged(boolean ellipsized);
}
