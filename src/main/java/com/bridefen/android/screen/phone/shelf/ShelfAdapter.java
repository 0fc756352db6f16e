package com.bridefen.android.screen.phone.shelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridefen.android.models.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a list of books that also manages the check map stored on the activity. Each time a
 * list is set, in the constructor or in setBooks, all checks are reset to false. getView reuses
 * row views through a ShelfItemHolder kept as the view's tag and binds each row using the
 * activity's edit mode and check state.
 */
public class ShelfAdapter extends BaseAdapter {

	private List books = new ArrayList();
	private ShelfActivity activity;

	public ShelfAdapter(ShelfActivity activity, List books) {
		this.activity = activity;
		this.books = books;
		refreshCheckedItems();
	}

	/**
	 * With three books the new map is {0=false, 1=false, 2=false}. ShelfItemHolder.bind unboxes
	 * the entry for its position, so the map must be rebuilt whenever the list changes.
	 */
	public void refreshCheckedItems() {
		activity.setCheckedItems(new HashMap());
		for (int i = 0; i < books.size(); i++)
			activity.getCheckedItems().put(Integer.valueOf(i), Boolean.valueOf(false));
	}

	public void setBooks(List books) {
		this.books = books;
		refreshCheckedItems();
	}
	
	public int getCount() {
		int count = 0;
		// Returns 0 for a null or empty list, so the ListView shows no rows.
		if (books != null && books.size() > 0)
			count = books.size();
		return count;
	}

	public Object getItem(int position) {
		Object obj = null;
		if (books != null && books.size() > 0)
			obj = books.get(position);
		return obj;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ShelfItemHolder holder;
		if (convertView == null) {
			holder = new ShelfItemHolder();
			convertView = holder.createView(activity);
		} else {
			holder = (ShelfItemHolder) convertView.getTag();
		}

		if (books.size() > position && books.get(position) != null) {
			holder.bind((Book) books.get(position), activity.isEditMode(), activity.getCheckedItems(), position);
			// The tag is set again after each bind, and ShelfItemClickListener reads the holder
			// back from it.
			convertView.setTag(holder);
		}
		return convertView;
	}
	
}
