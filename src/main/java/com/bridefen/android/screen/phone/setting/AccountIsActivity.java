/*
 * Shows the signed-in account screen inside GroupActivitySetting's container, with the user's
 * nickname and an extra button for one user type. Each navigation method swaps screens the same
 * way. It plays an exit animation on this window, empties the shared contentContainer and clears
 * the parent's LocalActivityManager. It then starts the target under a fixed id, animates and
 * attaches that target's decor view, and finally destroys the id it read before the start.
 * Returning to settings slides right; moving forward slides left. Back-key up and the header
 * handler both return to SettingActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 账号已登录
 *
 */
public class AccountIsActivity extends BaseActivity {
	
	private Button backButton;
	private Button mcpButton;	
	private TextView titleText;
	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.head_text);
		titleText.setText(getString(R.string.bridefen_account));
		mcpButton = (Button) this.findViewById(R.id.accountIS_MCP);
		
		TextView nickname_view = (TextView) this.findViewById(R.id.accountIS_replace_name);
		// The nickname label keeps its layout text when there is no user, or when the nickname is
		// null or empty.
		if(MyApplication.currentUser==null) {
			
		}else if(MyApplication.currentUser.getNickname()==null
				|| MyApplication.currentUser.getNickname().equals("")) {
			
		}else {
			nickname_view.setText(MyApplication.currentUser.getNickname());
		}
		
		// The MCP button shows only when a user exists, has a non-empty nickname and has user type
		// MCPTEST. An empty nickname hides the button whatever the type. The type is read only
		// after the nickname checks pass, so it must be non-null at that point.
		if(MyApplication.currentUser==null) {
			
		}else if(MyApplication.currentUser.getNickname()==null
				|| MyApplication.currentUser.getNickname().equals("")) {
			
		}else if(MyApplication.currentUser.getUserType().equals("MCPTEST")){
			this.mcpButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Requires this activity to run inside GroupActivitySetting, whose onCreate sets the static
	 * contentContainer; otherwise the getParent cast fails.
	 */
	private void returnToSettings() {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_right_out);
	    window.getDecorView().setAnimation(outAnimation);       
		// The container holds the visible child's decor view; removing it before adding the new
		// one keeps a single screen shown.
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountIsActivity.this,SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		// removeAllActivities runs before the current id is read. That id goes to destroyActivity
		// only after the new screen is attached, so destroying it is the last step.
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		// startActivity returns the started child's Window, and that Window's decor view is what
   		// goes into the container.
   		Window in = manager.startActivity("SettingActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_right_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
	}
	
	/**
	 * Public with a single View parameter, which is the signature Android needs for a layout
	 * onClick handler.
	 */
	public void HeadBackOnClick(View view) {
		returnToSettings();
	}

	/**
	 * Same swap as returnToSettings, but it slides left into ReplacePasswordActivity.
	 */
	public void accountIS_replace_password_onClick(View view) {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountIsActivity.this,ReplacePasswordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("ReplacePasswordActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
		
	}
	
	/**
	 * Only this handler and the MCP handler add the view with FILL_PARENT layout parameters; the
	 * others use the container's defaults.
	 */
	public void accountIS_replace_user_onClick(View view) {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountIsActivity.this,ReplaceUserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("ReplaceUserActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    	             		
		manager.destroyActivity(currentId, true);
		
	}
	
	/**
	 * Opens ReplaceServerActivity with the left-slide animations.
	 */
	public void accountIS_replace_server_onClick(View view) {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountIsActivity.this,ReplaceServerActivity .class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("ReplaceServerActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
		
	}
	/**
	 * Reachable only when initViews made the MCP button visible; it logs to standard output before
	 * swapping to MCPActivity.
	 */
	public void accountIS_MCP_onClick(View view) {
		
		System.out.println("跳转MCP测试专区界面");
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(AccountIsActivity.this,MCPActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("MCPActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(AccountIsActivity.this, R.anim.client_left_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    	             		
		manager.destroyActivity(currentId, true);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_is);
		initViews();

	}
	
	/**
	 * Handles back on key up, and GroupActivitySetting forwards its own back key-up here. Other
	 * keys return false.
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
