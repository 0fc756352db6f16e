package com.bridefen.android.screen.phone.model;

import com.bridefen.android.models.ItemInfo;

import java.util.List;

public class BookCategory extends ItemInfo {

	@Override
	public int getCount() {

		List list = getItems();
		if (list != null && list.size() > 0)
			return list.size();
		else
			return 0;
	}

	/** The number of books loaded so far, which is the start index of the next page. */
	public int getPage() {
		return getCount();
	}

	public void addItems(List items) {

		if (items != null && items.size() > 0) {
			getItems().addAll(items);
			setCount(getItems().size());
		}
	}
}
