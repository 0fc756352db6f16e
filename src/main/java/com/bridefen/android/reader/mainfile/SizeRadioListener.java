package com.bridefen.android.reader.mainfile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class SizeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final ConfigActivity activity;
	
	private final RadioButton largeButton;
	private final RadioButton mediumButton;
	
	SizeRadioListener(ConfigActivity activity, RadioButton largeButton, RadioButton mediumButton) {
		this.activity = activity;
		this.largeButton = largeButton;
		this.mediumButton = mediumButton;
	}

	/**
	 * largeButton sets size 24 with fontIndex 2 and mediumButton sets 20 with 1; any other id,
	 * including -1 from clearCheck, falls back to 16 with 0.
	 */
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		if (i == largeButton.getId()) {
			ConfigActivity.defaultTextSize = 24;
			ConfigActivity.fontIndex = 2;
			
		} else if (i == mediumButton.getId()) {
			ConfigActivity.defaultTextSize = 20;
			ConfigActivity.fontIndex = 1;
		}else{
			ConfigActivity.defaultTextSize=16;
			ConfigActivity.fontIndex = 0;
			
		}
	}
}
