/*
 * Home screen that shows the channel list in a MyGallery whose items overlap. onCreate either
 * builds the views at once or runs InitTask first; onInitSucceeded also calls setupViews.
 * setupViews wires the selection and click listeners and starts a ChannelLoadTask. refreshGallery
 * fills the gallery from MyApplication.channelList, and openBookList replaces this screen with
 * BookListActivity inside the shared GroupActivityControl layout.
 */
package com.bridefen.android.screen.phone.home;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.models.Channel;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.mywigdet.MyGallery;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.GroupActivityControl;
import com.bridefen.android.screen.phone.InitTask;
import com.bridefen.android.screen.phone.launch.R;

public class ChannelActivity extends BaseActivity {
	ProgressBar progressBar;
	TextView headText;

	MyGallery gallery;
	GalleryImageAdapter adapter;
	private void setupViews(){

		progressBar = (ProgressBar) findViewById(R.id.head_bar);
		headText = (TextView) findViewById(R.id.head_text);


		gallery = (MyGallery) findViewById(R.id.myGallery);
		gallery.setOnItemSelectedListener(new ChannelSelectedListener(this));

		gallery.setOnItemClickListener(new ChannelItemClickListener(this));

		// A new ChannelLoadTask starts each time setupViews runs.
		ChannelLoadTask loadTask=new ChannelLoadTask(this);
		loadTask.execute();
	}


	protected void refreshGallery() {
		// Does nothing until the channel list has at least one entry.
		if(MyApplication.channelList!=null&&MyApplication.channelList.size()>0){
			if(gallery==null){
				gallery = (MyGallery) this.findViewById(R.id.myGallery);
				// Only the selection listener is attached on this path; setupViews attaches the
				// click listener.
				gallery.setOnItemSelectedListener(new ChannelSelectedListener(this));
			}
			if(adapter==null)
				adapter = new GalleryImageAdapter(MyApplication.appContext,MyApplication.channelList);
			gallery.setFadingEdgeLength(0);
			// Negative spacing makes neighbouring items overlap by 210 pixels.
			gallery.setSpacing(-210);
			gallery.setAdapter(adapter);
			// Reselects the channel index kept in MyApplication.
			gallery.setSelection(MyApplication.channelIndex);
		}
	}

	public void openBookList(int position){
		Window w = this.getWindow();
		Animation outAnim = AnimationUtils.loadAnimation(this,R.anim.client_left_out);
		w.getDecorView().setAnimation(outAnim);
		if(GroupActivityControl.contentLayout!=null)
			GroupActivityControl.contentLayout.removeAllViews() ;

		Intent i = new Intent(ChannelActivity.this,BookListActivity.class);
		// position must be a valid index into MyApplication.channelList. BookListActivity reads "code" and
		// "name" and resets its scroll position.
		i.putExtra("code",((Channel) MyApplication.channelList.get(position)).getCode());
		i.putExtra("name",((Channel) MyApplication.channelList.get(position)).getName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// getParent() must be a GroupActivityControl, or this cast fails.
		LocalActivityManager am = ((GroupActivityControl)getParent()).getLocalActivityManager();
		am.removeAllActivities();
		// Remembered so the old activity is destroyed only after BookListActivity's view has been
		// added.
		String id = am.getCurrentId();
		Window subActivity = am.startActivity("BookListActivity", i);
		Animation inAnim = AnimationUtils.loadAnimation(this,R.anim.client_left_in);
		subActivity.getDecorView().setAnimation(inAnim);
		GroupActivityControl.contentLayout.addView(subActivity.getDecorView(), new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		am.destroyActivity(id,true);
	}

	@Override
	protected void onInitSucceeded(){
		setupViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// setupViews runs directly only when a current user exists and that user's session key
		// equals the empty string. In every other case, InitTask runs first.
		if(MyApplication.currentUser != null
				&& MyApplication.currentUser.getSessionKey()!=null && MyApplication.currentUser.getSessionKey().equals("")){
			setupViews();
		}else{
			new InitTask(this).execute();
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			// Back asks for confirmation through showMessageDialog and is consumed; other keys
			// return false.
			showMessageDialog("确定退出？");
			
			handled=true;
		}
		return handled;
	}
}
