/*
 * Touch listener that copies the touched thumbnail's 1-based index, stored in its tag_second tag,
 * into the owner's selectedTagIndex. It returns false, so the touch is not consumed and normal
 * handling continues.
 */
package com.bridefen.android.reader.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridefen.android.screen.phone.launch.R;

class ThumbTouchListener implements View.OnTouchListener {
	final PageRowAdapter adapter;
	private final ImageView thumb;
	
	ThumbTouchListener(PageRowAdapter adapter, ImageView thumb) {
		this.adapter = adapter;
		
		this.thumb = thumb;	
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		adapter.owner.selectedTagIndex = (Integer) thumb.getTag(R.id.tag_second);

		return false;
	}
	
}
