package com.bridefen.android.screen.phone.exit;

import android.os.Bundle;

import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

/**
 * Shows the activity_more layout.
 */
public class ExitActivity extends BaseActivity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		System.out.println("MoreActivity - onStart");
	}
	
}
