/*
 * When the layout's context is a Reader, updates that reader around the layout's current screen in
 * a fixed order: refresh sub-pages, clear page state, load the sub-page, then preload around it.
 */
package com.bridefen.android.reader.mainfile;

class ReaderRefreshRunnable implements Runnable {
	final ScrollLayout layout;
	
	
	
	ReaderRefreshRunnable(ScrollLayout layout) {
		this.layout = layout;
	}

	public void run() {
		if ((layout.context instanceof Reader)) {
			((Reader) layout.context).refreshSubPages(layout.currentScreen);
			((Reader) layout.context).clearPageState();
			((Reader) layout.context).loadSubPage(layout.currentScreen);
			((Reader) layout.context).preloadAround(layout.currentScreen);
		}
	}
}
