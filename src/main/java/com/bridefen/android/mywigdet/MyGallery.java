/*
 * A Gallery that draws each child through a matrix pushing it back in depth in proportion to its
 * distance from the center, and that draws the selected child last. Every constructor enables
 * static transformations so the framework calls getChildStaticTransformation. onSizeChanged keeps
 * the center x that distances are measured from.
 */
package com.bridefen.android.mywigdet;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class MyGallery extends Gallery {
	
	private Camera camera = new Camera();
	private int maxRotation = 60;
	private int centerPosition;
	private int depth = -120;
	
	public MyGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	private int computeCenterX() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}
	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}
	private void applyTransformation(ImageView view, Transformation t, int rotation) {
		camera.save();
		Matrix imageMatrix = t.getMatrix();
		int imgHeight = view.getLayoutParams().height;
		int imgWidth = view.getLayoutParams().width;
		// Only the size of the angle is used, so children at equal distances left and right of
		// center get the same depth.
		int rotationAngle =Math.abs(rotation);
		
		// children further from the center are pushed back along the z axis
		camera.translate(0.0f, 0.0f, 120.0f);
		// The net depth is 120 + (-120 + 4 × angle) = 4 × angle, so the centered child sits at 0
		// and a child at angle 30 is moved 120 units away.
		float zoom = depth + (float)rotationAngle * 4;
		camera.translate(0.0f, 0.0f, zoom);
		camera.getMatrix(imageMatrix);
		// Translating by half the layout size before and after makes the camera transform act
		// about the image's center rather than its top-left corner.
		imageMatrix.preTranslate(-(imgWidth/2), -(imgHeight/2));
		imageMatrix.postTranslate((imgWidth/2), (imgHeight/2));
		camera.restore();
	}
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the selected child is drawn last so it stays on top
		int centerPos = getSelectedItemPosition() - getFirstVisiblePosition();
		if (centerPos < 0) {
			return i;
		}else {
			// For example, with 5 children and centerPos 1, i from 0 to 4 maps to 0, 4, 3, 2, 1,
			// so children right of center draw from the far end inward and the selected child
			// comes last.
			if (i == childCount - 1) {
				return centerPos;
			}else if (i >= centerPos) {
				return centerPos + (childCount - 1 - i);
			}
			return i;
		}
	}
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		ImageView view = (ImageView) child;
		int childCenter = getViewCenter(child);
		int width = view.getWidth();
		int rotation = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childCenter == centerPosition) {
			applyTransformation(view, t, 0);
		}else {
			// For example, centerPosition 240, childCenter 190 and width 100 give (50 / 100) × 60
			// = 30.
			rotation = (int)((centerPosition - childCenter) / (float)width * maxRotation);
			applyTransformation(view, t, rotation);
		}
		return true;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerPosition = computeCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
