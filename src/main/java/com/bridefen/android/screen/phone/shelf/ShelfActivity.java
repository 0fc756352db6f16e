/*
 * Shelf screen that binds the shared MyApplication.shelfBooks to a list through ShelfAdapter,
 * switches edit mode on and off, and deletes the checked books. Deleting and exiting share one
 * confirmation dialog from BaseActivity, and the deleting flag decides whether a confirm starts
 * DeleteBooksThread or runs the inherited exit. The click listener, the adapter, the handler and
 * the thread read and write the package-private fields here directly. A receiver registered in
 * onCreate and unregistered in onDestroy rebinds the adapter when a download-finish broadcast
 * carries a shelf_finish extra.
 */
package com.bridefen.android.screen.phone.shelf;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.database.DBAccess;
import com.bridefen.android.models.Book;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Book shelf screen. It lists the books held in MyApplication.shelfBooks. In edit mode rows show
 * checkboxes and the checked books can be deleted together.
 */
public class ShelfActivity extends BaseActivity {

	private ListView listView;
	private Button headEditButton;
	private Button deleteButton;
	private TextView headTextView;
	/**
	 * Holds Book objects taken from shelfBooks by the click listener, and removal there matches by
	 * equals. Stays null until initViews runs.
	 */
	List selectedBooks = null;
	boolean editMode = false;
	/**
	 * Set when deletion is asked for, and cleared on cancel or when DeleteBooksThread ends. It is
	 * the only thing onConfirmExit checks to choose between deleting and exiting.
	 */
	boolean deleting = false;
	ProgressDialog progressDialog;
	ShelfAdapter adapter;
	/**
	 * Maps each row position, as an Integer, to a Boolean. ShelfAdapter replaces it whenever its
	 * list is set, so positions always refer to the list currently bound.
	 */
	HashMap checkedItems;

	public BroadcastReceiver finishReceiver = new ShelfFinishReceiver(this);
	public AdapterView.OnItemClickListener itemClickListener = new ShelfItemClickListener(this);
	/**
	 * Created while the activity object is built, so its messages run on that thread, which is
	 * where DeleteBooksThread's result is handled.
	 */
	Handler handler = new ShelfHandler(this);

	private void initViews() {
		headTextView = (TextView) findViewById(R.id.head_text);
		headTextView.setText("书架");
		headEditButton = (Button) findViewById(R.id.head_edit);
		headEditButton.setVisibility(View.VISIBLE);
		deleteButton = (Button) findViewById(R.id.shelf_layout_delete);
		listView = (ListView) findViewById(R.id.shelf_List);
		selectedBooks = new ArrayList<Book>();
		// shelfBooks is shared across the app. It is read from the database only when it is still
		// null, so a list already loaded elsewhere is reused as is.
		if (MyApplication.shelfBooks == null) {
			DBAccess access = new DBAccess(MyApplication.appContext);
			MyApplication.shelfBooks = access.getUpzippedShelf();
			access.close();
		}
		// The adapter constructor also builds checkedItems with one false entry per book.
		adapter = new ShelfAdapter(this, MyApplication.shelfBooks);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	public void HeadEditOnClick(View view) {
		if (deleteButton == null) {
			deleteButton = (Button) findViewById(R.id.shelf_layout_delete);
		}
		// The mode is chosen by whether the delete button is visible, not by editMode, so the two
		// must change together as they do below. Leaving edit mode keeps selectedBooks and the
		// checks as they are.
		if (deleteButton.isShown()) {
			deleteButton.setVisibility(View.GONE);
			headEditButton.setText(getString(R.string.shelf_tidy));
			headEditButton.setBackgroundResource(R.drawable.head_edit_edit);
			editMode = false;
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			headEditButton.setText(getString(R.string.shelf_complete));
			headEditButton.setBackgroundResource(R.drawable.head_edit_finish);
			editMode = true;
		}
		// Redraws the rows so the checkboxes appear or disappear with the new mode.
		adapter.notifyDataSetChanged();
	}

	public void ShelfDeleteOnClick(View view) {
		if (selectedBooks != null && selectedBooks.size() > 0) {
			// Must be set before the dialog appears, because the confirm callback reads it to
			// choose deletion over exit.
			deleting = true;
			showMessageDialog("确定删除？");
		}
	}

	@Override
	protected void onConfirmExit() {
		if (deleting) {
			// The dialog is indeterminate and cancelable. ShelfHandler dismisses it once the
			// thread reports back.
			progressDialog = ProgressDialog.show(this, "正在删除", "请稍后.......", true,
					true);
			Thread deleteThread = new DeleteBooksThread(this);
			deleteThread.start();
		} else
			super.onConfirmExit();
	}

	@Override
	protected void onCancelExit() {
		// A cancelled delete leaves the dialog free for the exit question again.
		deleting = false;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public HashMap getCheckedItems() {
		return checkedItems;
	}

	public void setCheckedItems(HashMap items) {
		this.checkedItems = items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shelf);
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyApplication.downloadFinishAction);
		registerReceiver(finishReceiver, filter);
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showMessageDialog("确定退出？");
			return true;
		} else
			return false;
	}
}
