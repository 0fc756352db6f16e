/*
 * An AsyncTask runs onPreExecute on the UI thread to show the loading layout, doInBackground on a
 * worker thread for the network exchange, then onPostExecute on the UI thread. The client chosen
 * by the first run is parked in ShareSessionManager, so a callback run depends on an earlier run
 * having stored it. The QQ settings bean is shared static state in WeiboShareActivity. A
 * WeiboException is caught, kept in error and reported as a null result.
 */
package com.bridefen.android.reader.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.WeiboException;
import com.bridefen.android.weibo.oauth.ShareAuthResult;
import com.bridefen.android.weibo.oauth.ShareClient;
import com.bridefen.android.weibo.oauth.TokenConfig;
import com.tencent.weibo.oauth.OAuthSettings;
import com.tencent.weibo.utils.QueryStrings;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The two OAuth exchanges of OauthWebView, off the UI thread. Without a callback it fetches the
 * request token of OauthWebView.shareId and loads the authorize page; with the callback URL the
 * authorize page redirected to, it trades the verifier for the access token, saves the pair in
 * token_store_sina or token_store_qq and finishes with RESULT_OK.
 */
class OauthRequestTask extends AsyncTask<Void, Void, String> {
	final OauthWebView activity;
	private final String callback;
	/**
	 * Filled when doInBackground catches a WeiboException, which also makes it return null.
	 */
	private WeiboException error;

	OauthRequestTask(OauthWebView activity) {
		this(activity, null);
	}

	OauthRequestTask(OauthWebView activity, String callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * The QQ settings bean, made from the consumer strings when no share screen made it yet.
	 */
	static OAuthSettings qqSettings(Activity activity) {
		// Created on first use and then shared, so the same bean later also holds the QQ access
		// token pair set in doInBackground.
		if (WeiboShareActivity.qqSettings == null) {
			WeiboShareActivity.qqSettings = new OAuthSettings(
					"QWeibo4android://WeiboShareActivity");
			WeiboShareActivity.qqSettings.setConsumerKey(
					activity.getString(R.string.weibo_qq_consumer_key));
			WeiboShareActivity.qqSettings.setConsumerSecret(
					activity.getString(R.string.weibo_qq_consumer_secret));
		}
		return WeiboShareActivity.qqSettings;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.webLayout.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(Void... params) {
		ShareConstants.load(activity);
		// shareId 3 selects QQ; any other value takes the Sina path through TokenConfig and
		// WeiboClient's static key and secret.
		OAuthSettings qq = OauthWebView.shareId == 3 ? qqSettings(activity) : null;
		try {
			if (callback == null) {
				ShareClient client;
				String url;
				if (qq != null) {
					client = ShareClient.requestToken(ShareConstants.qqRequestTokenUrl,
							ShareConstants.qqAccessTokenUrl, qq.getCallback(), qq.getConsumerKey(),
							qq.getConsumerSecret());
					url = client.getAuthorizationURL(ShareConstants.qqAuthorizeUrl);
				} else {
					client = ShareClient.requestToken(TokenConfig.requestTokenUrl,
							TokenConfig.accessTokenUrl, TokenConfig.callbackUrl,
							WeiboClient.appKey, WeiboClient.appSecret);
					url = client.getAuthorizationURL(TokenConfig.authorizeUrl);
				}
				// Kept for the callback run, which is a new task instance and reads the client
				// back through getClient().
				ShareSessionManager.getInstance().setClient(client);
				return url;
			}
			// Everything after the first '?' is parsed as the query; with no '?', indexOf gives -1
			// and the whole URL is parsed. If several oauth_verifier pairs appear the last one
			// wins, and if there is none, verifier stays null.
			List<NameValuePair> query = QueryStrings.parseQueryString(callback.substring(callback
					.indexOf('?') + 1));
			String verifier = null;
			for (NameValuePair p : query) {
				if (p.getName().equals("oauth_verifier")) {
					verifier = p.getValue();
				}
			}
			ShareAuthResult result = ShareSessionManager.getInstance().getClient()
					.getAccessToken(verifier);
			ShareSessionManager.getInstance().setAuthResult(result);
			if (qq != null) {
				qq.setToken(result.getToken());
				qq.setTokenSecret(result.getTokenSecret());
			}
			return result.getToken();
		} catch (WeiboException ex) {
			error = ex;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result means one of the exchanges failed.
		if (result == null) {
			Toast.makeText(activity, activity.getString(R.string.weibo_bind_fail) + ": "
					+ error.getMessage(), Toast.LENGTH_LONG).show();
			activity.finish();
		} else if (callback == null) {
			activity.webView.loadUrl(result);
		} else {
			// shareId 3 saves under token_store_qq, 2 under token_store_sohu and anything else
			// under token_store_sina, using the pair read back from ShareSessionManager.
			activity.preferences = activity.getSharedPreferences(
					OauthWebView.shareId == 3 ? "token_store_qq"
							: OauthWebView.shareId == 2 ? "token_store_sohu" : "token_store_sina",
					Activity.MODE_PRIVATE);
			activity.preferencesEditor = activity.preferences.edit();
			activity.preferencesEditor.putString("oauth_token",
					ShareSessionManager.getInstance().getToken());
			activity.preferencesEditor.putString("oauth_token_secret",
					ShareSessionManager.getInstance().getTokenSecret());
			activity.preferencesEditor.commit();
			// RESULT_OK tells the screen that started this one for a result that the bind
			// succeeded.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
