/*
 * Settings menu that opens the account, share and help pages inside the GroupActivitySetting host.
 * Each menu handler calls openInfoPage with a number. That method slides this window out to the
 * left, empties the shared contentContainer and starts the chosen activity through the parent's
 * LocalActivityManager. It then slides the new page in from the left at full size and destroys the
 * page that was current. The back key asks for confirmation through showMessageDialog instead of
 * navigating.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 信息设置的Activity
 */
public class SettingActivity extends BaseActivity {
	private TextView titleView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.head_text);
		titleView.setText("设置");
		TextView ver = (TextView) findViewById(R.id.Version_Number);
		// Appends the client version and a statement to whatever Version_Number already shows,
		// with a space between them. Calling initViews twice would append the text twice.
		ver.setText(ver.getText().toString() + getString(R.string.Version_Num_Client) // 客户端
				// 版本
				+ " " + getString(R.string.version_statement));
	}

	/**
	 * which must be 1 (account), 2 (share) or 3 (help). Any other value leaves intent null, so
	 * addFlags then throws.
	 */
	public void openInfoPage(int which) {
		Intent intent = null;
		Window preWindow = this.getWindow();
		Animation preAnimation = AnimationUtils.loadAnimation(this,
				R.anim.client_left_out);
		preWindow.getDecorView().setAnimation(preAnimation);
		GroupActivitySetting.contentContainer.removeAllViews();
		if (which == 1) {
			// A user counts as logged in only if currentUser exists with a non-null, non-empty
			// name; such a user gets AccountIsActivity, and anyone else gets AccountNoActivity.
			if(MyApplication.currentUser != null && MyApplication.currentUser.getUserName() != null && !MyApplication.currentUser.getUserName().equals(""))
				intent=new Intent(this,AccountIsActivity.class);
			else
				intent=new Intent(this,AccountNoActivity.class);
		} 
		else if (which == 2)
			intent = new Intent(this, ShareActivity.class);
		else if (which == 3)
			intent = new Intent(this, HelpActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = ((GroupActivitySetting) getParent())
				.getLocalActivityManager();
		manager.removeAllActivities();
		String oldSubId = manager.getCurrentId();
		// All three targets start under the one id "InfoActivity", unlike the sub-pages, which use
		// their class names.
		Window window = manager.startActivity("InfoActivity", intent);
		View view = window.getDecorView();
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.client_left_in);
		view.setAnimation(animation);
		// Fill-parent layout params make the new page take the whole container.
		GroupActivitySetting.contentContainer.addView(view,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		// The page that was current is destroyed only after the new view is shown; true also
		// finishes it.
		manager.destroyActivity(oldSubId, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes back and shows the confirmation text through BaseActivity's
			// showMessageDialog; no page is swapped here.
			showMessageDialog("确定退出？");
			return true;
		} else
			return false;
	}

	/**
	 * bridefen 的点击事件
	 * 
	 * @param v
	 */
	public void setting_BrideFen(View v) {
		openInfoPage(1);
	}

	/**
	 * help 的点击事件
	 * 
	 * @param v
	 */
	public void setting_help(View v) {
		openInfoPage(3);
	}

	/**
	 * share 的点击事件
	 * 
	 * @param v
	 */
	public void setting_share(View v) {
		openInfoPage(2);
	}
}
