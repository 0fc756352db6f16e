/*
 * Shows the signed-out account screen inside GroupActivitySetting, offering sign-in and
 * registration. Its three navigation methods use the same swap as the other setting screens. Each
 * plays an exit animation on this window, clears the shared container and the parent's
 * LocalActivityManager, and starts the target under a fixed id. It then attaches the target's
 * animated decor view and destroys the id it read before the start. Sign-in and registration slide
 * left; returning to SettingActivity slides right.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 账号未登录
 *
 */
public class AccountNoActivity extends BaseActivity {
	
	private Button backButton;
	private TextView titleText;
	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.head_text);
		// Unlike AccountIsActivity, this title is a literal rather than a string resource.
		titleText.setText("VcRead账号");

	}
	
	/**
	 * Needs the parent to be GroupActivitySetting with contentContainer already set; both the cast
	 * and the static field depend on that.
	 */
	private void returnToSettings() {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_right_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountNoActivity.this,SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		// This id is handed to destroyActivity as the very last step, after the new view is in
		// place.
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("SettingActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_right_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
	}
	
	/**
	 * Has the public (View) signature of a layout onClick handler and returns to SettingActivity.
	 */
	public void HeadBackOnClick(View view) {
		returnToSettings();
	}

	/**
	 * Swaps to LogonActivity, under the id LogonActivity, with the left-slide animations.
	 */
	public void accountNO_logon_onClick(View view) {
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountNoActivity.this,LogonActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("LogonActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
		
	}
	
	/**
	 * Same swap, targeting RegisterActivity.
	 */
	public void accountNO_register_onClick(View view) {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountNoActivity.this,RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("RegisterActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountNoActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_no);
		
		// Runs after setContentView, since initViews looks its views up in activity_account_no.
		initViews();
	}

	
	/**
	 * Back on key up returns to settings and consumes the event; GroupActivitySetting routes its
	 * back key-up here.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			returnToSettings();
			return true;
		}else
			return false;
	}
	
}
