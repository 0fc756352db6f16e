/*
 * Records which tile was touched by copying the Integer stored under tag_second on the viewer into
 * host.selectedTagIndex.
 */
package com.bridefen.android.reader.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridefen.android.screen.phone.launch.R;

/**
 * 为 IMAGEVIEW 组件配置触摸监听器
 */
class EndTileTouchListener implements View.OnTouchListener {
	final ControllerPopupWindow host;

	private final ImageView view;

	EndTileTouchListener(ControllerPopupWindow host, ImageView viewer) {
		this.host = host;
		this.view = viewer;
	}

	public boolean onTouch(View v, MotionEvent event) {
		host.selectedTagIndex = (Integer) view.getTag(R.id.tag_second);
		// Returning false leaves the touch unconsumed, so click and scroll handling still run.
		return false;
	}
}
