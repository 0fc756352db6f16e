package com.bridefen.android.reader.mainfile;

import android.content.Intent;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.reader.common.inerInternet.PopupInternetActivity;
import com.bridefen.android.screen.phone.launch.R;

import java.net.URLEncoder;

class CopyrightClickListener implements View.OnClickListener {
	
	final Reader reader;
	
	CopyrightClickListener(Reader reader) {
		this.reader = reader;
	}

	public void onClick(View view) {
		String url = reader.getString(R.string.copyrightWeb);
		if(Reader.exitCode==null||!Reader.exitCode.equalsIgnoreCase("4")){
			if(reader.bookName!=null){
				url = "http://www.reader-portal.example/url.jsp?url=" + URLEncoder.encode(url) + 
				"&appcode=" + reader.getString(R.string.app_code) + "&pkgid=" + reader.bookName + 
				"&uid=" +MyApplication.currentUser.getId();
			}else{
				url=null;
			}
			
		}
		if(url!=null){
			Intent intent = new Intent(reader, PopupInternetActivity.class);
			intent.putExtra("fileName", url);
			reader.startActivity(intent);
		}
	
	}
}
