package com.bridefen.android.screen.phone.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 分享解绑提示框按键事件监听器
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	/**分享页面*/
	final ShareActivity activity;
	/**分享提示对话框*/
	private final AlertDialog dialog;
	
	/**
	 * 构造函数 
	 * @param activity 分享页面
	 * @param dialog 分享提示对话框
	 */
	DialogKeyListener(ShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
    /**
     * 松开返回键时关闭提示框
     */
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		boolean handled = false;
		// The dialog closes when the back key is released; the key-down event is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
			handled = true;
		}
		return handled;
	}
	
}
