/*
 * SurfaceView that owns one MediaPlayer and exposes it through MediaController.MediaPlayerControl.
 * A path given to setVideoPath becomes videoUri. openVideo needs both that URI and the surface
 * holder. It then broadcasts a music-service pause command, releases any earlier player and builds
 * a new one with the internal listeners. It picks a data source from the two use flags: a content
 * URI, an asset file descriptor, or a local file descriptor. Finally it starts asynchronous
 * preparation. Until isPrepared is true, position and state queries return defaults, and start and
 * seekTo only record pendingStart and pendingSeekPosition.
 */
package com.bridefen.android.reader.common.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoView extends SurfaceView implements
      MediaController.MediaPlayerControl {

   String logTag = "VideoView";

   /**
    * openVideo does nothing while this is null.
    */
   SurfaceHolder surfaceHolder = null;
   MediaPlayer mediaPlayer = null;

   LayoutChangeListener viewListener;

   /**
    * Pick the data source in openVideo: a content URI wins over an asset descriptor, and with
    * neither set, videoUri is read as a file path.
    */
   private boolean useContentUri = false;
   private boolean useAssetFd = false;

   private Uri videoUri;

   /**
    * videoWidth and videoHeight start at 0 and serve as the preferred size in onMeasure.
    */
   int videoWidth;
   int videoHeight;
   int surfaceWidth;
   int surfaceHeight;

   MediaController mediaController;

   MediaPlayer.OnVideoSizeChangedListener videoSizeListener =
   new VideoSizeListener(this);
  
   /**
    * Client listeners set through setPreparedListener and setCompletionListener are kept apart
    * from the internal handlers that are registered on the MediaPlayer.
    */
   MediaPlayer.OnPreparedListener preparedListener;
   MediaPlayer.OnPreparedListener preparedHandler =
      new VideoPreparedListener(this);

   MediaPlayer.OnCompletionListener completionListener;
   private MediaPlayer.OnCompletionListener completionHandler =
      new VideoCompletionListener(this);
   
   
   MediaPlayer.OnErrorListener errorListener;
   private MediaPlayer.OnErrorListener errorHandler =
      new VideoErrorListener(this);
   
   private MediaPlayer.OnBufferingUpdateListener bufferingHandler =
      new BufferingListener(this);
   /**
    * Reset to 0 by each openVideo.
    */
   int bufferPercent;
   
   
   /**
    * Requests made before preparation; setVideoUri clears both.
    */
   boolean pendingStart;
   int pendingSeekPosition;
   /**
    * Cached duration in ms; -1 means not yet known.
    */
   private int duration;
   boolean isPrepared;
   SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
   Context context;

   public VideoView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
      initVideoView();
   }

   public VideoView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
      this.context = context;
      initVideoView();
   }

   public VideoView(Context context) {
      super(context);
      this.context = context;
      initVideoView();
   }

   private void initVideoView() {
      videoWidth = 0;
      videoHeight = 0;
      getHolder().addCallback(surfaceCallback);
      // PUSH_BUFFERS is required for MediaPlayer video output on older Android versions; newer
      // versions ignore it.
      getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      setFocusable(true);
      setFocusableInTouchMode(true);
      requestFocus();
   }

   final void openVideo() {
      // Calling before both a URI and a surface exist is a silent no-op, so openVideo has to run
      // again once both are set.
      if (videoUri == null || surfaceHolder == null) {
         return;
      }
	
     
      // Asks the stock music player to pause so its audio does not mix with the video.
      Intent i = new Intent("com.android.music.musicservicecommand");
      i.putExtra("command", "pause");
      this.context.sendBroadcast(i);

      if (mediaPlayer != null) {
         // The old player is reset and released before a new one is made, so only one MediaPlayer
         // is held at a time.
         mediaPlayer.reset();
         mediaPlayer.release();
         mediaPlayer = null;
      }

      try {
         mediaPlayer = new MediaPlayer();
         mediaPlayer.setOnPreparedListener(preparedHandler);
         mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
         // isPrepared and duration are reset so queries return defaults until the new player is
         // prepared.
         isPrepared = false;

         Log.v(logTag, "reset duration to -1 in openVideo");
         duration = -1;

         mediaPlayer.setOnCompletionListener(completionHandler);
         mediaPlayer.setOnErrorListener(errorHandler);
         mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
         bufferPercent = 0;
         if (useContentUri) {
			mediaPlayer.setDataSource(context, videoUri);
		}else if(useAssetFd){
			// Asset mode treats the URI string as an asset name; a missing asset becomes an
			// IOException, which is caught below.
			AssetFileDescriptor afd = openAssetFd(videoUri.toString());
			if (afd == null) {
				throw new IOException("no asset " + videoUri);
			}
			FileDescriptor fd = afd.getFileDescriptor();
			mediaPlayer.setDataSource(fd,afd.getStartOffset(),afd.getLength());
		}else{
			// File mode opens the URI string as a filesystem path and hands its descriptor to the
			// player.
			mediaPlayer.setDataSource(new FileInputStream(new File(videoUri.toString())).getFD());
		}
    	  
         mediaPlayer.setDisplay(surfaceHolder);
         mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
         mediaPlayer.setScreenOnWhilePlaying(true);
         // prepareAsync returns at once; completion is reported to preparedHandler.
         mediaPlayer.prepareAsync();

         attachMediaController();
      } catch (IOException ex) {
         Log.w(logTag, "Unable to open content: " + videoUri, ex);
      } catch (IllegalArgumentException ex) {
         Log.w(logTag, "Unable to open content: " + videoUri, ex);
      }
   }

   private void attachMediaController() {
      if (mediaPlayer == null || mediaController == null) {
         return;
      }

      mediaController.setMediaPlayer(this);
      // The controller is anchored to the parent view when there is one, else to this view, and is
      // enabled only if the player is already prepared.
      View anchorView = this.getParent() instanceof View ?
         (View) this.getParent() : this;
      mediaController.setAnchorView(anchorView);
      mediaController.setEnabled(isPrepared);
   }

   private void toggleMediaController() {
      if (mediaController.isShowing()) {
         mediaController.hide();
      } else {
         mediaController.show();
      }
   }

   public int getVideoWidth() {
      return videoWidth;
   }

   public void setVideoSize(int width, int height) {
      // Changes only the layout params; getLayoutParams is null until the view is in a layout,
      // which would throw here.
      ViewGroup.LayoutParams lp = getLayoutParams();
      lp.height = height;
      lp.width = width;
      setLayoutParams(lp);
   }

   public void setCompletionListener(
         MediaPlayer.OnCompletionListener completionListener) {
      this.completionListener = completionListener;
   }

   public void setPreparedListener(
         MediaPlayer.OnPreparedListener preparedListener) {
      this.preparedListener = preparedListener;
   }

   public void setVideoUri(Uri uri) {
      videoUri = uri;
      // Any pending start or seek from the previous video is dropped before the new one opens.
      pendingStart = false;
      pendingSeekPosition = 0;
      openVideo();
      requestLayout();
      invalidate();
   }

   public void setViewListener(LayoutChangeListener listener) {
      this.viewListener = listener;
   }

   public void setVideoPath(String path) {
      setVideoUri(Uri.parse(path));
   }
   
   public void setUseContentUri(boolean useContentUri) {
      this.useContentUri = useContentUri;
   }
  
   public int getVideoHeight() {
      return videoHeight;
   }

   public AssetFileDescriptor openAssetFd(String fileName){
	   AssetFileDescriptor afd = null;
	   AssetManager am = context.getAssets();
	   try {
		// Returns null when the asset cannot be opened, for example when it is missing or stored
		// compressed; the error is only printed.
		afd = am.openFd(fileName);
	} catch (IOException e) {
		e.printStackTrace();
	}
	   return afd;
   }
   
   public void setUseAssetFd(boolean useAssetFd){
	   this.useAssetFd = useAssetFd;
   }
   public void release(){
	   if (mediaPlayer != null){
		   // Stop, then release, leaving mediaPlayer null so later calls see no player.
		   mediaPlayer.stop();
		   mediaPlayer.release();
		   mediaPlayer = null;
	   
	   }
   }

   
   /**
    * All three can* methods return false, which makes a MediaController disable its pause and seek
    * buttons.
    */
   public boolean canPause() {
      return false;
   }

   
   public boolean canSeekBackward() {
      return false;
   }

   
   public boolean canSeekForward() {
      return false;
   }
   
   public int getAudioSessionId() {
      if (mediaPlayer != null) {
         return mediaPlayer.getAudioSessionId();
      }
      return 0;
   }

   /**
    * Reported whenever a player exists, even before preparation.
    */
   public int getBufferPercentage() {
      if (mediaPlayer != null) {
         return bufferPercent;
      }
      return 0;
   }

   
   public int getCurrentPosition() {
      if (mediaPlayer != null && isPrepared) {
         return mediaPlayer.getCurrentPosition();
      }
      return 0;
   }

   
   public int getDuration() {
      if (mediaPlayer != null && isPrepared) {
         // The first positive duration is cached. A prepared 90 s clip returns 90000, and later
         // calls skip the player. While unprepared, the cache is reset to -1 and -1 is returned.
         if (duration > 0) {
            return duration;
         }
         duration = mediaPlayer.getDuration();
         return duration;
      }

      duration = -1;
      return duration;
   }

   
   public boolean isPlaying() {
      if (mediaPlayer != null && isPrepared) {
         return mediaPlayer.isPlaying();
      }
      return false;
   }



   
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back, volume, menu and call keys never touch the controller. With a prepared player and a
      // controller, headset hook or play/pause toggles playback and returns true. Stop pauses a
      // playing video; any other key, including stop while not playing, toggles the controller.
      // Every case except play/pause then also goes to super.onKeyDown.
      boolean isKeyCodeSupported =
         keyCode != KeyEvent.KEYCODE_BACK &&
         keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
         keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
         keyCode != KeyEvent.KEYCODE_MENU &&
         keyCode != KeyEvent.KEYCODE_CALL &&
         keyCode != KeyEvent.KEYCODE_ENDCALL;
      if (isPrepared && isKeyCodeSupported && mediaPlayer != null &&
            mediaController != null) {
         if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
               keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

            if (mediaPlayer.isPlaying()) {
               pause();
               mediaController.show();
            } else {
               start();
               mediaController.hide();
            }
            return true;
         } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
            mediaPlayer.isPlaying()) {
            pause();
            mediaController.show();
         } else {
            toggleMediaController();
         }
      }

      return super.onKeyDown(keyCode, event);
   }

   
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // getDefaultSize uses the video size only under an UNSPECIFIED spec; AT_MOST and EXACTLY
      // take the spec size, so the aspect ratio is not enforced here.
      int width = getDefaultSize(videoWidth, widthMeasureSpec);
      int height = getDefaultSize(videoHeight, heightMeasureSpec);
      setMeasuredDimension(width, height);
   }

   
   public boolean onTouchEvent(MotionEvent event) {
      // The controller is toggled, but false is returned, so the touch is not consumed and still
      // reaches the parent and the activity.
      if (isPrepared && mediaPlayer != null && mediaController != null) {
         toggleMediaController();
      }
      return false;
   }

   
   public boolean onTrackballEvent(MotionEvent event) {
      if (isPrepared && mediaPlayer != null && mediaController != null) {
         toggleMediaController();
      }
      return false;
   }

   
   public void pause() {
      // pendingStart is cleared even when unprepared, which cancels an earlier deferred start.
      if (mediaPlayer != null && isPrepared) {
         if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
         }
      }
      pendingStart = false;
   }

   
   public void seekTo(int msec) {
      // Before preparation the position is only stored in pendingSeekPosition.
      if (mediaPlayer != null && isPrepared) {
         mediaPlayer.seekTo(msec);
      } else {
         pendingSeekPosition = msec;
      }
   }

   
   public void start() {
      // Before preparation, start only sets pendingStart.
      if (mediaPlayer != null && isPrepared) {
         mediaPlayer.start();
         pendingStart = false;
      } else {
         pendingStart = true;
      }
   }
}
