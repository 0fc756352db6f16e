package com.bridefen.android.reader.mainfile;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The page's double tap opens the reader settings panel (layout mode, font size) over the page,
 * placed at the page's offset and scale; Reader.onActivityResult redraws the page on its return.
 */
class ReaderDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final Reader reader;

	ReaderDoubleTapListener(Reader reader) {
		this.reader = reader;
	}

	public boolean onDoubleTap(MotionEvent e) {
		Intent intent = new Intent(reader, ConfigActivity.class);
		intent.putExtra("X", Reader.offsetX);
		intent.putExtra("Y", Reader.offsetY);
		intent.putExtra("scaleX", Reader.scale);
		intent.putExtra("scaleY", Reader.scale);
		reader.startActivityForResult(intent, 1);
		return true;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
