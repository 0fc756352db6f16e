/*
 * Touch listener for text views. On ACTION_DOWN it blocks the owning item's reader scrollLayout,
 * provided that reader is set; up, move and cancel are only logged. Returning true consumes every
 * event.
 */
package com.bridefen.android.reader.popup;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TextTouchListener implements View.OnTouchListener {

	final TextLayoutItem owner;

	TextTouchListener(TextLayoutItem owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Log.v("TextLayoutItem", "event : down");
			if (owner.reader != null) {
				owner.reader.scrollLayout.setBlocked(true);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.v("TextLayoutItem", "event : up");
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Log.v("TextLayoutItem", "event : move");
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			Log.v("TextLayoutItem", "event : cancel");
			break;
		}
		default:
			break;
		}

		return true;
	}
}
