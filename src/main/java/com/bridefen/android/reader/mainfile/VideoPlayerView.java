package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.widget.VideoView;

import com.bridefen.android.reader.model.Info;

import java.util.Calendar;

public class VideoPlayerView extends VideoView{
	
	private Context context;
	private Info bookInfo;
    public VideoPlayerView(Context context) {
    	
        super(context);
        this.context=context;
    }

	public void setBookInfo(Info bookInfo) {
		this.bookInfo=bookInfo;
	}
	public void  pause(){
		// Checked before super.pause, because isPlaying is false afterwards; only a running span
		// is reported.
		if(isPlaying()&&bookInfo!=null&&context instanceof Reader){
			((Reader)context).reportMediaTime(((Reader)context).videoTiming);
		}
		System.out.println("ting..........");
		super.pause();
	}
	public void start(){
	
		super.start();
		System.out.println("jixu...."); 
		// Timing starts only when a book is set; without one, pause reports nothing either.
		if(bookInfo!=null)
		{
			((Reader)context).videoTiming.setLabel(bookInfo.getKey());
			((Reader)context).videoTiming.setOffset(System.currentTimeMillis());
			System.out.println(System.currentTimeMillis()+"?????????");
			Calendar cal=Calendar.getInstance();
			System.out.println(cal.getTimeInMillis()+"dddddddd");
		}
	}	
}
