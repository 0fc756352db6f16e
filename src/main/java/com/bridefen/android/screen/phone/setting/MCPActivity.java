/*
 * List page inside the GroupActivitySetting host. initViews starts McpInitTask right after the
 * layout is set, and showBooks fills the list from MyApplication.itemInfo. The back button and the
 * back key both return to AccountIsActivity by swapping pages. The swap goes through the parent's
 * LocalActivityManager and the shared GroupActivitySetting.contentContainer.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.models.Book;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

import java.util.ArrayList;
import java.util.List;

public class MCPActivity extends BaseActivity {

	private Button backButton;
	ProgressBar progressBar;
	private TextView titleView;
	private ListView listView;
	/**
	 * Built on the first showBooks call and kept. Later calls reattach this same adapter, which
	 * still holds the list it was given when it was created.
	 */
	private McpListAdapter adapter;

	private void initViews() {
		// 左上方的返回键
		backButton = (Button) findViewById(R.id.head_back);
		backButton.setVisibility(View.VISIBLE);
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.head_bar);
		titleView = (TextView) findViewById(R.id.head_text);
		titleView.setText("MCP测试专区");

		listView = (ListView) findViewById(R.id.mcp_listview);
		// Runs on every onCreate, after listView has been looked up. It gets this activity and an
		// empty argument array.
		McpInitTask mcpInitTask = new McpInitTask(MCPActivity.this);
		mcpInitTask.execute(new String[0]);
	}

	/**
	 * Lists at most the first 8 books of MyApplication.itemInfo, so a count of 12 shows items
	 * 0 to 7. getBookCount() must not exceed the size of getBooks(), since items are read by
	 * index.
	 */
	final void showBooks() {
		List<Book> books = new ArrayList<Book>();
		List<Book> allBooks = MyApplication.itemInfo.getBooks();
		int len = MyApplication.itemInfo.getBookCount();
		// show at most 8 entries
		if (len > 8) {
			len = 8;
		}
		for (int i = 0; i < len; i++) {
			books.add(allBooks.get(i));
		}
		if (adapter == null)
			adapter = new McpListAdapter(getParent(), books);
		// If activity_mcp gave no view for mcp_listview, the lookup falls back to the bookList id.
		if (listView == null)
			listView = (ListView) findViewById(R.id.bookList);
		listView.setAdapter(adapter);
	}

	private void openAccountIsPage() {
		Window preWindow = this.getWindow();
		Animation preAnimation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_out);
		preWindow.getDecorView().setAnimation(preAnimation);
		GroupActivitySetting.contentContainer.removeAllViews();
		Intent i = new Intent(this, AccountIsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = ((GroupActivitySetting) getParent())
				.getLocalActivityManager();
		// All embedded pages are cleared from the manager before the next one is started.
		manager.removeAllActivities();
		String oldSubId = manager.getCurrentId();
		Window window = manager.startActivity(AccountIsActivity.class
				.getSimpleName(), i);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.client_right_in);
		window.getDecorView().setAnimation(animation);
		GroupActivitySetting.contentContainer.addView(window.getDecorView());
		// The page that was current before the swap is destroyed last, once AccountIsActivity's
		// view is already in the container.
		manager.destroyActivity(oldSubId, true);
	}

	public void HeadBackOnClick(View v) {
		openAccountIsPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcp);
		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed and returns to AccountIsActivity, the same as the header button; other
		// keys are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openAccountIsPage();
			return true;
		}
		return false;
	}
}
