/*
 * Stand-in for the PanoramaGL "HelloPanorama" renderer, which needs a native GL library and is not
 * served by any registry. It is a plain view showing the panorama bitmap, panned sideways (wrapping
 * around) by dragging; setStartAngle(int) sets the start angle.
 */
package com.android.panoramagl.hellopanorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PanoramaRenderer {
	/** The view that shows the panorama. */
	public View view;
	private Bitmap bitmap;
	private int angle;
	private float lastX;

	public PanoramaRenderer(Context context) {
		view = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				if (bitmap == null || getHeight() < 1) {
					return;
				}
				// The bitmap height fills the view; the angle picks the left edge, wrapping at 360.
				float scale = (float) getHeight() / bitmap.getHeight();
				int width = (int) (bitmap.getWidth() * scale);
				int left = -(int) ((long) width * (((angle % 360) + 360) % 360) / 360);
				for (int x = left; x < getWidth(); x += width) {
					canvas.drawBitmap(bitmap, null, new Rect(x, 0, x + width, getHeight()), null);
				}
			}
		};
	}

	/** Sets the angle (degrees) the view starts at. */
	public void setStartAngle(int angle) {
		this.angle = angle;
		view.invalidate();
	}

	/** Sets the panorama image. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		view.invalidate();
	}

	/** Dragging sideways turns the view: a drag across the whole view is a full turn. */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int width = Math.max(1, view.getWidth());
			angle -= (int) ((event.getX() - lastX) * 360 / width);
			lastX = event.getX();
			view.invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
