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
	 * @param activity2 分享页面
	 * @param alertdialog 分享提示对话框
	 */
	DialogKeyListener(ShareActivity activity2, AlertDialog alertdialog) {
		activity = activity2;
		dialog = alertdialog;
	}
	
    /**
     * 松开返回键时关闭提示框
     */
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		boolean mrtn = false;
		// 4 is KeyEvent.KEYCODE_BACK and 1 is ACTION_UP, so the dialog closes when the back key is
		// released; the key-down event is not consumed.
		if (i == 4 && keyevent.getAction() == 1) {
			dialog.cancel();
			mrtn = true;
		}
		return mrtn;
	}
	
}
