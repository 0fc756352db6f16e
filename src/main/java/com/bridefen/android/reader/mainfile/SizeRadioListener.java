package com.bridefen.android.reader.mainfile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class SizeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final ConfigActivity activity;
	
	private final RadioButton btn1;
	private final RadioButton btn2;
	
	SizeRadioListener(ConfigActivity activity, RadioButton btn1, RadioButton btn2) {
		this.activity = activity;
		this.btn1 = btn1;
		this.btn2 = btn2;
	}

	/**
	 * btn1 sets size 24 with fontIndex 2 and btn2 sets 20 with 1; any other id, including -1 from
	 * clearCheck, falls back to 16 with 0.
	 */
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		if (i == btn1.getId()) {
			ConfigActivity.defaultTextSize = 24;
			ConfigActivity.fontIndex = 2;
			
		} else if (i == btn2.getId()) {
			ConfigActivity.defaultTextSize = 20;
			ConfigActivity.fontIndex = 1;
		}else{
			ConfigActivity.defaultTextSize=16;
			ConfigActivity.fontIndex = 0;
			
		}
	}
}
