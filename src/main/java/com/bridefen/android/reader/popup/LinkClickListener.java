/*
 * Opens a hotspot's link in the in-app browser activity, passing the URL as the "fileName" extra.
 * Inside a Reader it first stops the element player, clears currentTag, stamps sessionStart and
 * hands the model's info to pendingStat. Unless Reader.exitCode is "4", the link is wrapped in a
 * redirect URL carrying the app code, book name and user id; without a book name nothing opens.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.reader.common.inerInternet.PopupInternetActivity;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.screen.phone.launch.R;

import java.net.URLEncoder;

class LinkClickListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final String link;

	LinkClickListener(HotspotButton owner, String link, Context context) {
		this.owner = owner;
		this.link = link;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		String url = link;
		if (!link.startsWith("http"))
			url = "http://" + link;

		// Outside a Reader, url becomes null and no page opens.
		if (context instanceof Reader) {
			((Reader) context).elementPlayer.stop();

			((Reader) context).currentTag = "";

			String bookCode = ((Reader) context).getBookName();
			((Reader) context).sessionStart = System.currentTimeMillis();
			if (owner.model.getInfo() != null)
				((Reader) context).pendingStat = owner.model.getInfo();
			((Reader) context).sessionStart = System.currentTimeMillis();

			// With exitCode "4" (any case) the plain url is opened without the redirect wrapper.
			if (Reader.exitCode == null
					|| !Reader.exitCode.equalsIgnoreCase("4")) {
				// The target is URL-encoded with the platform default charset so it travels as a
				// single query value.
				if (bookCode != null) {
					// open the link through the redirect page
					url = "http://www.links.example/url.jsp?url="
							+ URLEncoder.encode(url) + "&appcode="
							+ context.getString(R.string.app_code)
							+ "&pkgid=" + bookCode + "&uid="
							+ MyApplication.currentUser.getId();
				} else {
					url = null;
				}
			}
		} else
			url = null;

		// A null url means no activity is started.
		if (url != null) {
			Intent web = new Intent(context, PopupInternetActivity.class);
			web.putExtra("fileName", url);
			context.startActivity(web);
		}
	}
}
