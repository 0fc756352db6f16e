/*
 * Video view that times playback for the Reader: start stores the element's key and start time in
 * videoTiming, and pause reports that timing while still playing.
 */
package com.bridefen.android.reader.mainfile;

import android.content.Context;
import android.widget.VideoView;

import com.bridefen.android.reader.model.Info;

import java.util.Calendar;

public class VideoPlayerView extends VideoView{
	
	private Context context;
	private Info info;
    public VideoPlayerView(Context context) {
    	
        super(context);
        this.context=context;
    }

	public void setInfo(Info info) {
		this.info=info;
	}
	public void  pause(){
		// Checked before super.pause so isPlaying is still true; reporting also needs an info and
		// a Reader context.
		if(isPlaying()&&info!=null&&context instanceof Reader){
			((Reader)context).reportMediaTime(((Reader)context).videoTiming);
		}
		System.out.println("ting..........");
		super.pause();
	}
	public void start(){
	
		super.start();
		System.out.println("jixu...."); 
		// Timing starts only when an info is set; without one, pause reports nothing either.
		if(info!=null)
		{
			((Reader)context).videoTiming.setLabel(info.getKey());
			((Reader)context).videoTiming.setOffset(System.currentTimeMillis());
			System.out.println(System.currentTimeMillis()+"?????????");
			Calendar cal=Calendar.getInstance();
			System.out.println(cal.getTimeInMillis()+"dddddddd");
		}
	}	
}
