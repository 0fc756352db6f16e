/*
 * Bind button for QQ, running the inherited bind logic with type 3.
 */
package com.bridefen.android.reader.share;

class QqBindClickListener extends SinaBindClickListener {

	QqBindClickListener(SettingsActivity activity) {
		super(activity, 3);
	}
}
