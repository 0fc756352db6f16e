/*
 * Closes the ConfigActivity with RESULT_OK and an empty Intent, so the caller gets success with no
 * extras.
 */
package com.bridefen.android.reader.mainfile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final ConfigActivity activity;
	
	FinishClickListener(ConfigActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent=new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		
	}
}
