/*
 * Drags an image inside its view by translating the view's image matrix, keeping the running
 * offset (moveWidth, moveHeight) between the owner's overflow limits. Each gesture measures
 * raw-screen deltas from the down point, applies them to the matrix saved at down, and adds them
 * to the running offset on release. When the dominant axis can no longer move, the event is not
 * consumed; a press shorter than 200 ms becomes a click.
 */
package com.bridefen.android.reader.popup;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;

class ImageTouchListener implements View.OnTouchListener {
	private boolean horizontal;
	final ImageLayoutItem owner;
	Matrix savedMatrix = new Matrix();
	Matrix matrix = new Matrix();
	/**
	 * Offsets committed by earlier drags; each gesture's dx and dy are added on release.
	 */
	float moveHeight = 0;
	float moveWidth = 0;
	/**
	 * Deltas of the current gesture, measured from startPoint and clamped to the limits.
	 */
	float dy = 0;
	float dx = 0;
	int mode = 0; // 0非手势操作，1移动模式
	PointF startPoint = new PointF();// 起始点的位置
	/**
	 * Time of the last down, compared on release to tell a tap from a drag.
	 */
	private long downTime;

	ImageTouchListener(ImageLayoutItem owner) {
		this.owner = owner;
		downTime = System.currentTimeMillis();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("\ufffd\ufffd\ufffd\ub863\ufffd\ufffd\ufffd\ufffd");
		ImageView view = (ImageView) v;
		
		System.out.println(event.getAction() + "\u0276\ufffd\ufffd");
		switch (event.getAction()) {
		// 手指放下屏幕时
		case MotionEvent.ACTION_DOWN:
			System.out.println("action_down ...");
			// The matrix at touch-down is the base every move translates from, so moves within one
			// gesture do not stack.
			savedMatrix.set(view.getImageMatrix());// 得到imageview当前的移动位置
			matrix.set(savedMatrix);
			startPoint.set(event.getRawX(), event.getRawY());
			mode = 1;
			dx = dy = 0;

			downTime = System.currentTimeMillis();
			return true;
		case MotionEvent.ACTION_MOVE:
			System.out.println("action_move");

			if (mode == 1) {
				// The deltas applied last, kept when this move is declined.
				float appliedDx = dx, appliedDy = dy;
				dy = event.getRawY() - startPoint.y;
				dx = event.getRawX() - startPoint.x;

				// The axis with the larger movement wins; a tie counts as horizontal.
				if (Math.abs(dy) > Math.abs(dx))
					horizontal = false;
				else
					horizontal = true;

				Log.v("ImgLayoutItem", "move --- dx : " + dx + "--- dy \ufffd\ufffd"
						+ dy + "  moveHeight" + moveHeight);

				// Clamp so the committed offset plus this delta stays between bottomOverflow and
				// topOverflow. Example: moveHeight 30, topOverflow 50, a 40 px move down gives 70,
				// so dy becomes 20 and the total stops at 50.
				if (moveHeight + dy > owner.topOverflow)
					dy = owner.topOverflow - moveHeight;
				else if (moveHeight + dy < owner.bottomOverflow)
					dy = owner.bottomOverflow - moveHeight;

				if (moveWidth + dx > owner.leftOverflow)
					dx = owner.leftOverflow - moveWidth;
				else if (moveWidth + dx < owner.rightOverflow)
					dx = owner.rightOverflow - moveWidth;

				Log.v("ImgLayoutItem", "move ??? dx : " + dx + "--- dy \ufffd\ufffd"
						+ dy + "  floatMaxHeight" + owner.topOverflow
						+ "  floatMinHeight" + owner.bottomOverflow);
				// When the dominant axis is pinned at a limit, the previously applied deltas are
				// restored and false is returned, so this move is not consumed.
				if (horizontal && dx == 0) {
					dx = appliedDx;
					dy = appliedDy;
					return false;
				}
				if (!horizontal && dy == 0) {
					dx = appliedDx;
					dy = appliedDy;
					return false;
				}

				// Restarting from savedMatrix makes dx and dy absolute for this gesture rather
				// than incremental.
				matrix.set(savedMatrix);
				matrix.postTranslate(dx, dy); // 设置平移时图片偏移的位置
				view.setImageMatrix(matrix);

				// While the image moves, the Reader's pager and scroll layout are told not to
				// intercept, so the drag is not taken over as a swipe.
				if (dx == 0 && dy == 0) {
					((Reader) v.getContext()).viewPager
							.requestDisallowInterceptTouchEvent(false);
					((Reader) v.getContext()).scrollLayout
							.requestDisallowInterceptTouchEvent(false);
				} else {
					((Reader) v.getContext()).viewPager
							.requestDisallowInterceptTouchEvent(true);
					((Reader) v.getContext()).scrollLayout
							.requestDisallowInterceptTouchEvent(true);
				}

				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			System.out.println("action_point_up");
			// Only a drag in progress commits its deltas, which hold the values of the last
			// accepted move.
			if (mode == 1) {
				moveHeight += dy;
				moveWidth += dx;
			}
			mode = 0;
			// A release within 200 ms of the down counts as a tap: the view's click runs and false
			// is returned.
			if ((System.currentTimeMillis() - downTime) < 200) {
				view.performClick();// deal with item click event.
				return false;// handle click event.
			} else {
				((Reader) v.getContext()).viewPager
						.requestDisallowInterceptTouchEvent(true);
				((Reader) v.getContext()).scrollLayout
						.requestDisallowInterceptTouchEvent(true);
				return true;// drag and drop.
			}
		}
		System.out.println("\ufffd\ufffd4.....");
		return false;
	}

}
