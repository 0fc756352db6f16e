/*
 * Runs on the UI thread after the page timer fires. Once loadBook returns true, it clamps the
 * current index into range and resolves the current page item. It then enables caching, shows the
 * page with its neighbours preloaded and installs the root view as the content view.
 */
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
		if (this.task.reader.loadBook()) {
			// Clamps a stale index to the last page: with pageCount 5 and currentIndex 7, the
			// index becomes 4.
			if (this.task.reader.currentIndex >= this.task.reader.pageCount) {
				this.task.reader.currentIndex = (-1 + this.task.reader.pageCount);
			}
			// The page data comes from the spine entry at currentIndex. An empty list throws here.
			this.task.reader.currentPage = this.task.reader.bookInfo.findItem(
			        this.task.reader,
			        (String) this.task.reader.bookContent.getSequence()
			                .getItems().get(this.task.reader.currentIndex));
			Reader.cacheEnabled = true;
			this.task.reader.preloadPage(this.task.reader.currentIndex);
			this.task.reader.showPage(this.task.reader.currentIndex);
			// The first page has no previous page, so only the next one is preloaded and the pager
			// position is left as it is.
			if (this.task.reader.currentIndex == 0) {

				this.task.reader.preloadPage(1 + this.task.reader.currentIndex);
				if (this.task.reader.currentIndex != this.task.reader.pageCount)
					this.task.reader.selectPage(this.task.reader.currentIndex);
			} else {

				this.task.reader.preloadPage(1 + this.task.reader.currentIndex);
				this.task.reader.preloadPage(-1 + this.task.reader.currentIndex);
				this.task.reader.viewPager.setCurrentItem(this.task.reader.currentIndex);
				// After the clamp, currentIndex is below pageCount whenever pageCount is positive,
				// so the section check decides whether page state 1 is set and the page selected.
				if ((this.task.reader.currentIndex != this.task.reader.pageCount)
				        && (this.task.reader.currentPage.getSection() != null)) {

					this.task.reader.setPageState(1);
					this.task.reader.selectPage(this.task.reader.currentIndex);
				}
			}
			// The root view is installed only after the pages are prepared and selected.
			this.task.reader.setContentView(this.task.reader.rootView);
		}
	}
}
