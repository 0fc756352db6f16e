/*
 * Only afterTextChanged acts. On each edit it copies the text into shareText and sets
 * remainingWords to maxLength minus the length, which goes negative once the text is too long.
 */
package com.bridefen.android.reader.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts down the characters left of the 140 a post may have, in the remaining label.
 */
class ShareTextWatcher implements TextWatcher {
	final WeiboShareActivity activity;
	private final String format;

	ShareTextWatcher(WeiboShareActivity activity, String format) {
		this.activity = activity;
		this.format = format;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.shareText = s.toString();
		activity.remainingWords = activity.maxLength - s.length();
		// With maxLength 140 and 12 characters typed, 128 is formatted into the label.
		WeiboShareActivity.remainingText.setText(String.format(format, activity.remainingWords));
	}
}
