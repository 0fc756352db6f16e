/*
 * Image button that keeps drawing failures inside the view. Any RuntimeException from the normal
 * drawing is caught and its message printed, and the background is then set to transparent instead
 * of letting the exception propagate.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class ImageButton extends android.widget.ImageButton {

	public ImageButton(Context context, AttributeSet attrs) {
		// This delegates with defStyle 0, so only the layout attributes are applied.
		this(context, attrs, 0);
	}

	public ImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			
			System.out.println(e.getLocalizedMessage());
			
            setBackgroundColor(Color.TRANSPARENT);
		}
	}

}
