/*
 * Handles the confirm button of the unbind dialog. It wipes the token store chosen by bindId,
 * closes the dialog, clears WebView cookies and refreshes ShareActivity's button labels.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 分享解绑提示框确定事件监听器
 */
class UnbindConfirmListener implements DialogInterface.OnClickListener {
	/**分享页面*/
	final ShareActivity activity;
	/**分享绑定id*/
	private final int bindId;
	/**分享提示对话框*/
	private final AlertDialog dialog;
	
	/**
	 * 构造函数 
	 * @param activity 分享页面
	 * @param bindId 分享绑定id
	 * @param dialog 分享提示对话框
	 */
	UnbindConfirmListener(ShareActivity activity, int bindId, AlertDialog dialog) {
		this.activity = activity;
		this.bindId = bindId;
		this.dialog = dialog;
	}
	
    /**
     * 清除对应绑定微博账号记录
     */
	public void onClick(DialogInterface dialogInterface, int which) {
		SharedPreferences preferences = null;
		// Bind id 1 selects the Sina store and 3 the Tencent store; any other id leaves
		// preferences null, so nothing is cleared and the dialog stays open.
		if (bindId == 1) {
			preferences = activity.getSharedPreferences("token_store_sina", Context.MODE_PRIVATE);
		}else if (bindId == 3) {
			preferences = activity.getSharedPreferences("token_store_qq", Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			// clear removes every key in that store, not only the two tokens.
			editor.clear();
			// commit writes synchronously, so refreshBindLabels below already sees the cleared
			// store.
			editor.commit();
			dialog.cancel();
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			// removeAllCookie clears all of the app's WebView cookies, not only those of the
			// unbound provider.
			cookieManager.removeAllCookie();
			activity.refreshBindLabels();
		}
	}
	
}
