package com.bridefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridefen.android.screen.phone.launch.BrideFenPhoneActivity;
import com.bridefen.android.screen.phone.launch.R;
import com.bridefen.stub.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start: launches the launcher activity in Robolectric, lets the splash run to
 * its end (confirming the server's notice as a user would), starts the activity it hands on to and
 * prints what shows. Run it with mvn -q test -Dtest=AppStart (-Dstart.mode=offline: no network).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Setting the active network info to null makes the app see no connection at all.
		boolean offline = "offline".equals(System.getProperty("start.mode"));
		Context app = RuntimeEnvironment.getApplication();
		if (offline) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		} else {
			// Starts the shared store and prints its URL so the output shows which server the app
			// talked to.
			System.out.println("store: " + StoreServer.startShared().baseUrl());
		}
		Activity shown = Robolectric.buildActivity(BrideFenPhoneActivity.class).setup().get();
		// Runs at most 300 rounds. Each round advances the main looper clock by 50 ms and sleeps
		// 20 ms of real time so worker threads can progress. That is about 15 s of looper time.
		for (int i = 0; i < 300 && !shown.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		Dialog notice = ShadowDialog.getLatestDialog();
		// The notice is confirmed only while the launcher is still open and the latest dialog is
		// showing.
		if (!shown.isFinishing() && notice != null && notice.isShowing()) {
			System.out.println("notice:");
			print(notice.getWindow().getDecorView());
			notice.findViewById(R.id.positiveButton).performClick();
			// Idles after the click so the work the button posts gets to run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(shown).getNextStartedActivity();
		if (next != null) {
			// The next activity is built from the class name in the started intent, and the intent
			// is passed on so its extras reach it.
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		System.out.println("showing: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
	}

	private static void print(View v) {
		// An invisible view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels print too; empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
