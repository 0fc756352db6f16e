package com.bridefen.android.reader.mainfile;

class ReaderPageUpdateRunnable implements Runnable
{
	

	final ReaderPageTimerTask	task;

	ReaderPageUpdateRunnable(ReaderPageTimerTask timerTask)
	{
		this.task = timerTask;
	}

	public void run()
	{
		// Does nothing until the book reports ready.
		if (this.task.reader.isBookReady()) {
			// An index past the end is clamped to the last page; for example, index 12 with 10
			// pages becomes 9.
			if (this.task.reader.currentIndex >= this.task.reader.pageCount) {
				this.task.reader.currentIndex = (-1 + this.task.reader.pageCount);
			}
			// The page data comes from the catalog's first page file, whatever currentIndex is. An
			// empty list throws here.
			this.task.reader.currentPage = this.task.reader.bookInfo.loadPage(
			        this.task.reader,
			        (String) this.task.reader.bookContent.getCatalog()
			                .getPageFiles().get(0));
			Reader.cacheEnabled = true;
			this.task.reader.loadPageView(this.task.reader.currentIndex);
			this.task.reader.showPage(this.task.reader.currentIndex);
			// The first page has only a next neighbour. Other pages preload both neighbours.
			if (this.task.reader.currentIndex == 0) {

				this.task.reader.loadPageView(1 + this.task.reader.currentIndex);
				if (this.task.reader.currentIndex != this.task.reader.pageCount)
					this.task.reader.refreshLayout(Reader.currentLayout);
			} else {

				this.task.reader.loadPageView(1 + this.task.reader.currentIndex);
				this.task.reader.loadPageView(-1 + this.task.reader.currentIndex);
				this.task.reader.viewPager.a(this.task.reader.currentIndex);
				if ((this.task.reader.currentIndex != this.task.reader.pageCount)
				        && (this.task.reader.currentPage.getMedia() != null)) {

					this.task.reader.setPageState(1);
					this.task.reader.refreshLayout(Reader.currentLayout);
				}
			}
			// The root view is attached last, after the page views are built.
			this.task.reader.setContentView(this.task.reader.rootView);
		}
	}
}
