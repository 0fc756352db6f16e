/*
 * Deletes the file at the set path, if it exists, on its own thread. setPath must come before
 * start, because run reads path.
 */
package com.bridefen.android.screen.phone;

import java.io.File;

public class FileDeleteThread extends Thread
{
	final BaseActivity activity;
	String path;
	public FileDeleteThread(BaseActivity activity){
		this.activity = activity;
	}
	
	public void setPath(String s){
		path=s;
	}
	public void run()
	{
		File ff =new File(path);
		if(ff.exists()){
			ff.delete();
		}
	}
	
}
