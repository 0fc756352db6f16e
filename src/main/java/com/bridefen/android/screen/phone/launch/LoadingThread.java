package com.bridefen.android.screen.phone.launch;

/**
 * Calls the loader's start off the UI thread. Skipped when the view is absent.
 */
class LoadingThread extends Thread {

	final BrideFenPhoneActivity activity;
	
	LoadingThread(BrideFenPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.loadingView != null)
			activity.loadingView.start();
		
	}
}
