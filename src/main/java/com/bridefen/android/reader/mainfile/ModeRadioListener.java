package com.bridefen.android.reader.mainfile;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	
	final ConfigActivity activity;
	private final RadioButton layout1Button;
	private final RadioButton layout2Button;

	ModeRadioListener(ConfigActivity activity, RadioButton layout1Button, RadioButton layout2Button) {
		this.activity = activity;
		this.layout1Button = layout1Button;
		this.layout2Button = layout2Button;
	}

	/**
	 * Writes static settings that are read elsewhere; layout1Button gives layoutIndex 0,
	 * layout2Button gives 1, and any other id leaves both unchanged.
	 */
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		if (i == layout1Button.getId()) {
			ConfigActivity.layoutMode = layout1Button.getText().toString();
			ConfigActivity.layoutIndex = 0;
		} else if (i == layout2Button.getId()) {
			ConfigActivity.layoutMode = layout2Button.getText().toString();
			ConfigActivity.layoutIndex = 1;
		}
		
	}
}
