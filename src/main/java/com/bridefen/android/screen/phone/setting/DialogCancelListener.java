/*
 * Handles the cancel button of the unbind confirmation dialog built in
 * ShareActivity.showUnbindConfirm; it only cancels that dialog and leaves the stored authorization
 * untouched.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 分享解绑提示框取消事件监听器
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	/**分享页面*/
	final ShareActivity activity;
	/**分享提示对话框*/
	private final AlertDialog dialog;
	
	/**
	 * 构造函数 
	 * @param activity 分享页面
	 * @param dialog 分享提示对话框
	 */
	DialogCancelListener(ShareActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
    /**
     * 取消解绑
     */
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.cancel();
	}
}
