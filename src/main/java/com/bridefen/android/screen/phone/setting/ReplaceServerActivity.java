/*
 * Server settings page inside the GroupActivitySetting host. The entered address is written into
 * the static NetworkUtil.baseUrl and AppState.serverUrl, and the user is then moved to
 * AccountNoActivity. The back button and the back key go to AccountIsActivity instead. Every move
 * swaps pages through the parent's LocalActivityManager and the shared
 * GroupActivitySetting.contentContainer.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.AppState;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

public class ReplaceServerActivity extends BaseActivity {

	private Button backButton;
	/**
	 * Private here, unlike the matching field on the other setting pages. replace_server_onClick
	 * checks it for null before use.
	 */
	private ProgressBar progressBar;
	private TextView titleView;
	private EditText urlEdit;
	private EditText channelCodeEdit;

	private void initViews() {
		// 左上方的返回键
		backButton = (Button) findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.head_bar);
		titleView = (TextView) findViewById(R.id.head_text);
		titleView.setText(getString(R.string.replace_server));

		urlEdit = (EditText) findViewById(R.id.replace_server_url);
		// Looked up with the rest of the form, but replace_server_onClick reads only urlEdit.
		channelCodeEdit = (EditText) findViewById(R.id.replace_server_cold);
	}

	/**
	 * Slides this window out and empties the shared container. It starts AccountIsActivity under
	 * its simple class name, slides it in, and destroys the page that was current.
	 */
	private void openAccountIsPage() {
		Window preWindow = this.getWindow();
		Animation preAnimation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_out);
		preWindow.getDecorView().setAnimation(preAnimation);
		GroupActivitySetting.contentContainer.removeAllViews();
		Intent i = new Intent(this, AccountIsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = ((GroupActivitySetting) getParent())
				.getLocalActivityManager();
		manager.removeAllActivities();
		// Read before startActivity changes the current page, so the old page can be destroyed at
		// the end.
		String oldSubId = manager.getCurrentId();
		Window window = manager.startActivity(AccountIsActivity.class
				.getSimpleName(), i);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_in);
		window.getDecorView().setAnimation(animation);
		GroupActivitySetting.contentContainer.addView(window.getDecorView());
		manager.destroyActivity(oldSubId, true);
	}

	public void HeadBackOnClick(View v) {
		openAccountIsPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_server);
		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openAccountIsPage();
			return true;
		}
		return false;
	}

	/**
	 * Makes the entered address the server the app talks to, shows the progress bar when present,
	 * then swaps this page for AccountNoActivity with the same slide animations as the back path.
	 */
	public void replace_server_onClick(View view) {
		String url = urlEdit.getText().toString().trim();
		// A blank or all-space entry trims to length 0, so both static fields keep their previous
		// values. Otherwise both get the same trimmed text, for example " x " becomes "x".
		if (url.length() > 0) {
			NetworkUtil.baseUrl = url;
			AppState.serverUrl = url;
		}
		// The header bar lookup may have found nothing, so the bar is shown only when the view
		// exists.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// 动画效果
		Window preWindow = this.getWindow();
		Animation preAnimation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_out);
		preWindow.getDecorView().setAnimation(preAnimation);
		// The container is emptied before AccountNoActivity's view is added, so only that view
		// remains in it.
		GroupActivitySetting.contentContainer.removeAllViews();
		Intent i = new Intent(this, AccountNoActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = ((GroupActivitySetting) getParent())
				.getLocalActivityManager();
		manager.removeAllActivities();
		String oldSubId = manager.getCurrentId();
		Window window = manager.startActivity(AccountNoActivity.class
				.getSimpleName(), i);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_in);
		window.getDecorView().setAnimation(animation);
		GroupActivitySetting.contentContainer.addView(window.getDecorView());
		// The former page is destroyed only after AccountNoActivity is attached; true also
		// finishes it.
		manager.destroyActivity(oldSubId, true);
	}
}
