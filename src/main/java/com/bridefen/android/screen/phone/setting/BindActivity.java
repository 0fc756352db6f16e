/*
 * Shows the microblog binding screen for the service id passed in the weibo_ID extra. Back returns
 * to ShareActivity using the same container swap as the other setting screens, with right-slide
 * animations.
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
 * 绑定微博
 *
 */
public class BindActivity extends BaseActivity {
	
	private Button backButton;
	private TextView titleText;
	
	/**
	 * Set from the weibo_ID extra in onCreate; it stays 0 until then.
	 */
	private int weiboId = 0;

	
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.head_text);
		titleText.setText("绑定微博");
		
		refreshState();
	}
	
	/**
	 * With only a default branch, every weiboId returns here without changing any view.
	 */
	private void refreshState() {
		
		switch(weiboId) {
		default:
			return;
		}
		
	}
	
	/**
	 * Requires a GroupActivitySetting parent with contentContainer set. The new ShareActivity view
	 * replaces this one, and the id read before the start is destroyed last.
	 */
	private void returnToShare() {
		
		Window window = getWindow();          
	    Animation outAnimation = AnimationUtils.loadAnimation(BindActivity.this, R.anim.client_right_out);
	    window.getDecorView().setAnimation(outAnimation);       
		GroupActivitySetting.contentContainer.removeAllViews();
		
		Intent intent = new Intent(BindActivity.this,ShareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	
		LocalActivityManager manager = ((GroupActivitySetting)getParent()).getLocalActivityManager();
		manager.removeAllActivities();	
    	
		String currentId = manager.getCurrentId(); 
    	
   		Window in = manager.startActivity("ShareActivity", intent);
   		Animation inAnimation = AnimationUtils.loadAnimation(BindActivity.this, R.anim.client_right_in);
		in.getDecorView().setAnimation(inAnimation);   		
    	GroupActivitySetting.contentContainer.addView(in.getDecorView());
    	             		
		manager.destroyActivity(currentId, true);
	}
	
	public void HeadBackOnClick(View view) {
		returnToShare();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		
		// The launching intent must carry extras, and getInt yields 0 when weibo_ID is absent. It
		// is read before initViews so that refreshState sees it.
		weiboId = this.getIntent().getExtras().getInt("weibo_ID");
		
		initViews();
	}

	
	/**
	 * Back on key up returns to ShareActivity and consumes the event; other keys return false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			returnToShare();
			return true;
		}else
			return false;
	}
	
}
