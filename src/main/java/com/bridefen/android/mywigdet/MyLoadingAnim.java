/*
 * An ImageView that cycles through drawable resources as a loading animation. start launches a
 * background thread that advances frameIndex every 400 ms and requests a redraw, and onDraw shows
 * the current frame. stop or detaching from the window ends the loop.
 */
package com.bridefen.android.mywigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyLoadingAnim extends ImageView implements Runnable {

	private int[] frames;
	private boolean stopped = false;
	private int frameIndex = 0;
	/**
	 * Starts at 1 so that the modulo in run never divides by zero when no frames were set.
	 */
	private int frameCount = 1;

	public MyLoadingAnim(Context context) {
		this(context, null);
	}

	public MyLoadingAnim(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void start() {
		new Thread(this).start();
	}

	public void setFrames(int[] frames) {
		this.frames = frames;
		if (this.frames != null && this.frames.length > 0) {
			frameCount = this.frames.length;
		}
	}

	public void stop() {
		stopped = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (frames != null && frames.length > 0) {
			setImageResource(frames[frameIndex]);
		}

	}

	@Override
	public void run() {

		while (!stopped) {
			// With three frames the index goes 0, 1, 2, 0; postInvalidate is used because this
			// runs off the UI thread.
			frameIndex = ++frameIndex % frameCount;
			postInvalidate();
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
