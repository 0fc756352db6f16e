/*
 * Tab content host that embeds one child activity's window in its layout and forwards Back to that
 * child. Each onStart clears the container and picks the child from static fields on
 * MyApplication. It starts that child through the LocalActivityManager and adds the child's decor
 * view so it fills the container. The container view is published in a static field for use
 * outside this class.
 */
package com.bridefen.android.screen.phone;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.home.BookListActivity;
import com.bridefen.android.screen.phone.home.ChannelActivity;
import com.bridefen.android.screen.phone.home.InfoActivity;
import com.bridefen.android.screen.phone.launch.R;

public class GroupActivityControl extends ActivityGroup {

	/**
	 * Assigned in onStart, so it stays null until the first onStart has run.
	 */
	public static LinearLayout contentLayout;
	
	@Override
	  public void onBackPressed() {
	    final LocalActivityManager mgr = getLocalActivityManager();
	    // Back goes to whichever child is current. The group's own default handling, which would
	    // finish it, is not run.
	    mgr.getCurrentActivity().onBackPressed();
	  }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final LocalActivityManager mgr = getLocalActivityManager();
			// The Back key-up is answered by the current child's onKeyUp, and the child's return
			// value is passed back.
			return mgr.getCurrentActivity().onKeyUp(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
	}

	@Override
	protected void onStart() {
		super.onStart();

		contentLayout = (LinearLayout) findViewById(R.id.activity_group);
		// onStart runs each time the group becomes visible, so the old child views are cleared
		// before one is added, leaving a single child in the container.
		contentLayout.removeAllViews();

		Window childWindow = null;
		LocalActivityManager group = this.getLocalActivityManager();
		// Priority: InfoActivity when infoChannelCode and infoBookIndex are both set, else
		// BookListActivity when channelName and channelCode are both set, else ChannelActivity. The string id
		// keys the child in the LocalActivityManager.
		if (MyApplication.infoChannelCode != null
				&& MyApplication.infoBookIndex != null) {
			Intent intent = new Intent(this, InfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			childWindow = group.startActivity("InfoActivity", intent);
			contentLayout.addView(childWindow.getDecorView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} else if (MyApplication.channelName != null
				&& MyApplication.channelCode != null) {
			Intent intent = new Intent(this, BookListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			childWindow = group.startActivity("BookListActivity", intent);
			contentLayout.addView(childWindow.getDecorView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			Intent intent = new Intent(this, ChannelActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			childWindow = group.startActivity("ChannelActivity", intent);
			contentLayout.addView(childWindow.getDecorView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		}
	}
}
