/*
 * Holds a chapter's pages as ImageBlockView items and steps between them by page order. show must
 * run first: it keeps the context, layout, position and extra that flipTo reuses, builds one block
 * per page and marks the start page active. flipTo then takes one of two paths. If asked for the
 * page already active, it refreshes every block in place. Otherwise it reports the Reader's
 * pending stats and refreshes every block for the new page.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Chapter;
import com.bridefen.android.reader.model.Page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageFlipper extends ViewItem {
	private Context context = null;
	private AbsoluteLayout layout = null;
	private ItemData canvasPosition = null;
	private HotspotInfo extra = null;
	private int flipCount;
	/**
	 * -1 means no page is active. flipTo sets it back to -1 after a repeat flip to the active
	 * page, so the next flip to that page takes the full refresh path.
	 */
	private int activePage = -1;

	private int currentPage = 0;
	private List pages = null;
	private Chapter info;

	public PageFlipper(Chapter info) {
		this.info = info;
		// Starts on the order of the first page. A chapter with an empty page list throws here.
		this.currentPage = ((Page) info.getPages().get(0)).getOrder();
	}

	public boolean flipTo(int target) {
		boolean result = false;
		if (this.info != null) {
			// currentPage changes even when the call then returns false because show has not built
			// the blocks yet.
			this.currentPage = target;
			if (this.pages == null) {
				return result;
			}
			// Example: with page 2 active, flipTo(2) only calls refreshIfDone and clears
			// activePage. A second flipTo(2) then sees -1 and runs the full path.
			if (this.activePage == this.currentPage) {
				Iterator blockIterator = this.pages.iterator();
				while (blockIterator.hasNext()) {
					ImageBlockView block = (ImageBlockView) blockIterator.next();
					block.refreshIfDone(this.context, this.layout,
							this.canvasPosition, this.extra);
				}
				this.activePage = -1;
				result = true;
			} else {
				if ((this.context instanceof Reader)) {
					Reader reader = (Reader) this.context;

					// Pending stats are reported and cleared, and flipCount is counted, only for a
					// Reader context.
					reader.reportPendingStats();
					reader.clearPendingStats();

					this.flipCount += 1;
				}
				Iterator p = this.pages.iterator();
				while (p.hasNext()) {
					ImageBlockView imageBlock = (ImageBlockView) p.next();
					imageBlock.refreshIfDone(this.context, this.layout,
							this.canvasPosition, this.extra);
				}
				// Every block gets refreshIfDone before any block gets refresh, so that pass
				// finishes across all pages first.
				p = this.pages.iterator();
				while (p.hasNext()) {
					ImageBlockView imageBlock = (ImageBlockView) p.next();
					imageBlock.refresh(this.context, this.layout,
							this.canvasPosition, this.extra);
				}
				this.activePage = this.currentPage;

				result = true;
			}
		}
		return result;
	}

	public boolean show(Context ctx, AbsoluteLayout layout,
			ItemData position, HotspotInfo extra) {
		boolean result = false;
		if (this.info == null) {
			return result;
		}
		this.context = ctx;
		this.layout = layout;
		this.canvasPosition = position;
		this.extra = extra;
		if ((this.info.getPages() != null) && (this.info.getPages().size() > 0)) {
			if (this.pages == null) {
				this.pages = new ArrayList();
			}
			this.activePage = this.currentPage;
			Iterator pageIterator = this.info.getPages().iterator();
			while (pageIterator.hasNext()) {
				Page p = (Page) pageIterator.next();
				ImageBlockView imageBlock = new ImageBlockView(p, this);
				imageBlock.show(ctx, layout, position, extra);
				this.pages.add(imageBlock);
			}
		}
		result = true;
		return result;
	}

	public void setFlipCount(int flipCount) {
		this.flipCount = flipCount;
	}

	/**
	 * True for any click select type other than "multiple", null included.
	 */
	public boolean isNotMultiple() {
		return !"multiple".equals(this.info.getClickSelectType());
	}

	public int getActivePage() {
		return this.activePage;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public Chapter getInfo() {
		return this.info;
	}

	public Context getContext() {
		return this.context;
	}

	public AbsoluteLayout getLayout() {
		return this.layout;
	}

	public ItemData getCanvasPosition() {
		return this.canvasPosition;
	}

	public HotspotInfo getExtra() {
		return this.extra;
	}

	public int getFlipCount() {
		return this.flipCount;
	}
}
