/*
 * Settings screen that shows whether the Sina and QQ accounts are bound. A service counts as bound
 * only when its token store preferences hold both oauth_token and oauth_token_secret. onCreate
 * sets the orientation, labels each button that the layout contains and attaches its bind
 * listener. After a child activity returns RESULT_OK, refreshBindButtons reads both stores again
 * and relabels the buttons. showBindDialog builds a confirm and cancel prompt whose listeners
 * receive this activity and the dialog.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

public class SettingsActivity extends BaseActivity {

	/**
	 * Reads both stores again so that a token saved by a bind flow is reflected. Both buttons are
	 * used without a null check, unlike in onCreate, so both must exist in the current layout.
	 */
	public void refreshBindButtons() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"token_store_sina", Activity.MODE_PRIVATE);
		String token = sharedPreferences.getString("oauth_token", null);
		String tokenSecret = sharedPreferences.getString("oauth_token_secret",
				null);
		Button bindButton = (Button) findViewById(R.id.bind_button);
		// Both values must be present; a token without a secret, or a secret without a token,
		// shows the unbound label.
		if (token != null && tokenSecret != null) {
			bindButton.setText(this.getString(R.string.weibo_binded));
		} else {
			bindButton.setText(this.getString(R.string.weibo_bind));
		}
		sharedPreferences = getSharedPreferences("token_store_qq",
				Activity.MODE_PRIVATE);
		token = sharedPreferences.getString("oauth_token", null);
		tokenSecret = sharedPreferences.getString("oauth_token_secret", null);
		bindButton = (Button) findViewById(R.id.qq_bind_button);
		if (token != null && tokenSecret != null) {
			bindButton.setText(this.getString(R.string.weibo_binded));
		} else {
			bindButton.setText(this.getString(R.string.weibo_bind));
		}
	}

	/**
	 * shareType is passed only to the confirm listener; the confirm, cancel and key listeners each
	 * get this activity and the same dialog object.
	 */
	public void showBindDialog(String message, final int shareType) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(this.getString(R.string.dialog_prompt));
		dialog.setMessage(message);
		dialog.setIcon(android.R.drawable.ic_dialog_info);

		// setButton and setButton2 are the older AlertDialog calls for the first and second
		// buttons.
		dialog.setButton(this.getString(R.string.confirm), new SettingsConfirmListener(this,
				shareType, dialog));
		dialog.setButton2(this.getString(R.string.cancel), new SettingsCancelListener(this, dialog));
		dialog.setOnKeyListener(new SettingsDialogKeyListener(this, dialog));
		dialog.show();
	}

	/**
	 * Only the result code is checked; any child activity finishing with RESULT_OK relabels both
	 * buttons, whatever the request code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			refreshBindButtons();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口效果
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// displayStyle 0 requests landscape and 1 portrait; other values leave the orientation to
		// the system. requestWindowFeature above still precedes setContentView, as it must.
		switch (ReaderConfig.displayStyle) {
		case 0:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
		setContentView(R.layout.news_settings);

		Button sinaButton = (Button) findViewById(R.id.bind_button);
		Button qqButton = (Button) findViewById(R.id.qq_bind_button);
		// Each button is labelled and wired only if the layout contains it, so a layout with just
		// one of them still works.
		if (sinaButton != null) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"token_store_sina", Activity.MODE_PRIVATE);
			String token = sharedPreferences.getString("oauth_token", null);
			String tokenSecret = sharedPreferences.getString(
					"oauth_token_secret", null);
			if (token != null && tokenSecret != null) {
				sinaButton.setText(this.getString(R.string.weibo_binded));
			} else {
				sinaButton.setText(this.getString(R.string.weibo_bind));
			}
			sinaButton.setOnClickListener(new SinaBindClickListener(this));
		}
		if (qqButton != null) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"token_store_qq", Activity.MODE_PRIVATE);
			String token = sharedPreferences.getString("oauth_token", null);
			String tokenSecret = sharedPreferences.getString(
					"oauth_token_secret", null);
			if (token != null && tokenSecret != null) {
				qqButton.setText(this.getString(R.string.weibo_binded));
			} else {
				qqButton.setText(this.getString(R.string.weibo_bind));
			}
			qqButton.setOnClickListener(new QqBindClickListener(this));

		}
	}

}
