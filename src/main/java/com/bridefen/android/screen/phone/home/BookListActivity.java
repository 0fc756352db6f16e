/*
 * Shows one channel's books inside GroupActivityControl's shared content layout, and swaps itself
 * for InfoActivity or ChannelActivity through the parent's LocalActivityManager. setupViews
 * records the channel from the launch extras, builds the footer button and starts a
 * BookListLoadTask. refreshList then rebuilds the list from the BookCategory cached under
 * MyApplication.channelCode. Channel code, name and scroll position live in MyApplication static
 * fields, so they outlast these swaps until goBack clears them.
 */
package com.bridefen.android.screen.phone.home;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.GroupActivityControl;
import com.bridefen.android.screen.phone.model.BookCategory;
import com.bridefen.android.screen.phone.launch.R;

/**
 * List of books for the channel in MyApplication.channelCode, paged with a "more" footer button.
 */
public class BookListActivity extends BaseActivity {
	private Button headBack;
	private TextView headText;

	ProgressBar progressBar;

	ListView bookList;
	private BookListAdapter adapter;

	/**
	 * Copied from the cached category's page on each refreshList.
	 */
	int page=0;

	/**
	 * Footer button. A tag of "false" selects the plain branch of refreshList, and any other tag
	 * selects the rebuild branch.
	 */
	Button moreButton;

	/**
	 * Kept so goBack can cancel a load that is still running.
	 */
	BookListLoadTask loadTask;

	View.OnClickListener clickListener = new BookListClickListener(this);       

	public AdapterView.OnItemClickListener itemClickListener = new BookListItemClickListener(this);

	/**
	 * Replaces this list with InfoActivity inside the parent ActivityGroup. The channel code and name
	 * go along as "code" and "name" so they can be passed back later.
	 */
	void openInfo(int position){
		Window w = this.getWindow();
		Animation outAnim = AnimationUtils.loadAnimation(this,R.anim.client_left_out);
		w.getDecorView().setAnimation(outAnim);
		// Empties the shared content area so only the new activity's view is shown.
		if(GroupActivityControl.contentLayout!=null)
			GroupActivityControl.contentLayout.removeAllViews() ;

		Intent i = new Intent(MyApplication.appContext,InfoActivity.class);
		i.putExtra("code",MyApplication.channelCode);
		i.putExtra("name",MyApplication.channelName);
		// The tapped position goes as a string; for example, position 3 becomes "3".
		i.putExtra("contentID",position+"");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// getParent() must be a GroupActivityControl, or this cast fails.
		LocalActivityManager am = ((GroupActivityControl)getParent()).getLocalActivityManager();
		am.removeAllActivities();
		// Remembered so the previous activity is destroyed only after InfoActivity's view is in
		// the layout.
		String currentId = am.getCurrentId();
		Window subActivity = am.startActivity("InfoActivity", i);
		Animation inAnim = AnimationUtils.loadAnimation(this,R.anim.client_left_in);
		subActivity.getDecorView().setAnimation(inAnim);
		GroupActivityControl.contentLayout.addView(subActivity.getDecorView(), new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		am.destroyActivity(currentId,true);
	}

	private void setupViews(){
		Bundle bundle = getIntent().getExtras();
		// Extras are present when opening from a channel, so the scroll position resets. Without
		// extras, the saved channel code, name and position are reused.
		if(bundle!=null){
			MyApplication.channelCode = bundle.getString("code");
			MyApplication.channelName = bundle.getString("name");
			MyApplication.bookListPosition = 0;
		}
		headBack = (Button)this.findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		
		progressBar = (ProgressBar) findViewById(R.id.head_bar);
		headText = (TextView) findViewById(R.id.head_text);
		headText.setText(MyApplication.channelName);
		// Built in code with the application context; refreshList adds it to the list only as a
		// footer.
		moreButton = new Button(MyApplication.appContext);
		moreButton.setTag("false");
		moreButton.setOnClickListener(clickListener);
		bookList = (ListView) this.findViewById(R.id.bookList);
		bookList.setOnItemClickListener(itemClickListener);

		// Started after moreButton and bookList exist, because refreshList reads both.
		loadTask=new BookListLoadTask(this);
		loadTask.execute();
	}

	/**
	 * Cancelling the load keeps it from refreshing this list after leaving. The shared channel
	 * code, name and position are reset so the next channel opens fresh.
	 */
	private void goBack(){
		if(loadTask!=null)
			loadTask.cancel(true);
		Window w = this.getWindow();
		Animation outAnim = AnimationUtils.loadAnimation(this,R.anim.client_right_out);
		w.getDecorView().setAnimation(outAnim);
		GroupActivityControl.contentLayout.removeAllViews() ;
		Intent i = new Intent(BookListActivity.this,ChannelActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager am = ((ActivityGroup)this.getParent()).getLocalActivityManager();
		am.removeAllActivities();
		String id = am.getCurrentId();
		// ChannelActivity is started under the id "HomeActivity".
		Window subActivity = am.startActivity("HomeActivity", i);
		Animation inAnim = AnimationUtils.loadAnimation(this,R.anim.client_right_in);
		subActivity.getDecorView().setAnimation(inAnim);
		GroupActivityControl.contentLayout.addView(subActivity.getDecorView(), new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		am.destroyActivity(id,true);
		MyApplication.channelName = null;
		MyApplication.channelCode = null;
		MyApplication.bookListPosition = 0;
	}

	public void HeadBackOnClick(View v){
		goBack();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled=false;
		// Only the back key is consumed; other keys return false without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goBack();
			handled=true;
		}
		return handled;
	}

	public void refreshList(){
		// Expects a BookCategory cached under the current channel code.
		BookCategory category = (BookCategory)MyApplication.cache.get(MyApplication.channelCode);
		page = category.getPage();
		// A "false" tag keeps any existing adapter. Any other tag removes the footer and builds a
		// new adapter from the category's current books.
		if(moreButton.getTag().toString().equals("false")){
			
			if(category!=null){
				// The footer shows only while more pages remain. For example, total 5 with page 2
				// adds it, while total 2 with page 2 does not. It is added before setAdapter,
				// which older ListView versions require.
				if(category.getTotal()>category.getPage()){
					bookList.addFooterView(moreButton);
				}
			}
			
			if(adapter==null)
				adapter = new BookListAdapter(MyApplication.appContext,category.getBooks());
			if(bookList==null)
				bookList = (ListView) this.findViewById(R.id.bookList);
			bookList.setAdapter(adapter);
			// Restores the saved scroll position, which setupViews sets to 0 for a newly opened
			// channel.
			bookList.setSelectionFromTop(MyApplication.bookListPosition, 0);
		}else{
			// Removed first so the footer is not added twice when this branch runs again.
			bookList.removeFooterView(moreButton);
			if(category!=null){
				if(category.getTotal()>category.getPage()){
					bookList.addFooterView(moreButton);
				}
			}
			
			adapter = new BookListAdapter(MyApplication.appContext,category.getBooks());
			bookList.setAdapter(adapter);
			bookList.setSelectionFromTop(MyApplication.bookListPosition, 0);
			adapter.notifyDataSetChanged();
		}
		// Reset after either branch, so the next call takes the first branch unless the tag is
		// changed in between.
		moreButton.setTag("false");
		moreButton.setText("更多");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booklist);

		setupViews();
	}


}
