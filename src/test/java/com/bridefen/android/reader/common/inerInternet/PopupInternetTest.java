/*
 * Opens PopupInternetActivity on a URL passed as the "fileName" extra. It checks that the WebView
 * loads that URL and keeps a followed link inside the same view. It also checks that the back0
 * button finishes the activity.
 */
package com.bridefen.android.reader.common.inerInternet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bridefen.android.screen.phone.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 26: the in-book web page and its close button. */
@RunWith(RobolectricTestRunner.class)
public class PopupInternetTest {

	@Test
	public void showsThePageAndCloses() {
		String url = "http://127.0.0.1:18080/store?action=help&channel=bridefen";
		PopupInternetActivity page = Robolectric.buildActivity(PopupInternetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PopupInternetActivity.class)
						.putExtra("fileName", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web);
		// Robolectric's WebView records loaded URLs instead of fetching them, so nothing needs to
		// listen on that port.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String link = "http://127.0.0.1:18080/store?action=help&channel=other";
		// Returning true means the activity handles the link itself, here by loading it in the
		// same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.back0).performClick();
		assertTrue(page.isFinishing());
	}
}
