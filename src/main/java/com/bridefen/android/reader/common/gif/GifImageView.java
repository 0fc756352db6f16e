package com.bridefen.android.reader.common.gif;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hand animation: a GIF that plays while a finger is on it and stands still otherwise. Its
 * wrapper layout hands it its touches, and the pager and scroll layout are kept from taking them.
 */
public class GifImageView extends GifView implements View.OnTouchListener {
	private boolean paused = true;
	private boolean touched = false;

	public GifImageView(Context context, String key, String tag) {
		super(context, key, tag);
	}

	/** true freezes the animation and ignores touches; false lets the hand drive it. */
	public void setPaused(boolean paused) {
		this.paused = paused;
		applyRunning();
	}

	@Override
	protected boolean isRunning() {
		return super.isRunning() && !paused && touched;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (paused) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touched = true;
			if (v.getParent() != null) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			touched = false;
			break;
		}
		applyRunning();
		return true;
	}
}
