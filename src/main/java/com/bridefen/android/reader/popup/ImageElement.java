/*
 * Shows an image pop-up for a hotspot, as a still bitmap in an ImageView or as an animated GifView
 * when the destination ends in "gif". show loads the content by the item's mode and type. Mode 0
 * reads packaged assets and mode 1 reads files under the item's folder. Type 1 content goes
 * through FileDownloader, and other types are read directly. Content at or above
 * ReaderConfig.pictureSizeMax is saved to Reader.tempDir and loaded from that file, while smaller
 * content is read into memory. The view gets a click listener that closes it, and it is added to
 * the layout and to the element's view list.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageElement extends ReadTimeRecorder {

	public ImageElement(Settings settings, HotspotButton button) {
		super(settings, button);
	}

	@Override
	public boolean show(Context context, AbsoluteLayout layout,
			ItemData itemData, HotspotInfo hotspotInfo) {

		// startTime is taken before any loading, so the time spent loading falls after it.
		this.startTime = System.currentTimeMillis();
		this.context = context;
		Bitmap bitmap = null;

		// The params are computed once from info's area. The ImageView uses them for its bounds,
		// and GifView.setShowDimension uses their width and height.
		AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData,
				info.getAreaX(), info.getAreaY(), info.getAreaWidth(),
				info.getAreaHeight());

		String imgFileName = null;
		AssetManager assets = null;
		ContentLoader contentLoader = new ContentLoader();
		// Modes other than 0 and 1 match neither case and leave bitmap null, so a non-gif image
		// then returns false.
		switch (itemData.getMode()) {
		case 0:

			// For type 1 assets, the size is the available() count of the opened asset. If opening
			// fails, the size stays 0 and the in-memory path is taken.
			if (itemData.getType() == 1) {

				assets = context.getAssets();

				imgFileName = itemData.getFolder() + info.getDestination();

				int imgSize = 0;
				InputStream is = null;

				try {
					is = assets.open(imgFileName);
					imgSize = is.available();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {

					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The test is >=, so an asset of exactly pictureSizeMax bytes takes the temp-file
				// path. The temp copy is written only when absent, so a later show reuses a file
				// saved earlier.
				if (imgSize >= ReaderConfig.pictureSizeMax) {
					// 图文件大于设定值，下载临时文件

					imgFileName = Reader.tempDir + info.getDestination();
					if (!(new File(imgFileName).exists())) {
						FileDownloader.saveToFile(context, itemData
								.getMode(), itemData.getFileName(), itemData
								.getFolder()
								+ info.getDestination(), imgFileName);
					}

					// 装入资料
					bitmap = contentLoader.loadBitmap(imgFileName, "");

				} else {

					// Below the limit, the bytes are read into memory through FileDownloader and
					// decoded, with the destination passed as the name.
					byte[] imageData = FileDownloader.readBytes(context,
							itemData.getMode(), itemData.getFileName(),
							itemData.getFolder() + info.getDestination());
					// 装入资料
					bitmap = contentLoader.loadBitmapBytes(imageData, info
							.getDestination(), "");

				}
			} else {

				// 如果是普通文件
				imgFileName = itemData.getFolder() + info.getDestination();
				// 装入资料
				AssetLoader assetLoader = new AssetLoader();

				// Non-type-1 assets are decoded by AssetLoader straight from folder + destination.
				bitmap = assetLoader.loadAssetBitmap(context, imgFileName, "");

			}
			break;

		case 1:

			// A missing mode 1 type 1 file ends show with false before any view is made.
			if (itemData.getType() == 1) {
				imgFileName = itemData.getFolder() + info.getDestination();

				int imgSize = 0;

				File imgFile = new File(imgFileName);
				if (!imgFile.exists()) {
					return false;
				}

				try {
					FileInputStream fis = new FileInputStream(imgFile);
					// The available() count of a freshly opened file stream is used as its size.
					// On an exception the size stays 0, which selects the in-memory path.
					imgSize = fis.available();
					fis.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (imgSize >= ReaderConfig.pictureSizeMax) {
					// 图文件大于设定值，下载临时文件
					imgFileName = Reader.tempDir + info.getDestination();
					if (!(new File(imgFileName).exists())) {
						FileDownloader.saveToFile(context, itemData
								.getMode(), itemData.getFileName(), itemData
								.getFolder()
								+ info.getDestination(), imgFileName);

					}

					// 装入资料
					bitmap = contentLoader.loadBitmap(imgFileName, "");
				} else {
					byte[] imageData = FileDownloader.readBytes(context,
							itemData.getMode(), itemData.getFileName(),
							itemData.getFolder() + info.getDestination());
					// 装入资料
					bitmap = contentLoader.loadBitmapBytes(imageData, info
							.getDestination(), "");
				}
			} else {

				// Non-type-1 files are decoded by ContentLoader straight from their path.
				imgFileName = itemData.getFolder() + info.getDestination();
				// 装入资料
				bitmap = contentLoader.loadBitmap(imgFileName, "");
			}
			break;
		}

		// The test is case-sensitive and checks only the ending, so "a.GIF" takes the bitmap path.
		boolean gif = info.getDestination().endsWith("gif");
		// 判断其是否为动画(gif)
		if (gif) {

			GifView gifView = null;
			// The GIF loading repeats the same split by mode, type and size, but it feeds the
			// GifView bytes or a buffered stream instead of decoding a bitmap.
			if (itemData.getMode() == 1) {
				if (itemData.getType() == 1) {

					String gifFilePath = itemData.getFolder()
							+ info.getDestination();
					File gifFile = new File(gifFilePath);
					if (!gifFile.exists()) {
						return false;
					}

					int gifLen = 0;

					try {
						FileInputStream fis = new FileInputStream(gifFile);
						gifLen = fis.available();
						fis.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The test is strict, so a GIF of exactly pictureSizeMax bytes is streamed
					// from a temp file instead of read into memory.
					if (gifLen < ReaderConfig.pictureSizeMax) {
						// 小于设定值时直接读入内存
						byte[] gifData = FileDownloader.readBytes(context,
								itemData.getMode(), itemData.getFileName(),
								gifFilePath);

						// For in-memory GIFs, this temp path is only passed to the GifView
						// constructor, and no file is written here.
						String tempFileName = Reader.tempDir
								+ info.getDestination();
						gifView = new GifView(
								context, tempFileName,
								hotspotInfo == null ? "" : hotspotInfo
										.getText());
						gifView.setGifBytes(gifData);
						gifView.setShowDimension(layoutParams.width, layoutParams.height);

					} else {
						String tempFileName = Reader.tempDir
								+ info.getDestination();

						// A large GIF is saved to the temp folder if absent and streamed from
						// there. If the file cannot be opened, the GifView gets no stream or
						// dimensions but is still added to the layout.
						if (!(new File(tempFileName).exists())) {
							FileDownloader.saveToFile(context, itemData
									.getMode(), itemData.getFileName(),
									itemData.getFolder() + info.getDestination(),
									Reader.tempDir + info.getDestination());
						}

						// 装入资料
						gifView = new GifView(
								context, tempFileName,
								hotspotInfo == null ? "" : hotspotInfo
										.getText());
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(tempFileName);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						if (fis != null) {
							BufferedInputStream bis = new BufferedInputStream(
									fis);
							gifView.setGifStream(bis);
							gifView.setShowDimension(layoutParams.width, layoutParams.height);
						}
					}

				} else {
					// 一般加载法

					String tempFileName = itemData.getFolder()
							+ info.getDestination();

					// 装入资料
					gifView = new GifView(
							context, tempFileName,
							hotspotInfo == null ? "" : hotspotInfo.getText());

					FileInputStream fis = null;
					try {
						fis = new FileInputStream(tempFileName);
						if (fis != null) {
							BufferedInputStream bis = new BufferedInputStream(
									fis);
							gifView.setGifStream(bis);
							gifView.setShowDimension(layoutParams.width, layoutParams.height);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			} else {

				// Mode 0 type 1 GIFs use the same asset size test as the bitmap branch to choose
				// between memory and a temp file.
				if (itemData.getType() == 1) {
					// 下载文件

					assets = context.getAssets();

					// As in the bitmap asset branch, the asset name has the folder prefix.
					imgFileName = itemData.getFolder() + info.getDestination();

					int imgSize = 0;

					InputStream is = null;

					try {
						is = assets.open(imgFileName);
						imgSize = is.available();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (imgSize < ReaderConfig.pictureSizeMax) {

						// download the gif bytes array,and then add it to the
						// gif view
						byte[] gifData = FileDownloader.readBytes(context,
								itemData.getMode(), itemData.getFileName(),
								imgFileName);

						String tempFileName = Reader.tempDir
								+ info.getDestination();

						// 装入资料
						gifView = new GifView(
								context, tempFileName,
								hotspotInfo == null ? "" : hotspotInfo
										.getText());

						gifView.setGifBytes(gifData);
						gifView.setShowDimension(layoutParams.width, layoutParams.height);

					} else {
						// 图文件大于设定值，下载临时文件

						String tempFileName = Reader.tempDir
								+ info.getDestination();

						if (!(new File(tempFileName).exists())) {
							FileDownloader.saveToFile(context, itemData
									.getMode(), itemData.getFileName(),
									imgFileName, Reader.tempDir
									+ info.getDestination());
						}

						// 装入资料
						gifView = new GifView(
								context, tempFileName,
								hotspotInfo == null ? "" : hotspotInfo
										.getText());

						FileInputStream fis = null;
						try {
							fis = new FileInputStream(tempFileName);
							if (fis != null) {
								BufferedInputStream bis = new BufferedInputStream(
										fis);
								gifView.setGifStream(bis);
								gifView.setShowDimension(layoutParams.width, layoutParams.height);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					}

				} else {
					// The stream is opened from imgFileName, which the switch set to folder +
					// destination, while the constructor gets the bare destination. A null stream
					// leaves the GifView without content.
					gifView = new GifView(
							context, info.getDestination(),
							hotspotInfo == null ? "" : hotspotInfo.getText());

					AssetLoader assetLoader = new AssetLoader();
					InputStream in = assetLoader.openAsset(imgFileName, context);

					if (in != null) {
						gifView.setGifStream(new BufferedInputStream(in));
						gifView.setShowDimension(layoutParams.width, layoutParams.height);
					}

				}
			}

			// The listener is given the GifView itself, so it can stop the animation when the
			// pop-up closes.
			gifView.setOnClickListener(new ImageClickListener(this, gifView, layout));

			layout.addView(gifView, layoutParams);
			// The view list is created on first use and then only appended to, so each successful
			// show adds one more entry.
			if (this.getViews() == null) {
				this.setViews(new ArrayList<View>());
			}
			this.getViews().add(gifView);

		} else {
			// 非动画文件

			if (bitmap == null) {
				// This failure applies only to still images: a null bitmap means decoding failed
				// or no mode case matched.
				return false;
			}

			ImageView img = new ImageView(context);

			// FIT_XY stretches the bitmap to exactly the area's width and height, without keeping
			// its aspect ratio.
			img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			img.setImageBitmap(bitmap);

			img.setOnClickListener(new PlainImageClickListener(this, layout, img));

			layout.addView(img, layoutParams);

			if (this.getViews() == null) {
				this.setViews(new ArrayList<View>());
			}
			this.getViews().add(img);

		}

		// true means a view was added to the layout.
		return true;
	}
}
