/*
 * onPreExecute gathers the text and picture on the UI thread, doInBackground uploads with
 * WeiboShareActivity's static token pair, and onPostExecute turns the outcome into a toast, a
 * finish or a rebind offer. A failure travels as the task's result rather than as a field.
 */
package com.bridefen.android.reader.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.android.weibo.WeiboClient;
import com.bridefen.android.weibo.WeiboException;
import com.tencent.weibo.oauth.OAuthSettings;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

/**
 * Posts the share text and picture to the bound service behind a progress dialog; Back on the
 * dialog (CancelKeyListener) cancels the post and closes the share screen. A refused token pair
 * (HTTP 401) offers to bind again.
 */
class ProgressTask extends AsyncTask<Void, Void, WeiboException> {
	final WeiboShareActivity activity;
	private ProgressDialog dialog;
	private String text;
	/**
	 * Stays null when the activity has no share image.
	 */
	private byte[] picture;

	ProgressTask(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Read here on the UI thread so that the background step never touches views.
		text = WeiboShareActivity.editText.getText().toString();
		if (activity.shareImage != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality value of 90.
			activity.shareImage.compress(Bitmap.CompressFormat.PNG, 90, png);
			picture = png.toByteArray();
		}
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.weibo_sending));
		dialog.setOnKeyListener(new CancelKeyListener(this));
		dialog.show();
	}

	@Override
	protected WeiboException doInBackground(Void... params) {
		WeiboClient client;
		String url;
		// shareType 3 posts to QQ's add_pic endpoint with the QQ consumer pair; any other value
		// posts to statuses/upload under WeiboClient.baseUrl.
		if (WeiboShareActivity.shareType == 3) {
			OAuthSettings qq = OauthRequestTask.qqSettings(activity);
			client = new WeiboClient(qq.getConsumerKey(), qq.getConsumerSecret());
			ShareConstants.load(activity);
			url = ShareConstants.qqPostUrl;
		} else {
			client = new WeiboClient(WeiboClient.appKey, WeiboClient.appSecret);
			url = WeiboClient.baseUrl + "statuses/upload";
		}
		client.setToken(WeiboShareActivity.token, WeiboShareActivity.tokenSecret);
		try {
			client.uploadStatus(url, text, picture);
			return null;
		} catch (WeiboException ex) {
			return ex;
		}
	}

	@Override
	protected void onPostExecute(WeiboException error) {
		dialog.dismiss();
		if (error == null) {
			Toast.makeText(activity, R.string.weibo_share_ok, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (error.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			activity.showRebindDialog(error.getMessage());
		} else {
			Toast.makeText(activity, activity.getString(R.string.weibo_share_fail) + ": "
					+ error.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
