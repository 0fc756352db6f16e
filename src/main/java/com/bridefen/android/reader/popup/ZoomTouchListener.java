/*
 * Pans and pinch-zooms an ImageView by editing one image matrix: a single finger drags, and a
 * second finger more than 10 px away switches to zooming about the two fingers' midpoint. Each
 * move rebuilds the matrix from savedMatrix, so transforms are relative to the gesture start. On
 * release a press under 200 ms becomes a click; otherwise a scale below 1 is reset and centered,
 * and a scale above 3 reverts to savedMatrix.
 */
package com.bridefen.android.reader.popup;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 自定义可缩放的 View Touch Listener
 */
public class ZoomTouchListener implements View.OnTouchListener {

	/**
	 * Taken from each touched view; centerImage relies on it, so it is set before any bounds
	 * correction runs.
	 */
	private ImageView imageView;

	/**
	 * Mode values: 0 idle, DRAG for one finger, ZOOM for two.
	 */
	private static final int ZOOM = 2;
	private static final int DRAG = 1;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	int mode = 0; // 初始状态
	PointF startPoint = new PointF();// 手指按压的点
	PointF midPoint = new PointF();// 得到两点的中点

	float oldDistance = 1f; // 两个手指的开始距离

	/**
	 * Time of the last first-finger down; a release within 200 ms of it is treated as a click.
	 */
	private long downTime;

	/**
	 * 宽度
	 */
	private int viewWidth;
	/**
	 * 高度
	 */
	private int viewHeight;
	/**
	 * Image size as given to the constructor, used only when centering.
	 */
	private int imageWidth;
	private int imageHeight;

	public ZoomTouchListener(int viewWidth, int viewHeight, int drawableWidth,
			int drawableHeight) {
		super();
		downTime = System.currentTimeMillis();
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.imageWidth = drawableWidth;
		this.imageHeight = drawableHeight;
	}

	/**
	 * 两点的距离
	 */
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers, for example offsets 30 and 40 give 50; at least
		// two pointers must be down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 两点的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Halves the summed coordinates, so (100,200) and (300,400) give (200,300).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 超出区域自动回弹
	 */
	private void keepInBounds() {
		float[] values = new float[9];
		matrix.getValues(values);

		// The values are read once, before any change, so both checks test the scale at the end of
		// the gesture.
		if (values[Matrix.MSCALE_X] < 1) {
			// 1倍,去掉拖动事件，自适应屏幕显示

			matrix.reset();
			centerImage();
		}
		float max = 3;
		if (values[Matrix.MSCALE_X] > max) {
			// 3倍，恢复至最后一次缩放，不放大
			matrix.set(savedMatrix);
		}
	}

	/**
	 * 平移图片至图片按比例缩放出来时，中心点（原始时为显示中心点）
	 */
	private void centerImage() {
		// Each axis is shifted by half the free space, negative when the image is larger. Example:
		// view 480 wide, image 320 gives an x offset of 80, image 600 gives -60.
		if (imageWidth <= viewWidth && imageHeight <= viewHeight) {// 图片宽高正好小于操作区域
			matrix.postTranslate((viewWidth - imageWidth) / 2,
					(viewHeight - imageHeight) / 2);
			imageView.setImageMatrix(matrix);
		} else if (imageWidth > viewWidth && imageHeight <= viewHeight) {// 图片宽度超过操作区域，高度正好小于操作区域
			matrix.postTranslate(0, (viewHeight - imageHeight) / 2);
			imageView.setImageMatrix(matrix);
		} else if (imageWidth <= viewWidth && imageHeight > viewHeight) {// 图片高度超过操作区域，宽度正好小于操作区域
			matrix.postTranslate((viewWidth - imageWidth) / 2, 0);
			imageView.setImageMatrix(matrix);
		} else if (imageWidth > viewWidth && imageHeight > viewHeight) {// 图片宽高超过操作区域
			matrix.postTranslate(-(imageWidth - viewWidth) / 2,
					-(imageHeight - viewHeight) / 2);
			imageView.setImageMatrix(matrix);
		} else {
			matrix.postTranslate(0, 0);
			imageView.setImageMatrix(matrix);
		}
	}

	/**
	 * 触碰事件改变图片移动和缩放
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		imageView = (ImageView) view;
		/** *处理单点触摸放大拖动缩小事件 */
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The view's current matrix is copied so a drag continues from the displayed position.
			matrix.set(imageView.getImageMatrix());// 获取当前的图片矩阵

			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// A start distance of 10 px or less leaves the mode as DRAG, so the zoom ratio never
			// divides by a tiny spread.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix); // 现在矩阵复制
				midPoint(midPoint, event);// 例如,调用方法得到两点之间的中点
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so a remaining finger no longer drags until a
			// new down.
			mode = 0;
			// A quick release skips bounds correction and returns before the matrix is applied
			// again.
			if ((System.currentTimeMillis() - downTime) < 200) {
				imageView.performClick();// deal with item click event.
				return true;// handle click event.
			}
			keepInBounds(); // 松手时，如果超出边界，则自动回弹
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);// 设置 为我们的拖动 最后一次移动
				// The finger's offset from the down point is applied to the saved matrix: down at
				// (100,100) and now at (130,90) moves the image 30 right and 10 up.
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (mode == ZOOM) {
				// 放大
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// Scale is the current spread over the spread at zoom start, so 100 px growing
					// to 150 px gives 1.5, applied about the saved midpoint.
					float scale = (newDistance / oldDistance); // 设置缩放实例
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}

			}
			break;
		}
		// Every event that reaches here pushes the matrix to the view, including any correction
		// made by keepInBounds.
		imageView.setImageMatrix(matrix);
		return true;
	}
}
