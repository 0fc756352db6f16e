/*
 * Runs the launch screen: folders are created, a three-second fade-in plays on the home mark, and
 * the end of that fade triggers checkNetworkAndLoad. With a network, the frame animation is
 * started on a LoadingThread and InitTask is executed; onInitSucceeded then shows the notice
 * message, if there is one, before opening MainActivity. Without a network, MainActivity opens at
 * once. The small listener classes in this package call back into the package-visible members
 * here.
 */
package com.bridefen.android.screen.phone.launch;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.mywigdet.DialogBuilder;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.mywigdet.MyLoadingAnim;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.InitTask;
import com.bridefen.android.screen.phone.MainActivity;

import java.io.File;

public class BrideFenPhoneActivity extends BaseActivity {
	
	/**
	 * Built with the field, so it already exists when initViews attaches it to the fade.
	 */
	private Animation.AnimationListener animationListener = new HomeAnimationListener(this);
	
	/**
	 * Null when the layout has no R.id.loading view; several callers check for that.
	 */
	MyLoadingAnim loadingView;
	
	private void initViews() {
		
		ImageView homeMark = (ImageView) this.findViewById(R.id.homemark);
		AlphaAnimation animation = new AlphaAnimation(0f,1f);
		animation.setDuration(3000);
		animation.setAnimationListener(animationListener);
		homeMark.setAnimation(animation);
	
		loadingView = (MyLoadingAnim)findViewById(R.id.loading);

	}
	
	/**
	 * The showFrom value travels as the activityID extra: 0 after loading or the notice, and 1
	 * when offline. finish keeps the launch screen out of the back stack.
	 */
	void openMainActivity(int showFrom) {
		
		Intent i = new Intent();
		i.putExtra("activityID", showFrom);
		i.setClass(MyApplication.appContext, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Touching outside cannot dismiss the dialog, so it closes only through confirm or the back
	 * key, and both of those open MainActivity with 0.
	 */
	public Dialog createNoticeDialog(String info) {
		
		DialogBuilder builder = new DialogBuilder(BrideFenPhoneActivity.this);
		
		builder.setTitle("  "+getString(R.string.dialog_info))
		  	  .setIconRes(R.drawable.prompt)
			  .setMessage(info)
			  .setPositiveButton(getString(R.string.confirm), new NoticeConfirmListener(this));
		
		Dialog dialog = builder.create();
		dialog.setOnKeyListener(new NoticeKeyListener(this));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	/**
	 * Called on the UI thread from the fade listener; the loader's start runs on a separate thread
	 * while InitTask is executed.
	 */
	final void checkNetworkAndLoad() {

		if(isNetworkAvailable()) {			
			showLoadingAnim();
			new LoadingThread(this).start();
			new InitTask(this).execute();
		
		}else {
			if(loadingView != null)
				loadingView.setVisibility(View.GONE);
			Toast.makeText(BrideFenPhoneActivity.this, "请确定已经连接无线网络，进入书架!", Toast.LENGTH_SHORT).show();
			openMainActivity(1);
		}
	}
	/**
	 * When the root is missing, it is made first and every subfolder is then made without
	 * checking. Otherwise each subfolder is made only if absent, so repeat launches keep the
	 * folders that already exist.
	 */
	private void createDirectories() {
		
		File rootDir = new File(BookOpener.rootDir);
		if(!rootDir.exists()) {
			rootDir.mkdir();
			
			new File(BookOpener.appDir).mkdir();
			new File(BookOpener.picDir).mkdir();
			new File(BookOpener.downloadDir).mkdir();
			new File(BookOpener.infoDir).mkdir();
			new File(BookOpener.shelfDir).mkdir();
			new File(BookOpener.tempDir).mkdir();
			
		}else {
			File f = new File(BookOpener.appDir);
			if(!f.exists()) {
				f.mkdir();
			}
			f = new File(BookOpener.picDir);
			if(!f.exists()) {
				f.mkdir();
			}			
			f = new File(BookOpener.downloadDir);
			if(!f.exists()) {
				f.mkdir();
			}
			f = new File(BookOpener.infoDir);
			if(!f.exists()) {
				f.mkdir();
			}
			f = new File(BookOpener.shelfDir);
			if(!f.exists()) {
				f.mkdir();
			}
			f = new File(BookOpener.tempDir);
			if(!f.exists()) {
				f.mkdir();
			}
		}
		
	}
	private void showLoadingAnim() {
		loadingView.setVisibility(View.VISIBLE);
		int[] frames = new int[]{ R.drawable.loading1, R.drawable.loading2, R.drawable.loading3,
				R.drawable.loading4, R.drawable.loading5, R.drawable.loading6};
		loadingView.setFrames(frames);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The folders are in place before the fade starts, and loading begins only when the fade
		// ends.
		createDirectories();
		initViews();
		

	}

	@Override
	protected void onInitSucceeded() {
		// A null or empty notice message skips the dialog and opens MainActivity directly.
		if(loadingView != null)
			loadingView.stop();
		if(MyApplication.currentUser.getNoticeInfo().getMessage() != null && 
				!MyApplication.currentUser.getNoticeInfo().getMessage().equals("")) {
			Dialog noticeDialog = createNoticeDialog(MyApplication.currentUser.getNoticeInfo().getMessage());
			noticeDialog.show();
			
		}else {
			openMainActivity(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back stops and hides the loader and closes the screen without opening MainActivity.
		// Other keys return false and do not reach the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadingView.stop();
			loadingView.setVisibility(View.GONE);
			this.finish();
			return true;
		} else {
			return false;
		}
	}	
	
}
