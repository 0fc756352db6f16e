package com.bridefen.android.reader.mainfile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final ConfigActivity activity;
	private final RadioButton btn1;
	private final RadioButton btn2;

	ModeRadioListener(ConfigActivity activity, RadioButton btn1, RadioButton btn2) {
		this.activity = activity;
		this.btn1 = btn1;
		this.btn2 = btn2;
	}

	/**
	 * Writes static settings that are read elsewhere; btn1 gives layoutIndex 0, btn2 gives 1, and
	 * any other id leaves both unchanged.
	 */
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		if (i == btn1.getId()) {
			ConfigActivity.layoutMode = btn1.getText().toString();
			ConfigActivity.layoutIndex = 0;
		} else if (i == btn2.getId()) {
			ConfigActivity.layoutMode = btn2.getText().toString();
			ConfigActivity.layoutIndex = 1;
		}
		
	}
}
