package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.bridefen.android.reader.model.Info;

import java.io.File;

/**
 * Wraps one MediaPlayer; starting, pausing, stopping and completion also feed the Reader's
 * mediaTiming when an element's info is set.
 */
public class AudioPlayer {
	public MediaPlayer player;
	Context context;
	private String currentPath;
	private Info info;
	
	/**
	 * 初始化MediaPlayer
	 * @param context
	 */
	public AudioPlayer(Context context){
		player=new MediaPlayer();
		this.context=context;
		
	}
	
	/**
	 * 播放当前文件的内容
	 */
	
	public void play(){
		if(player!=null){
			player.start();
			// Starts a new timing span on every start, including a resume after pause.
			recordProgress();
		}
	}
	
	/**
	 * 播放结束后的处理方式
	 * @param autoReplay
	 */
	public void setCompletionMode(int autoReplay){
		// Replaces any earlier listener; autoReplay -1 loops, and any other value resets the
		// player at the end.
		player.setOnCompletionListener(new AudioCompletionListener(this,autoReplay));
		
	}
	
	/**
	 * 播放assert资源下的音频
	 * @param afd
	 * @param autoReplay
	 */
	
	public void playAsset(AssetFileDescriptor afd, int autoReplay){
		try {
			player.reset();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
			player.start();
			recordProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setCompletionMode(autoReplay);
	
		
	}
	
	/**
	 * Sets the info of the element being played; its key labels the reported play time.
	 * @param info
	 */
	public void setInfo(Info info) {
		this.info=info;	
	}
	
	/**
	 * 播放指定路径下的音频文件
	 * @param contentPath
	 * @param fileName
	 * @param autoReplay
	 */
	public void playFile(String contentPath,String fileName, int autoReplay){
		
		try {
			// A missing file returns before the completion mode is set, so the previous listener
			// stays in place.
			if(!new File(contentPath+fileName).exists())
				return;
			currentPath=fileName;
			player.reset();
			player.setDataSource(contentPath+fileName);
			player.prepare();
			player.start();
			recordProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setCompletionMode(autoReplay);
	}
	
	/**
	 * 暂停播放
	 */
	public void pause(){
		if(player!=null&&player.isPlaying()){
			player.pause();
			if(context instanceof Reader){
				Reader r=(Reader)context;
				// Playing time is reported only while the requested orientation still equals
				// originalOrientation.
				if(r.originalOrientation==r.getRequestedOrientation())
					updateReaderState();
			}
			
		}
	}
	
	/**
	 * 准备播放，不立即播放
	 * @param contentPath
	 * @param fileName
	 * @param autoReplay
	 */
	public void prepareFile(String contentPath,String fileName, int autoReplay){
		
		try {
			if(!new File(contentPath+fileName).exists())
				return;
			currentPath=fileName;
			player.reset();
			player.setDataSource(contentPath+fileName);
			player.prepare();
			// Start followed by pause leaves the player prepared and at rest; no timing is
			// recorded until play().
			player.start();
			player.pause();
			} catch (Exception e) {
			e.printStackTrace();
		}
		this.setCompletionMode(autoReplay);

	}
	
	/**
	 * 停止播放
	 */
	public void stop(){
		// Does nothing unless playing; after reset, a new data source is needed before playing
		// again.
		if(player.isPlaying()){
			player.pause();
			player.stop();
			player.reset();
			if(context instanceof Reader){
				Reader r=(Reader)context;
				if(r.originalOrientation==r.getRequestedOrientation())
					updateReaderState();
			}
		}
	}
	/**
	 * 记录开始播放的信息，用于上报播放时长
	 */
	public void recordProgress(){
		// Needs both an element's info and a Reader context; otherwise nothing is recorded.
		if(getInfo()!=null&&context instanceof Reader){
			((Reader)context).mediaTiming.setLabel(getInfo().getKey());
			((Reader)context).mediaTiming.setOffset(System.currentTimeMillis());
		
		}
	}
	public void updateReaderState(){
		if(getInfo()!=null&&context instanceof Reader){
			((Reader)context).reportMediaTime(((Reader)context).mediaTiming);
		}
	}
	public Info getInfo() {
		return info;
	}
	
}
