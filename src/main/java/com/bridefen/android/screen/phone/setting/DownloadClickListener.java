/*
 * Handles the download button of an MCP list row. With a signed-in user and fewer than four
 * download tasks, it starts a purchase of the row's book through PurchaseHelper; otherwise it
 * shows a toast or does nothing.
 */
package com.bridefen.android.screen.phone.setting;

import android.view.View;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.down.DownloadTaskManager;
import com.bridefen.android.screen.phone.down.PurchaseHelper;

/**
 * 列表项下载按钮点击事件监听器
 */
class DownloadClickListener implements View.OnClickListener {
	final McpItemHolder holder;

	DownloadClickListener(McpItemHolder holder) {
		this.holder = holder;
	}
	
	public void onClick(View view) {
		// A missing user or an empty user name ends the click silently, with no toast.
		if(MyApplication.currentUser == null || MyApplication.currentUser.getName()==null || MyApplication.currentUser.getName().equals("")){
			return;
		}
		// Three tasks let the download proceed, while four or more show the limit toast.
		if(DownloadTaskManager.getInstance(MyApplication.appContext).getTasks().size()<4){
			if (holder.book.getDownloadUrl() != null) {
				new PurchaseHelper(holder.context, holder.book).buy();
			}else{
				Toast.makeText(holder.context, "下载包返回数据出错，请稍后进入测试专区!", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(holder.context, "超过最大限制下载次数，请稍后再下!", Toast.LENGTH_SHORT).show();
		}
	}
}
