package com.bridefen.android.screen.phone.shelf;

import android.view.View;
import android.widget.AdapterView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.models.Book;
import com.bridefen.android.mywigdet.MyApplication;

/**
 * Handles taps on shelf rows. In edit mode it toggles the row's checkbox, copies the new state
 * into checkedItems, and adds the book to selectedBooks or removes it. Outside edit mode it opens
 * the tapped book through BookOpener. The row's tag must be the ShelfItemHolder that
 * ShelfAdapter.getView set.
 */
class ShelfItemClickListener implements AdapterView.OnItemClickListener {
	
	final ShelfActivity activity;
	
	ShelfItemClickListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		ShelfItemHolder holder = (ShelfItemHolder) view.getTag();
		if (activity.editMode) {
			holder.getCheckBox().toggle();
			// The position is autoboxed to Integer, which matches the keys written by
			// refreshCheckedItems.
			activity.checkedItems.put(position, holder.getCheckBox().isChecked());
			if (holder.getCheckBox().isChecked()) {
				activity.selectedBooks.add((Book) MyApplication.shelfBooks
						.get(position));
			} else {
				// remove matches by equals and takes out only the first equal entry. Each toggle
				// alternates between adding and removing.
				activity.selectedBooks
						.remove(MyApplication.shelfBooks.get(position));
			}
		} else {
			System.out.println("进入阅读........." + holder.getNameView().getText().toString());
			BookOpener.openBook((Book) MyApplication.shelfBooks.get(position), activity, 2);
		}
	}
}
