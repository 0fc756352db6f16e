/*
 * Base service that sets up AppState from string resources in onCreate. Subclasses such as
 * AdEngineService call super.onCreate first, so that setup is in place before their own code runs.
 */
package com.bridefen.android.ad;

import android.app.Service;

import com.bridefen.android.AppState;
import com.bridefen.android.screen.phone.launch.R;

public abstract class CommonService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		// channel_level goes through Integer.parseInt with no catch here, so a non-numeric value
		// makes onCreate throw NumberFormatException.
		AppState.init(this, this.getString(R.string.http_prefix),
				this.getString(R.string.app_code),
				this.getString(R.string.channel_code),
				this.getString(R.string.lang),
				this.getString(R.string.Client_Type),
				this.getString(R.string.Version_Num),
				Integer.parseInt(this.getString(R.string.channel_level)));
	}

}
