/*
 * Image view that keeps drawing failures inside the view. A RuntimeException thrown while drawing
 * is caught and its message printed, and the background is made transparent. It also offers a
 * context-only constructor, so it can be created from code as well as from layouts.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {

	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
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
