/*
 * Stores the connected service binder in the reader's statService field and clears that field to
 * null when the service disconnects.
 */
package com.bridefen.android.reader.mainfile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.bridefen.android.ad.IAdService;

class ReaderServiceConnection implements ServiceConnection
{
	final Reader	reader;

	ReaderServiceConnection(Reader reader)
	{
		this.reader = reader;
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
		Log.v(Reader.LOG_TAG, "service...");
		// The direct cast works only for a binder that implements IAdService; any other binder
		// throws ClassCastException.
		this.reader.statService = (IAdService) service;
	}

	public void onServiceDisconnected(ComponentName name)
	{
		this.reader.statService = null;
	}
}
