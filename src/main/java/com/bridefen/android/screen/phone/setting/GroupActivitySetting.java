/*
 * Hosts the setting screens as child activities and publishes its LinearLayout as the static
 * contentContainer, which the children use to swap themselves. onCreate starts SettingActivity
 * first, and back events go to whichever child is current.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.bridefen.android.screen.phone.launch.R;

/**
 * 默认启动入口为SettingActivity
 *
 */
public class GroupActivitySetting extends ActivityGroup {

	/**
	 * Static so that child activities can reach it; it is valid only after showSettingActivity has
	 * run.
	 */
	public static LinearLayout contentContainer;
	
	private void showSettingActivity() {
		contentContainer = (LinearLayout) this.findViewById(R.id.activity_group_setting);
    	contentContainer.removeAllViews();
    	
    	LocalActivityManager manager = getLocalActivityManager(); 
    	
   		Intent intent = new Intent(GroupActivitySetting.this, SettingActivity.class);
   		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	Window in = manager.startActivity("SettingActivity", intent);    	 		
    	contentContainer.addView(in.getDecorView());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_group_setting);
		showSettingActivity();
	}

	@Override
	public void onBackPressed() {
		LocalActivityManager manager = getLocalActivityManager();
		// Back presses go to the current child, which decides where to navigate.
		manager.getCurrentActivity().onBackPressed();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			LocalActivityManager manager = getLocalActivityManager();
			// The child's onKeyUp result is passed straight through, so true means the child
			// consumed back.
			if(manager.getCurrentActivity().onKeyUp(keyCode, event))
				return true;
			else
				return false;
		}else
			return super.onKeyDown(keyCode, event);
	}
}
