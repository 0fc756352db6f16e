package com.bridefen.android.screen.phone.shelf;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.models.Book;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps the views of one shelf row so that a recycled row can be filled again without looking them
 * up. createView inflates the row layout and stores its four child views. bind fills them for one
 * book: the checkbox is shown and set from the check map only in edit mode; the name and info text
 * are set; and the cover is decoded from a file named by the book id under BookOpener.picDir, or
 * from a bundled default icon when that file does not exist. createView must run before bind or
 * getCheckBox is used.
 */
public class ShelfItemHolder {

	private TextView nameView = null;
	private TextView infoView = null;
	private ImageView coverView;
	private CheckBox checkBox = null;

	public RelativeLayout createView(ShelfActivity activity) {
		// Inflated without a parent, so the row is not attached here. The ListView attaches the
		// returned view.
		RelativeLayout layout = (RelativeLayout) LayoutInflater
				.from(activity).inflate(
						R.layout.item_shelf_list, null);
		coverView = (ImageView) layout.findViewById(R.id.shelf_item_image);
		nameView = (TextView) layout.findViewById(R.id.shelf_item_name);
		infoView = (TextView) layout.findViewById(R.id.shelf_item_info);
		checkBox = (CheckBox) layout.findViewById(R.id.shelf_item_cb);
		return layout;
	}

	public TextView getNameView() {
		return this.nameView;
	}

	/**
	 * In edit mode, checked must hold an entry for position, as refreshCheckedItems provides,
	 * because the stored Boolean is unboxed directly.
	 */
	public void bind(Book book, boolean isEditMode, HashMap checked, int position) {
		if (isEditMode) {
			checkBox.setVisibility(CheckBox.VISIBLE);
			checkBox.setChecked((Boolean) checked.get(position));
		} else {
			checkBox.setVisibility(CheckBox.GONE);
		}

		nameView.setText(book.getName());
		infoView.setText(book.getInfo());
		// The cover path is picDir followed directly by the book id, with no separator added in
		// between.
		String picPath = BookOpener.picDir + book.getBookId();
		File file = new File(picPath);
		if (file.exists())
			coverView.setImageBitmap(BitmapFactory.decodeFile(picPath));
		else
			coverView.setImageBitmap(BitmapFactory.decodeResource(
					MyApplication.appContext.getResources(),
					R.drawable.defaulticon));
	}

	public CheckBox getCheckBox() {
		return this.checkBox;
	}
}
