/*
 * Relays the end of the home mark's fade-in to checkNetworkAndLoad on the launch activity; start
 * and repeat events are ignored.
 */
package com.bridefen.android.screen.phone.launch;

import android.view.animation.Animation;

class HomeAnimationListener implements Animation.AnimationListener {

	final BrideFenPhoneActivity activity;
	
	HomeAnimationListener(BrideFenPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		activity.checkNetworkAndLoad();
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
