/*
 * Shows a text pop-up for a hotspot. show reads the text named by info's destination, either from
 * a file under the item's folder or from the app's assets, depending on the item's mode and type,
 * and then strips CRLF pairs. Names ending in html or htm go into a WebView whose click and touch
 * listeners are HtmlClickListener. Any other text goes into a black TextView, which addTextView
 * wraps in a ScrollView. Each view is placed at info's area through createLayoutParams and added
 * to the element's view list.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ConfigActivity;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Settings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TextElement extends ReadTimeRecorder {

	public TextElement(Settings settings, HotspotButton button) {
		super(settings, button);
	}

	/**
	 * 将文本框放入滚动框并加入到版面中
	 */
	private void addTextView(Context context, AbsoluteLayout layout,
			ItemData itemData, TextView textView) {
		// The scroll view, not the text view, is what the layout holds at the area's bounds. Both
		// views go into the element's view list.
		ScrollView scroller = new ScrollView(context);

		scroller.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_INSET);
		scroller.setScrollContainer(true);
		scroller.setFocusable(true);
		scroller.setLongClickable(true);

		textView.setTextSize(ConfigActivity.defaultTextSize);

		textView.setVerticalScrollBarEnabled(true);
		textView.setLongClickable(true);

		scroller.addView(textView);

		// Adds 3.4 pixels of extra space to each line, and the multiplier of 1.0 keeps the normal
		// line height.
		textView.setLineSpacing(3.4f, 1.0f);

		// The listener sits on the text view, so a tap on the text closes the pop-up. It is handed
		// the scroller as well, so it can remove both views.
		textView.setOnClickListener(new TextClickListener(this, layout, scroller,
				textView));

		AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData, info
				.getAreaX(), info.getAreaY(), info.getAreaWidth(), info
				.getAreaHeight());
		layout.addView(scroller, layoutParams);

		if (this.getViews() == null) {
			this.setViews(new ArrayList<View>());
		}
		this.getViews().add(textView);
		this.getViews().add(scroller);
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout,
			ItemData itemData, HotspotInfo hotspotInfo) {

		// A null or empty destination leaves nothing to load, so show fails before startTime is
		// set.
		if (info.getDestination() == null || info.getDestination().equals("")) {
			return false;
		}

		this.startTime = System.currentTimeMillis();
		this.context = context;
		String text = "";
		// Mode 1 reads a file under the item's folder, and a missing file leaves the text empty,
		// so show returns false. In other modes, type 1 goes through FileDownloader with the
		// folder prefix, and other types read the asset by the destination name alone.
		if (itemData.getMode() == 1) {
			if (new File(itemData.getFolder() + info.getDestination()).exists()) {

				if (itemData.getType() == 1) {
					text = FileDownloader.readText(context,
							itemData.getMode(), itemData.getFileName(),
							itemData.getFolder() + info.getDestination());

				} else {
					ContentLoader contentLoader = new ContentLoader();
					text = contentLoader.readTextFile(itemData.getFolder()
							+ info.getDestination());
				}
			}
		} else {
			if (itemData.getType() == 1) {

				text = FileDownloader.readText(context,
						itemData.getMode(), itemData.getFileName(), itemData
								.getFolder()
								+ info.getDestination());

			} else {
				AssetLoader assetLoader = new AssetLoader();
				text = assetLoader.readAssetText(info.getDestination(), context);
			}
		}

		// Each CRLF pair is removed rather than turned into a newline, so "a\r\nb" becomes "ab",
		// while a lone "\n" stays.
		text = text.replaceAll("\r\n", "");

		if (text != null && !"".equals(text)) {
			// The extension test ignores case, so "Page.HTML" and "note.htm" both take the WebView
			// path.
			if (info.getDestination().toLowerCase().endsWith("html")
					|| info.getDestination().toLowerCase().endsWith("htm")) {

				WebView wv = new WebView(context);
				try {
					// The text is URL-encoded before loadData, using ReaderConfig's MIME type and
					// encoding, with spaces as %20 (loadData shows a '+' as it is). An unsupported
					// encoding name aborts with false.
					wv.loadData(URLEncoder.encode(text,
							ReaderConfig.htmlPageEncoding).replace("+", "%20"),
							ReaderConfig.htmlPageMimeType,
							ReaderConfig.htmlPageEncoding);
				} catch (UnsupportedEncodingException e) {
					return false;
				}
				// Each setter gets its own HtmlClickListener instance, and both act on the same
				// element, layout and WebView.
				wv.setOnClickListener(new HtmlClickListener(this,layout, wv));
				wv.setOnTouchListener(new HtmlClickListener(this,layout, wv));

				AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData, info
						.getAreaX(), info.getAreaY(), info.getAreaWidth(), info
						.getAreaHeight());
				
				layout.addView(wv, layoutParams);
				if (this.getViews() == null) {
					this.setViews(new ArrayList<View>());
				}
				this.getViews().add(wv);
				
				return true;

			} else {
				TextView textView = new TextView(context);
				textView.setText(text);
				textView.setTextColor(Color.BLACK);
				addTextView(context, layout, itemData, textView);
				return true;
			}
		}

		return false;
	}
}
