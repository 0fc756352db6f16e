/*
 * Full-screen video player built around the custom VideoView. onCreate reads the file name, book
 * path, key, encryption flag and location type from the intent. It then picks the playback source:
 * an http URI, a temporary copy written by FileDownloader.saveToFile with the key, a plain asset
 * name, or bookPath plus fileName. That source goes to VideoView. Two PopupWindows form the
 * controls: a bottom bar with the play button, seek bar and time labels, and a top bar with a back
 * button. ActivityMessageHandler drives them through message 0 (progress refresh) and message 1
 * (auto-hide). scheduleHide posts message 1 and cancelHide removes it. onPause and onResume save
 * and restore the playback position.
 */
package com.bridefen.android.reader.common.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class PopupVideoPlayerActivity extends Activity {

	/**
	 * Items are cast to VideoItem and indexed by the CHOOSE result in onActivityResult; cleared in
	 * onDestroy.
	 */
	public LinkedList playlist = new LinkedList();
	VideoView videoView = null;
	
	SeekBar seekBar = null; // 定义进度条
	TextView durationText = null;
	
	TextView playedText = null;
	/**
	 * Receives message 0 for the progress loop and message 1 for auto-hide; onDestroy removes both
	 * so neither runs against a destroyed screen.
	 */
	Handler messageHandler = new ActivityMessageHandler(this);
	private GestureDetector gestureDetector = null;// 定义手势检测器
	private AudioManager audioManager = null;// 声音控制
	private int maxVolume = 0;
	private int currentVolume = 0;// 当前音量
	/**
	 * -1 until a playlist entry is picked in onActivityResult.
	 */
	int selectedIndex;
	/**
	 * Position in ms captured in onPause and sought back to in onResume; it is 0 on the first
	 * resume.
	 */
	private int savedPosition;
	ImageButton playButton = null;
	private View controllerView = null;// 控制器面板
	PopupWindow controllerPopup = null;

	private View extraView = null;// 上方的面板
	PopupWindow extraPopup = null;
	
	ProgressBar progressBar;

	// 定义控制面板的长度、宽度
	int screenWidth = 0;
	private int screenHeight = 0;
	int controllerHeight = 0;
	/**
	 * Delay in ms before the posted message 1 collapses the controls.
	 */
	final int hideDelayMillis = 6868;
	/**
	 * onConfigurationChanged re-lays out the popups only while this is true.
	 */
	boolean controllersVisible = true;
	boolean userPaused = false;
	boolean isFullscreen = false;

	private boolean isLoading = false;
	private boolean isPaused = false;

	/* 更新屏幕大小 */
	private void updateScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// The controller bar is a quarter of the screen height, capped at 80 px: a 480 px tall
		// screen gives min(120, 80) = 80, and a 240 px one gives 60.
		controllerHeight = screenHeight / 4;
		controllerHeight = Math.min(controllerHeight, 80);

	}

	// 切换显示模式：0 全屏，1 按视频比例
	final void applyScreenMode(int mode) {
		switch (mode) {
		case 0: {
			Log.d("VideoPlayerActivity", "screenWidth: " + screenWidth
					+ " screenHeight: " + screenHeight);
			videoView.setVideoSize(screenWidth, screenHeight);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
		case 1: {
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int windowWidth = screenWidth;
			// Mode 1 fits the video inside the screen minus 25 px at the top, the same offset
			// showControllers uses for the top bar when not fullscreen.
			int windowHeight = screenHeight - 25;
			int surfaceWidth = windowWidth, surfaceHeight = windowHeight;
			if (videoWidth > 0 && videoHeight > 0) {
				// The aspect ratios are compared by cross-multiplying, so no floats are needed.
				// Example: a 1280x720 video in an 800x455 window gives 1280*455 > 800*720, so the
				// height becomes 800*720/1280 = 450 and the width stays 800. Equal ratios, or an
				// unknown (0) video size, keep the full window.
				if (videoWidth * windowHeight > windowWidth * videoHeight) {
					surfaceHeight = windowWidth * videoHeight / videoWidth;
				} else if (videoWidth * windowHeight < windowWidth * videoHeight) {
					surfaceWidth = windowHeight * videoWidth / videoHeight;
				}
			}
			videoView.setVideoSize(surfaceWidth, surfaceHeight);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
		}

	}

	final void hideControllers() {
		if (controllerPopup.isShowing()) {
			// The popups are collapsed to zero size rather than dismissed, so showControllers can
			// simply resize them again; the top bar keeps its full width at zero height.
			controllerPopup.update(0, 0, 0, 0);
			extraPopup.update(0, 0, screenWidth, 0);
			controllersVisible = false;
		}
	}

	final void scheduleHide() {
		// Each call queues another hide message unless cancelHide runs first.
		messageHandler.sendEmptyMessageDelayed(1,
				hideDelayMillis);
	}

	final void showControllers() {
		// Only resizes, so this has effect only while the popups are on screen.
		controllerPopup.update(0, 0, screenWidth, controllerHeight);

		if (isFullscreen) {
			// In fullscreen the top bar sits at y 0; otherwise it is pushed down 25 px.
			extraPopup.update(0, 0, screenWidth, 60);
		} else {
			extraPopup.update(0, 25, screenWidth, 60);
		}

		controllersVisible = true;
	}

	final void cancelHide() {
		messageHandler.removeMessages(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 0 with RESULT_OK is handled here; a CHOOSE of -1 leaves the current
		// video playing.
		if (requestCode == 0 && resultCode == RESULT_OK) {

			int choose = intent.getIntExtra("CHOOSE", -1);
			Log.d("RESULT", "" + choose);
			if (choose != -1) {
				videoView
						.setVideoPath(((VideoItem) playlist.get(choose)).path);
				selectedIndex = choose;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Sizes are recomputed first so the hide/show cycle below lays the popups out for the new
		// screen; the hide timer restarts and runs for a full delay.
		updateScreenSize();

		if (controllersVisible) {
			cancelHide();
			hideControllers();
			showControllers();
			scheduleHide();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题文本
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
		this.setContentView(R.layout.focusvideo);
		switch (ReaderConfig.displayStyle) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}

		updateScreenSize();
		
		String fileName = getIntent().getStringExtra("fileName");
		String bookPath = this.getIntent().getStringExtra("bookPath");
		String deskey = this.getIntent().getStringExtra("key");
		String encryption = this.getIntent().getStringExtra("encryption");
		String locationType = this.getIntent().getStringExtra("locationType");
		// A missing or empty location type is treated as "1".
		if(locationType==null||locationType.equalsIgnoreCase("")){
			locationType = "1";
		}
		Log.d("OnCreate", getIntent().toString());

		// PopupIdleHandler is registered on this thread's message queue and runs when that queue
		// becomes idle.
		Looper.myQueue().addIdleHandler(new PopupIdleHandler(this));
		// add view
		controllerView = getLayoutInflater().inflate(R.layout.video_controler,
				null);

		controllerPopup = new PopupWindow(controllerView);
			
		durationText = (TextView) controllerView.findViewById(R.id.duration);
		
		playedText= (TextView) controllerView.findViewById(R.id.has_played);
		if(progressBar==null){
			System.out.println("meioyosjdkfjsklfj;sj;j");
		}
		

		extraView = getLayoutInflater().inflate(R.layout.video_extral, null);
		extraPopup = new PopupWindow(extraView);

		ImageButton imageButton = (ImageButton) extraView
				.findViewById(R.id.back);

		selectedIndex = -1;

		imageButton.setOnClickListener(new CloseClickListener(this));

		playButton = (ImageButton) controllerView.findViewById(R.id.button3);

		   // Default playback path for non-http sources; the branches below replace it for
		   // encrypted files and plain assets.
		   String urlPath= bookPath+fileName;
		   	File file;
		    boolean storageMounted=true;
		    // If external storage is not mounted, finish() is requested, but setup continues;
		    // storageMounted makes the file resolution below be skipped.
		    if(!Environment.getExternalStorageState().equals(    
			        Environment.MEDIA_MOUNTED))  
			{  
		    	storageMounted=false;
		       finish();
			}  
		    videoView = (VideoView) findViewById(R.id.vv);
		    // Remote encrypted files and encrypted assets get a temporary copy, and plain assets
		    // play by bare name. A remote unencrypted file keeps bookPath+fileName.
		    if (storageMounted && !fileName.startsWith("http")) {
					//文件存储的位置，1：remote（网络）；2：local（本地）。为空则默认为1 
					 if(locationType.equalsIgnoreCase("1")){//从网络加载
							 
							if("1".equals(encryption)){//加密
									String filePath=bookPath+fileName;
									   file=new File(filePath);
									    if(!file.exists()){
									    	finish();
									    	return ;
									    }
									// available() on a freshly opened stream stands in for the
									// file size; if opening fails, size stays 0 and the
									// Reader.tempDir branch is chosen.
									int size=0;
									    try {
									    	InputStream is = new FileInputStream(file);
										    size = is.available();
										
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									    // Files below ReaderConfig.videoSizeMax go to
									    // Reader.tempDir and larger ones to BookOpener.tempDir.
									    // The copy is written only when it does not exist yet, so
									    // an earlier copy is reused.
									    if(size<ReaderConfig.videoSizeMax){
											urlPath = Reader.tempDir +  fileName;
									    }else{
											urlPath = BookOpener.tempDir + "/" +fileName;
									    }
									    file = new File(urlPath);
										if(!file.exists()){
					    	    			// locationType must be a digit string here; a
					    	    			// non-numeric value makes the Integer constructor
					    	    			// throw NumberFormatException.
					    	    			int type = new Integer(locationType).intValue();
					    	    			FileDownloader.saveToFile(this, type, deskey, bookPath+fileName, urlPath);
				    	    			}
							}
					 }else if("1".equals(encryption)){//从本地加载，加密
					// For an encrypted asset the size comes from the asset stream, which is closed
					// in finally; an asset that cannot be opened leaves size 0.
					String filePath=bookPath+fileName;
					AssetManager am=getAssets();
					InputStream is = null;
					int size = 0;
					try {
						 is = am.open(filePath);
						    size = is.available();
				    } catch (IOException e) {
						e.printStackTrace();
					}finally{
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
					    if(size<ReaderConfig.videoSizeMax){
							urlPath = Reader.tempDir +  fileName;
					    }else{
							urlPath = BookOpener.tempDir + fileName;
					    }
					    file = new File(urlPath);
						if(!file.exists()){
	    	    			int type = new Integer(locationType).intValue();
	    	    			FileDownloader.saveToFile(this, type, deskey, bookPath+fileName, urlPath);
    	    			}
					 }else{//从本地加载，不加密
				// Plain assets are opened by VideoView through an asset file descriptor, so only
				// the bare name is kept.
				videoView.setUseAssetFd(true);
				urlPath = fileName;
					 }
			}
				
				progressBar = (ProgressBar) findViewById(R.id.progress);
				
				// http names are played as a URI through MediaPlayer's context data source; every
				// other name is replaced by the resolved urlPath.
				if (fileName.startsWith("http")) {
					videoView.setUseContentUri(true);
					
				}else{
					fileName=urlPath;
				}

		playButton.setImageResource(android.R.drawable.ic_media_play);

		// VideoView opens the player at once only if its surface holder is already set; otherwise
		// the URI is just stored.
		videoView.setVideoPath(fileName);
		
		videoView.setViewListener(new LayoutChangeAdapter (this));

		playButton.setAlpha(187);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		playButton.setOnClickListener(new PlayPauseClickListener(this));// 给播放按钮添加事件

		seekBar = (SeekBar) controllerView.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		updateScreenSize();
		gestureDetector = new GestureDetector(new GestureListener(this));
		videoView.setPreparedListener(new PopupPreparedListener(this));
		videoView
				.setCompletionListener(new PlaylistCompletionListener(this));
	}

	@Override
	protected void onDestroy() {
		// Both popups are dismissed only while the controller popup is showing. Removing both
		// message types stops the 500 ms progress loop and any pending hide.
		if (controllerPopup.isShowing()) {
			controllerPopup.dismiss();
			extraPopup.dismiss();
		}
		messageHandler.removeMessages(0);
		messageHandler.removeMessages(1);
		playlist.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the screen; Home and the left and right D-pad keys are consumed; all other
		// keys go to super.onKeyUp.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;

		}
		return result;
	}

	@Override
	protected void onPause() {
		// The position is read before pausing, because onResume seeks back to it.
		savedPosition = videoView.getCurrentPosition();
		videoView.pause();
		playButton.setImageResource(android.R.drawable.ic_media_play);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Before VideoView is prepared, these calls only record pendingSeekPosition and
		// pendingStart.
		videoView.seekTo(savedPosition);
		videoView.start();

		// A nonzero video height means the video size is known, so the pause icon is shown and the
		// auto-hide timer starts.
		if (videoView.getVideoHeight() != 0) {
			playButton.setImageResource(android.R.drawable.ic_media_pause);
			scheduleHide();
		}

		Log.d("REQUEST", "NEW AD !");
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches go to the gesture detector first; any it does not consume fall back to the
		// default Activity handling.
		boolean result = gestureDetector.onTouchEvent(event);

		if (!result) {
			result = super.onTouchEvent(event);
		}

		return result;
	}

}
