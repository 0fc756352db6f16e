package com.bridefen.android.reader.mainfile;

import android.support.v4.view.ViewPager;

import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.model.Viewport;

class ReaderPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final Reader reader;
	
	ReaderPageChangeListener(Reader reader) {
		this.reader = reader;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		// lastSelectedPage keeps the previous value of selectedPage, and selectedPage takes the
		// newest i.
		Reader.lastSelectedPage = Reader.selectedPage;
		Reader.selectedPage = i;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		// Work happens only when the pager comes to rest; equal values mean no change, and a set
		// isBackward is only cleared.
		if (i == ViewPager.SCROLL_STATE_IDLE) {
			if (Reader.lastSelectedPage == Reader.selectedPage) {
				// 页面没有变化
				reader.isBackward = false;
			}else if(reader.isBackward){
				//如果是往后翻就不用加下边的判断了
				reader.isBackward = false;
			} else {
				reader.clearPageState();
				reader.currentIndex = Reader.selectedPage;
				
				// The page lookup is skipped when currentIndex equals pageCount.
				if(reader.currentIndex != reader.pageCount){
					String pageId = (String)reader.bookInfo.getPageInfo().getItems().get(reader.currentIndex);
					Viewport viewport = reader.bookInfo.findItem(reader.viewPager.getContext(), pageId).getViewport();
					if (viewport != null && viewport.getSrc() != null) {
						BitmapManager.getInstance().setKeepKey(viewport.getSrc());
					}
				}
				
				// Neighbours are cleared first, then the current page is preloaded and selected,
				// then the neighbours are reloaded.
				reader.clearPageViews(Reader.selectedPage - 1);
				reader.clearPageViews(Reader.selectedPage + 1);
				
				reader.preloadPage(Reader.selectedPage);
				reader.selectPage(Reader.selectedPage);
				
				reader.preloadPage(Reader.selectedPage + 1);
				reader.preloadPage(Reader.selectedPage - 1);
				if(reader.currentIndex != reader.pageCount){
					if(reader.currentPage.getChildren() != null){
						reader.preloadSubPage(1);
					}

				}
				reader.scrollLayout.setCurrentScreen(0);
				// Syncing the two values makes a repeated idle call do nothing.
				Reader.lastSelectedPage = Reader.selectedPage;
			}
		}
	}
}
