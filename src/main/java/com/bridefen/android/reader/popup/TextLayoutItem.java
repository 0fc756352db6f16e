/*
 * Shows one popup item on an AbsoluteLayout as either a scrollable TextView or a WebView, placed
 * at the item's offset and size. show hands off to showContent. showContent branches first on
 * itemData mode (1 or any other) and then on the item's type string. Text comes from the item
 * itself, a book file, a plain file or an asset. html5 zips are extracted once into a sibling
 * "temp" folder by loadWebContent, which then opens the first html file that findHtmlFile finds
 * there. Each created view is appended to the inherited views list, which is created on first use.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ConfigActivity;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.util.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 文本及网页内容的显示
 * 
 */
public class TextLayoutItem extends ViewItem {
	
	/**
	 * Its type string picks the display branch; its content is either literal text or a path
	 * relative to the item folder.
	 */
	private Image itemInfo;
	private Context context;
	private static String mimeType = "text/html";
	private static String encoding = "UTF-8";

	/**
	 * Set only when showContent receives a Reader; TextTouchListener reads it through its owner
	 * and does nothing while it is null.
	 */
	Reader reader;
	
	public TextLayoutItem(Image image) {
		itemInfo = image;
	}

	/**
	 * Extracts the zip at file into folder+content+"temp" and points webView at the first html
	 * file there. The folder's existence is the only cache check, so an existing folder is reused
	 * without copying or unzipping again. Copy and unzip failures are only logged, and loading
	 * still goes ahead.
	 */
	private void loadWebContent(Context context, WebView webView, String file,
			ItemData itemData) {
		File temp = new File(itemData.getFolder() + itemInfo.getContent()+"temp");
		if (!temp.exists()) {
			ZipExtractor zipExtractor= new ZipExtractor();
			// In mode 0 with type 0, the chapter parts are first copied from the assets. An
			// IOException there is printed, and the unzip is still tried.
			if (itemData.getMode() == 0
					&& itemData.getType() == 0) {
				AssetLoader assetLoader = new AssetLoader();
				try {
					assetLoader.copyChapterParts(context, itemInfo.getContent(), itemData);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			try {
				zipExtractor.unzip(new File(file), new File(itemData.getFolder()
						+ itemInfo.getContent() + "temp"));
			} catch (Exception e) {
				Log.e("TextLayoutItem", e.getLocalizedMessage());
			}
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// 允许使用插件
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);  
		webView.getSettings().setPluginsEnabled(true);
		webView.requestFocus();
		webView.getSettings().setSupportZoom(true);
		// 当 setSupportZoom 为 true 时，应该被设置为 true。
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Link clicks go through LinkWebViewClient, which keeps web links in this WebView and
		// hands mailto links to an activity.
		webView.setWebViewClient(new LinkWebViewClient(this, webView, context));
		String htmlFile = findHtmlFile(itemData.getFolder() + itemInfo.getContent()
				+ "temp");
		webView.loadUrl("file://" + htmlFile);
		if (getViews() == null) {
			setViews(new ArrayList());
		}
		getViews().add(webView);
	}

	/**
	 * Wraps textView in a ScrollView styled from itemInfo and adds the scroller at the item's
	 * position. The text view and then the scroller are appended to views.
	 */
	private void addTextView(Context context,
			AbsoluteLayout absoluteLayout, ItemData itemData, TextView textView) {
		ScrollView scroller = new ScrollView(context);
		scroller.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		scroller.setScrollContainer(true);
		scroller.setFocusable(true);
		scroller.setLongClickable(true);
		// Colors are hex strings with an optional 0x or 0X and are forced opaque. For example,
		// "0xFF8800" becomes "FF8800", parses to 16746496, and splits into red 255, green 136 and
		// blue 0. An eight-digit value above 7FFFFFFF overflows Integer.parseInt and throws
		// NumberFormatException.
		String fontColor = itemInfo.getFontColor().replaceAll("0[xX]", "");
		int fontColorInt = Integer.parseInt(fontColor, 16);
		textView.setTextColor(Color.argb(255, fontColorInt >> 16 & 0xFF,
				fontColorInt >> 8 & 0xFF, fontColorInt & 0xFF));
		// A positive size is multiplied by the scale, so 12 at scale 1.5 gives 18. Zero or a
		// negative size falls back to the unscaled default.
		if (itemInfo.getFontSize() > 0) {
			textView.setTextSize(itemInfo.getFontSize() * itemData.getScale());
		} else {
			textView.setTextSize(ConfigActivity.defaultTextSize);
		}
		// An empty background string skips parsing and leaves the scroller fully transparent.
		if (!itemInfo.getBackgroundColor().equals("")) {
			String bgColor = itemInfo.getBackgroundColor().replaceAll("0[xX]", "");
			int bgColorInt = Integer.parseInt(bgColor, 16);
			scroller.setBackgroundColor(Color.argb(255,
					bgColorInt >> 16 & 0xFF, bgColorInt >> 8 & 0xFF,
					bgColorInt & 0xFF));
		} else {
			scroller.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		textView.setLineSpacing(3.4f, 1.0f);
		textView.setVerticalScrollBarEnabled(true);
		textView.setFocusable(true);
		textView.setLongClickable(true);
		Log.v("TextLayoutItem", "textView listener!");
		textView.setOnTouchListener(new TextTouchListener(this));
		scroller.addView(textView);
		absoluteLayout.addView(
				scroller,
				createLayoutParams(itemData, itemInfo.getOffsetX(),
						itemInfo.getOffsetY(), itemInfo.getWidth(),
						itemInfo.getHeight()));

		if (getViews() == null) {
			setViews(new ArrayList());
		}
		getViews().add(textView);
		getViews().add(scroller);

	}

	/**
	 * Depth-first search for the first file whose absolute path ends in "html", so both .html and
	 * .xhtml match. Entries are visited in listFiles order, which is unspecified, so with several
	 * matches the result can vary. Returns an empty string when the folder can't be listed or
	 * holds no match.
	 */
	public String findHtmlFile(String folderPath) {
		File folder = new File(folderPath);
		File[] fileArray = folder.listFiles();
		String htmlFile = "";
		if (fileArray != null) {// 如果无法列出目录，直接退出
			for (int i = 0; i < fileArray.length; i++) {// 遍历目录
				if (fileArray[i].isFile()) {// 如果是html文件则返回其路径
					if (fileArray[i].getAbsolutePath().endsWith("html")) {
						htmlFile = fileArray[i].getAbsolutePath();
						break;
					}
				} else {// 如果是目录，则递归查找其中的html文件
					htmlFile = findHtmlFile(fileArray[i].getAbsolutePath());
					if (htmlFile.endsWith("html")) {
						break;
					}
				}
			}
		}
		return htmlFile;
	}

	public boolean show(Context context, AbsoluteLayout absoluteLayout,
			ItemData itemData, HotspotInfo hotspotInfo) {
		return showContent(context, absoluteLayout, itemData, hotspotInfo);
	}

	/**
	 * Returns false, adding nothing, when width or height is below 1. Mode 1 shows only src, char,
	 * html and html5, and returns false for any other type. Other modes show html and html5, treat
	 * every remaining type as text, and return false only when URL encoding fails.
	 */
	public boolean showContent(Context context,
			AbsoluteLayout absoluteLayout, ItemData itemData,
			HotspotInfo hotspotInfo) {
		boolean shown = false;
		if (itemInfo.getWidth() < 1 || itemInfo.getHeight() < 1) {
			return false;
		}
		// When the context is not a Reader, reader keeps whatever an earlier call set.
		if (context instanceof Reader) {
			this.reader = (Reader) context;
		}

		this.context = context;
		TextView textView = new TextView(context);
		if (itemData.getMode() == 1) {
			if (itemInfo.getType().equals("src")) // src
			{
				Log.d("TextLayoutItem", "src部分显示.........");
				String text = "";
				if (itemData.getType() == 1) {
					text = FileDownloader.readText(context, itemData
							.getMode(), itemData.getFileName(),
							itemData.getFolder() + itemInfo.getContent());
				} else {
					text = new ContentLoader().readTextFile(itemData.getFolder()
							+ itemInfo.getContent());
				}

				textView.setText(text);
				addTextView(context, absoluteLayout, itemData, textView);
				shown = true;
			} else if (itemInfo.getType().equals("char")) // char
			{
				textView.setText((itemInfo.getContent()).replaceAll("\r\n", "\n"));
				textView.setText((itemInfo.getContent()).replaceAll("\r", ""));
				addTextView(context, absoluteLayout, itemData, textView);
				shown = true;
			} else if (itemInfo.getType().equals("html")) {
				String htmlString = "";
				if (itemData.getType() == 1) {
					htmlString = FileDownloader.readText(context, itemData
							.getMode(), itemData.getFileName(),
							itemData.getFolder() + itemInfo.getContent());
				} else {
					htmlString = new ContentLoader().readTextFile(itemData
							.getFolder() + itemInfo.getContent());
				}
				WebView webView = new WebView(context);
				webView.loadData(htmlString, ReaderConfig.htmlPageMimeType,
						ReaderConfig.htmlPageEncoding);

				absoluteLayout
						.addView(
								webView,
								createLayoutParams(itemData,
										itemInfo.getOffsetX(),
										itemInfo.getOffsetY(),
										itemInfo.getWidth(),
										itemInfo.getHeight()));
				if (getViews() == null) {
					setViews(new ArrayList());
				}
				getViews().add(webView);
				shown = true;
			} else if (itemInfo.getType().equals("html5")) {
				WebView webView = new WebView(context);
				String file = "";
				// For type 1, the package is saved from the book file as folder+content+"zip", but
				// only while the extracted "temp" folder is missing.
				if (itemData.getType() == 1) {
					File temp = new File(itemData.getFolder()
							+ itemInfo.getContent() + "temp");
					if (!temp.exists()) {
						FileDownloader
								.saveToFile(context, itemData.getMode(), itemData
										.getFileName(), itemData.getFolder()
										+ itemInfo.getContent(), itemData
										.getFolder()
										+ itemInfo.getContent() + "zip");
					}
					file = itemData.getFolder() + itemInfo.getContent() + "zip";
				} else {
					file = itemData.getFolder() + itemInfo.getContent();
				}
				loadWebContent(context, webView, file, itemData);
				absoluteLayout
						.addView(
								webView,
								createLayoutParams(itemData,
										itemInfo.getOffsetX(),
										itemInfo.getOffsetY(),
										itemInfo.getWidth(),
										itemInfo.getHeight()));
				shown = true;
			}

		} else {
			// Outside mode 1, the content is the text itself, except for type src, where it names
			// a file in the book (type 1) or in the assets.
			String text = itemInfo.getContent();
			String htmlString = "";
			if (itemInfo.getType().equals("src")) // src
			{
				if (itemData.getType() == 1) {

					text = FileDownloader
							.readText(context, itemData.getMode(),
									itemData.getFileName(),
									itemData.getFolder() + itemInfo.getContent());
				} else {
					AssetLoader assetLoader = new AssetLoader();
					text = assetLoader.readAssetText(itemInfo.getContent(), context);
				}
			}
			// Carriage returns are stripped for every type, so "a\r\nb" becomes "a\nb".
			text = text.replaceAll("\r", "");
			if (itemInfo.getType().equals("html")) {
				WebView webView = new WebView(context);
				try {
					// loadData decodes %20, not the form encoder's '+', as a space.
					htmlString = URLEncoder.encode(text,
							ReaderConfig.htmlPageEncoding).replace("+", "%20");
					webView.loadData(htmlString, ReaderConfig.htmlPageMimeType,
							ReaderConfig.htmlPageEncoding);
					absoluteLayout.addView(webView, createLayoutParams(
							itemData, itemInfo.getOffsetX(), itemInfo
									.getOffsetY(), itemInfo.getWidth(),
							itemInfo.getHeight()));
					if (getViews() == null) {
						setViews(new ArrayList());
					}
					getViews().add(webView);
				} catch (UnsupportedEncodingException e) {
					// Returning here leaves no WebView in the layout or in views.
					return false;
				}
			} else if (itemInfo.getType().equals("html5")) {
				WebView webView = new WebView(context);
				String file = "";
				if (itemData.getType() == 1) {
					File temp = new File(itemData.getFolder()
							+ itemInfo.getContent() + "temp");
					if (!temp.exists()) {
						FileDownloader
								.saveToFile(context, itemData.getMode(), itemData
										.getFileName(), itemData.getFolder()
										+ itemInfo.getContent(), itemData
										.getFolder()
										+ itemInfo.getContent() + "zip");
					}
					file = itemData.getFolder() + itemInfo.getContent() + "zip";
				} else {
					file = itemData.getFolder() + itemInfo.getContent();
				}
				loadWebContent(context, webView, file, itemData);
				absoluteLayout.addView(webView, createLayoutParams(itemData,
						itemInfo.getOffsetX(), itemInfo.getOffsetY(),
						itemInfo.getWidth(), itemInfo.getHeight()));
			} else {
				textView.setText(text);
				addTextView(context, absoluteLayout, itemData, textView);
			}
			shown = true;
		}

		return shown;
	}
}
