/*
 * The type picks both the token store and, through the ID extra, the service OauthWebView binds; 1
 * is Sina, and any other value uses the QQ store.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.oauth.TokenConfig;

/**
 * Bind button of SettingsActivity (Sina here, QQ in the subclass): a bound account is offered
 * for unbinding, an unbound one is bound through OauthWebView.
 */
class SinaBindClickListener implements View.OnClickListener {
	final SettingsActivity activity;
	/**
	 * 1 for Sina; the QQ subclass passes 3.
	 */
	private final int type;

	SinaBindClickListener(SettingsActivity activity) {
		this(activity, 1);
	}

	SinaBindClickListener(SettingsActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void onClick(View v) {
		SharedPreferences store = activity.getSharedPreferences(
				type == 1 ? "token_store_sina" : "token_store_qq", Activity.MODE_PRIVATE);
		// Both halves of the pair must be present for the account to count as bound; a half-saved
		// pair leads to binding again.
		if (store.getString("oauth_token", null) != null
				&& store.getString("oauth_token_secret", null) != null) {
			// The type goes with the dialog so that its confirm clears the matching store.
			activity.showBindDialog(activity.getString(R.string.weibo_unbind_confirm), type);
			return;
		}
		// Only Sina has the static WeiboClient and TokenConfig values set before OauthWebView
		// starts; QQ's settings come from OauthRequestTask.qqSettings.
		if (type == 1) {
			ShareConstants.load(activity);
			WeiboClient.appKey = activity.getString(R.string.weibo_sina_consumer_key);
			WeiboClient.appSecret = activity.getString(R.string.weibo_sina_consumer_secret);
			WeiboClient.baseUrl = ShareConstants.apiBaseUrl;
			WeiboClient.searchBaseUrl = ShareConstants.apiBaseUrl;
			TokenConfig.callbackUrl = ShareConstants.callbackUrl;
			TokenConfig.requestTokenUrl = ShareConstants.requestTokenUrl;
			TokenConfig.accessTokenUrl = ShareConstants.accessTokenUrl;
			TokenConfig.authorizeUrl = ShareConstants.authorizeUrl;
		}
		Intent intent = new Intent(activity, OauthWebView.class);
		intent.putExtra("ID", type);
		activity.startActivityForResult(intent, 0);
	}
}
