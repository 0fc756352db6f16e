/*
 * Turns a click into a Reader page jump by scanning the book archive's entries for a matching href
 * and jumping by that entry's id.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.view.View;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Entry;

/**
 * Jumps to the catalog entry whose href equals fileName. Only top-level entries and their direct
 * children are searched.
 */
class PageJumpListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final ItemData item;
	private final String fileName;

	PageJumpListener(HotspotButton owner, ItemData item, String fileName,
			Context context) {
		this.owner = owner;
		this.item = item;
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		// Each top-level entry is compared first, and its children are scanned only when it does
		// not match. The outer break stops at the first top-level match, but a child match breaks
		// only the inner loop, so later entries are still scanned.
		for (int i = 0; i < item.getBookInfo().getArchive().getEntries().size(); i++) {
			// Top-level hrefs are compared by calling equals on getHref(), while child hrefs are
			// compared from fileName, which therefore must not be null.
			if (((Entry) item.getBookInfo().getArchive().getEntries().get(i))
					.getHref().equals(fileName)) {
				// Outside a Reader a match still ends the scan but no jump is made.
				if (context instanceof Reader) {

					((Reader) context).jumpToPage(((Entry) item.getBookInfo()
							.getArchive().getEntries().get(i)).getId());
				}
				break;
			} else {

				if (((Entry) item.getBookInfo().getArchive().getEntries()
						.get(i)).getChildren() != null) {
					for (int j = 0; j < ((Entry) item.getBookInfo()
							.getArchive().getEntries().get(i)).getChildren()
							.size(); j++) {
						if (fileName.equals(((Entry) ((Entry) item
								.getBookInfo().getArchive().getEntries()
								.get(i)).getChildren().get(j)).getHref())) {

							if (context instanceof Reader) {

								((Reader) context)
										.jumpToPage(((Entry) ((Entry) item
												.getBookInfo().getArchive()
												.getEntries().get(i))
												.getChildren().get(j))
												.getId());
							}
							break;
						}
					}
				}
			}
		}

	}
}
