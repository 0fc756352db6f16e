package com.bridefen.android.screen.phone;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap: Robolectric's ActivityThread has no system context, which SDK 35's performLaunchActivity
 * asks whether an intent is an SDK-sandbox activity. No intent of this app is one. Needed by every
 * activity started through a LocalActivityManager (TabActivity, ActivityGroup).
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
