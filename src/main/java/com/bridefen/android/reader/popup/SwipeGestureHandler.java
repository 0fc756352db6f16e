/*
 * Turns drags over a chapter's area into page switches and keeps one PageBlock per page in step
 * with the current page order. show builds the blocks and decides whether a second touch area over
 * the pages' shared link is used. It then lays transparent ImageViews over the touch areas, and
 * each one sends touches through onTouch to a GestureDetector. The detector's onScroll passes raw
 * start and end points to handleSwipe, which calls switchPage with +1 or -1. switchPage moves
 * currentIndex, lets every block rebuild or clear itself, and recreates the touch views. show has
 * to run before any touch, since it sets the layout, position, pages and detector that the rest
 * use.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Chapter;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwipeGestureHandler extends ViewItem implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * previousIndex and currentIndex hold page orders, not list positions; PageBlock compares its
	 * own order against them.
	 */
	private int previousIndex = 0;
	private int currentIndex = 0;
	private Chapter info;
	private Context context = null;
	private AbsoluteLayout layout = null;
	private ItemData position = null;
	private HotspotInfo extra = null;
	private GestureDetector detector;
	/**
	 * Set by show, then read by handleSwipe and switchPage to test and add the second touch area.
	 */
	private boolean multiPage = false;
	/**
	 * One PageBlock per chapter page, in the chapter's page order; switchPage indexes it by
	 * position.
	 */
	private List pages = null;
	/**
	 * Counts only switches made under a Reader context.
	 */
	private int switchCount;

	public SwipeGestureHandler(Chapter chapter) {
		this.info = chapter;
	}

	/**
	 * Both touch points must lie inside the chapter area, and the chapter's slip action picks the axis.
	 * The drag must exceed 10 px on that axis and be longer than on the other axis. Example,
	 * horizontal: (100,50) to (40,60) gives dx 60 and dy 10, so flip is +1.
	 */
	public boolean handleSwipe(float startX, float startY, float endX,
			float endY) {
		boolean found = false;

		if (this.info == null) {
			return found;
		}
		AbsoluteLayout.LayoutParams area = createLayoutParams(
				this.position, this.info.getOffsetX(),
				this.info.getOffsetY(), this.info.getWidth(),
				this.info.getHeight());
		int x = area.x;
		int y = area.y;
		int right = area.x + area.width;
		int bottom = area.y + area.height;
		Rect box = new Rect(x, y, right, bottom);
		// Both the start and end points must fall in the box. Rect.contains takes left and top as
		// inclusive and right and bottom as exclusive.
		if (box.contains((int) startX, (int) startY)
				&& (box.contains((int) endX, (int) endY))) {
			// A drag on the wrong axis for the slip action, or one of 10 px or less, falls through
			// to the second area instead of returning.
			if (("horizontal".equals(this.info.getSlipAction()))
					&& (Math.abs(endX - startX) > 10F)) {
				if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
					int flip = endX > startX ? -1 : 1;
					return switchPage(flip);
				}
			} else if (("vertical".equals(this.info.getSlipAction()))
					&& (Math.abs(endY - startY) > 10F)) {
				if (Math.abs(endY - startY) > Math.abs(endX - startX)) {
					// Vertical example: (20,200) to (25,100) gives dy 100 and dx 5, so flip is +1.
					// A downward drag gives -1.
					int flip = endY > startY ? -1 : 1;
					return switchPage(flip);
				}
			}
		}
		// The second area is the first page's link, scaled and shifted by the page's offsetX on x and
		// offsetY on y. Example: linkX 30, width 100, scale 2, offsetX 10 gives x 70 and right 270. A
		// drag here needs more than 20 px horizontally.
		if (this.multiPage) {
			int linkX = ((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0)).getOffsetX();
			int linkY = ((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0)).getOffsetY();
			int linkWidth = ((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0)).getWidth();
			int linkHeight = ((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0)).getHeight();
			x = (int) (this.position.getOffsetX() + linkX * this.position.getScale());
			y = (int) (this.position.getOffsetY() + linkY * this.position.getScale());
			right = (int) (this.position.getOffsetX() + (linkX + linkWidth)
					* this.position.getScale());
			bottom = (int) (this.position.getOffsetY() + (linkY + linkHeight)
					* this.position.getScale());
			Rect box2 = new Rect(x, y, right, bottom);
			// Example, assuming both points are inside this area: a drag from (250,40) to (100,45)
			// moves 150 px on x and 5 on y, so flip is +1.
			if (box2.contains((int) startX, (int) startY)
					&& (box2.contains((int) endX, (int) endY))
					&& (Math.abs(endX - startX) > 20F)
					&& (Math.abs(endX - startX) > Math.abs(endY - startY))) {
				int flip = endX > startX ? -1 : 1;

				return switchPage(flip);
			}
		}
		return found;
	}

	public boolean switchPage(int offset) {
		boolean switched = false;
		// With no pages or a single page there is nothing to switch to.
		if ((this.info == null) || (this.info.getPages() == null)
				|| (this.info.getPages().size() < 1)) {
			return switched;
		}

		int length = this.info.getPages().size();
		if (length == 1) {
			return switched;
		}
		// previousIndex is overwritten before the search, so an early return at either end leaves
		// it equal to currentIndex.
		this.previousIndex = this.currentIndex;
		for (int i = 0; i < this.pages.size(); i++) {
			if (((PageBlock) this.pages.get(i)).getData().getOrder() == this.previousIndex) {
				// There is no wrap-around: moving forward from the last block or back from the
				// first returns false.
				if ((offset > 0) && (i == this.pages.size() - 1))
					return switched;
				if ((offset < 0) && (i == 0))
					return switched;
				// The block at position i + offset gives the new order. Example with 4 pages, i 2
				// and offset +1: (2 + 1 + 4) % 4 = 3, the order of the fourth block. An offset of
				// 0 leaves currentIndex unchanged, so nothing switches.
				this.currentIndex = ((PageBlock) this.pages
						.get((i + offset + length) % length)).getData()
						.getOrder();

				break;
			}
		}

		// If no block's order matches previousIndex, currentIndex is left as it was and nothing
		// switches.
		if (this.previousIndex == this.currentIndex) {
			switched = false;
		} else {
			// Only under a Reader are pending stats reported and cleared before the blocks
			// rebuild, and only then is the switch counted.
			if ((this.context instanceof Reader)) {
				Reader reader = (Reader) this.context;

				reader.reportPendingStats();
				reader.clearPendingStats();

				this.switchCount += 1;
			}
			Iterator blockIterator = this.pages.iterator();
			while (blockIterator.hasNext()) {
				PageBlock block = (PageBlock) blockIterator.next();
				// update rebuilds the block whose order is now currentIndex and clears the one at
				// previousIndex; others are untouched.
				block.update(this.context, this.layout, this.position,
						this.extra);
			}
			// The touch views are removed and added again after the blocks rebuild. That puts them
			// last in the layout, so they are drawn above the new page views and receive touches
			// first.
			removeViews(this.layout);
			ImageView item = new ImageView(this.context);
			item.setOnTouchListener(this);
			item.setLongClickable(true);
			this.detector = new GestureDetector(this);
			this.detector.setIsLongpressEnabled(true);
			AbsoluteLayout.LayoutParams wrapTemplate = createLayoutParams(
					this.position, this.info.getOffsetX(),
					this.info.getOffsetY(), this.info.getWidth(),
					this.info.getHeight());
			this.layout.addView(item, wrapTemplate);
			if (getViews() == null) {
				setViews(new ArrayList());
			}
			getViews().add(item);

			// The second area uses the first page's link bounds, which show has checked are shared
			// by every page.
			if (this.multiPage) {
				ImageView invItem = new ImageView(this.context);
				invItem.setOnTouchListener(this);
				invItem.setLongClickable(true);
				wrapTemplate = createLayoutParams(
						this.position,
						((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks()
								.get(0)).getOffsetX(), ((Hyperlink) ((Page)this.info
								.getPages().get(0)).getLinks().get(0))
								.getOffsetY(), ((Hyperlink) ((Page)this.info.getPages()
								.get(0)).getLinks().get(0)).getWidth(),
						((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0))
								.getHeight());
				this.layout.addView(invItem, wrapTemplate);
				getViews().add(invItem);
			}
			switched = true;
		}
		return switched;
	}

	public boolean show(Context ctx, AbsoluteLayout layout,
			ItemData position, HotspotInfo extra) {
		boolean loaded = true;
		if (this.info == null) {
			return loaded = false;
		}

		this.context = ctx;
		this.layout = layout;

		this.position = position;

		// currentIndex starts at the first page's order before the blocks are built, so only that
		// page's PageBlock builds its views in show.
		if (this.info.getPages().size() > 0) {
			if (this.pages == null) {
				this.pages = new ArrayList();
			}
			this.currentIndex = ((Page)this.info.getPages().get(0)).getOrder();
			Iterator iterator = this.info.getPages().iterator();
			while (iterator.hasNext()) {
				Page p = (Page) iterator.next();
				PageBlock block = new PageBlock(p, this);
				block.show(ctx, layout, position, extra);
				this.pages.add(block);
			}
		}
		// A second touch area is used when every page holds only one link at the
		// same place, outside the chapter's own area
		this.multiPage = false;
		// The check needs at least two pages; with one page, multiPage stays false.
		if ((this.info != null) && (this.info.getPages().size() > 1)) {
			// The first page must have exactly one link and no images, sections or figures.
			if (((((Page)this.info.getPages().get(0)).getLinks() != null) && (((Page)this.info.getPages()
					.get(0)).getLinks().size() == 1))
					&& ((((Page)this.info.getPages().get(0)).getImages() == null) || (((Page)this.info
							.getPages().get(0)).getImages().size() < 1))
					&& ((((Page)this.info.getPages().get(0)).getSections() == null) || (((Page)this.info
							.getPages().get(0)).getSections().size() < 1))
					&& ((((Page)this.info.getPages().get(0)).getFigures() == null) || (((Page)this.info
							.getPages().get(0)).getFigures().size() < 1))) {
				this.multiPage = true;
				// Each later page must meet the same content rule, and its link must equal the
				// first page's in x, y, width and height. The first mismatch clears multiPage.
				for (int i = 1; i < this.info.getPages().size(); i++) {
					if ((((Page)this.info.getPages().get(i)).getLinks() == null)
							|| ((((Page)this.info.getPages().get(i)).getLinks().size() != 1)
									|| ((((Page)this.info
											.getPages().get(i)).getImages() != null) && (((Page)this.info
											.getPages().get(i)).getImages()
											.size() >= 1))
									|| ((((Page)this.info.getPages().get(i))
											.getSections() != null) && (((Page)this.info
											.getPages().get(i)).getSections()
											.size() >= 1)) || ((((Page)this.info
									.getPages().get(i)).getFigures() != null) && (((Page)this.info
									.getPages().get(i)).getFigures().size() >= 1)))) {
						this.multiPage = false;
						break;
					}
					if ((((Hyperlink) ((Page)this.info.getPages().get(i)).getLinks()
							.get(0)).getOffsetX() != ((Hyperlink) ((Page)this.info
							.getPages().get(0)).getLinks().get(0)).getOffsetX())
							|| (((Hyperlink) ((Page)this.info.getPages().get(i)).getLinks()
									.get(0)).getOffsetY() != ((Hyperlink) ((Page)this.info
									.getPages().get(0)).getLinks().get(0))
									.getOffsetY())
							|| (((Hyperlink) ((Page)this.info.getPages().get(i))
									.getLinks().get(0)).getWidth() != ((Hyperlink) ((Page)this.info
									.getPages().get(0)).getLinks().get(0))
									.getWidth())
							|| (((Hyperlink) ((Page)this.info.getPages().get(i))
									.getLinks().get(0)).getHeight() != ((Hyperlink) ((Page)this.info
									.getPages().get(0)).getLinks().get(0))
									.getHeight())) {
						this.multiPage = false;
						break;
					}
				}
				if (this.multiPage) {
					// Both hold x, y, width and height; the rectangles end at x + width, y + height.
					Rect bodyPosition = new Rect(this.info.getOffsetX(),
							this.info.getOffsetY(), this.info.getOffsetX() + this.info.getWidth(),
							this.info.getOffsetY() + this.info.getHeight());
					Rect linksPosition = new Rect(
							((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0))
									.getOffsetX(), ((Hyperlink) ((Page)this.info
									.getPages().get(0)).getLinks().get(0))
									.getOffsetY(), ((Hyperlink) ((Page)this.info.getPages()
									.get(0)).getLinks().get(0)).getOffsetX() + ((Hyperlink) ((Page)this.info.getPages()
									.get(0)).getLinks().get(0)).getWidth(),
							((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0))
									.getOffsetY() + ((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0))
									.getHeight());

					// This test uses the model's offsets and sizes directly, without position's
					// scale. Rect.intersects counts only overlap with positive area, so a link
					// that shares just an edge still qualifies. For example, body (0,0,100,100)
					// and link (100,0,150,50) do not intersect, because 100 < 100 fails.
					if (Rect.intersects(bodyPosition, linksPosition)) {
						this.multiPage = false;
					}
				}
			} else {
				this.multiPage = false;
			}
		}

		// The touch view covers the chapter area as given by createLayoutParams from position and
		// the chapter's bounds. It is added after the blocks, so it lies above them.
		ImageView item = new ImageView(ctx);
		item.setOnTouchListener(this);
		item.setLongClickable(true);
		this.detector = new GestureDetector(this);
		AbsoluteLayout.LayoutParams wrapTemplate = createLayoutParams(
				position, this.info.getOffsetX(), this.info.getOffsetY(),
				this.info.getWidth(), this.info.getHeight());
		layout.addView(item, wrapTemplate);
		if (getViews() == null) {
			setViews(new ArrayList());
		}
		getViews().add(item);

		if (this.multiPage) {
			ImageView invItem = new ImageView(ctx);
			invItem.setOnTouchListener(this);
			invItem.setLongClickable(true);
			wrapTemplate = createLayoutParams(
					position,
					((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks()
							.get(0)).getOffsetX(),
					((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks()
							.get(0)).getOffsetY(), ((Hyperlink) ((Page)this.info
							.getPages().get(0)).getLinks().get(0)).getWidth(),
					((Hyperlink) ((Page)this.info.getPages().get(0)).getLinks().get(0))
							.getHeight());
			layout.addView(invItem, wrapTemplate);
			getViews().add(invItem);
		}
		return loaded;
	}

	public Chapter getInfo() {
		return this.info;
	}

	public Context getContext() {
		return this.context;
	}

	public int getPreviousIndex() {
		return this.previousIndex;
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	public int getSwitchCount() {
		return this.switchCount;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are consumed without switching; page changes come only from onScroll.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean handled = false;
		Reader reader = null;
		if ((this.context instanceof Reader))
			reader = (Reader) this.context;
		System.out.println("scroll");
		// The raw screen coordinates of the down event and the current move go to handleSwipe. A
		// switch stops viewPager and scrollLayout from intercepting this touch stream; a
		// non-switch lets them intercept again.
		if (handleSwipe(e1.getRawX(), e1.getRawY(), e2.getRawX(), e2.getRawY())) {
			if (reader != null) {
				reader.viewPager.requestDisallowInterceptTouchEvent(true);
				reader.scrollLayout.requestDisallowInterceptTouchEvent(true);
			}
			handled = true;
		} else {
			if (reader != null) {
				reader.viewPager.requestDisallowInterceptTouchEvent(false);
				reader.scrollLayout.requestDisallowInterceptTouchEvent(false);
			}
		}
		return handled;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always true, so the view keeps receiving the move events the detector needs. A
		// NullPointerException from the detector is swallowed.
		boolean handled = true;
		System.out.println("aaaaa");
		try {
			this.detector.onTouchEvent(event);
		} catch (NullPointerException e) {
		}
		return handled;
	}
}
