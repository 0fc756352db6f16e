package com.bridefen.android.reader.popup;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TextTouchListener implements View.OnTouchListener {

	final TextLayoutItem owner;

	TextTouchListener(TextLayoutItem textlayoutitem) {
		owner = textlayoutitem;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case 0: {
			Log.v("TextLayoutItem", "event : down");
			if (owner.reader != null) {
				owner.reader.scrollLayout.setBlocked(true);
			}
			break;
		}
		case 1: {
			Log.v("TextLayoutItem", "event : up");
			break;
		}
		case 2: {
			Log.v("TextLayoutItem", "event : move");
			break;
		}
		case 3: {
			Log.v("TextLayoutItem", "event : cancel");
			break;
		}
		default:
			break;
		}

		return true;
	}
}
