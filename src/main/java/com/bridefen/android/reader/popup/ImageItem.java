/*
 * Shows one image of a popup item in an AbsoluteLayout, placed at the Viewport's offset and size
 * as scaled by createLayoutParams. show picks the byte source from itemData: mode 1 reads the file
 * system and mode 0 the packaged assets. Type 1 goes through FileDownloader, which reads small
 * files into memory and extracts larger ones to Reader.tempDir first. A src ending in "gif" is
 * then loaded again as an animated GifView; anything else becomes an ImageView holding the decoded
 * bitmap. Each added view goes into the item's view list so ViewItem.removeViews can detach it,
 * and GifViews are also registered with the Reader.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Viewport;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageItem extends ViewItem {
	private Viewport source = null;
	/**
	 * Bounds of the image decoded by the latest show call; replaced on every bitmap path before
	 * the bitmap is loaded.
	 */
	private BitmapFactory.Options decodeOptions;

	public ImageItem(Viewport imageSource) {
		source = imageSource;
	}

	/**
	 * Returns false when the viewport has no area, when a mode-1 type-1 file does not exist, or
	 * when a non-gif image yields no bitmap; otherwise adds one view and returns true. For a gif
	 * the bitmap result is not consulted.
	 */
	public boolean show(Context context, AbsoluteLayout layout, ItemData itemData, HotspotInfo hotspotInfo) {
		// A zero or negative width or height leaves nothing to lay out, so no view is created.
		if (source.getWidth() < 1 || source.getHeight() < 1) {
			return false;
		}

		// Computed once and reused by every branch, both for the downscale test and as the final
		// view size.
		AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData, source.getOffsetX(), source.getOffsetY(), source.getWidth(), source.getHeight());

		ContentLoader contentLoader = new ContentLoader();

		Bitmap bitmap = null;
		// assets中的路径，供下面的gif加载使用
		String assetPath = null;
		// Any mode other than 0 or 1 matches no case and leaves bitmap null, so a non-gif then
		// returns false.
		switch (itemData.getMode()) {
		case 1: {
			// Type 1 reads through FileDownloader with the book's file name; the size probe below
			// only chooses between decoding from memory and extracting to a temp file.
			if (itemData.getType() == 1) {
				String path = "";
				FileInputStream fileInputStream = null;
				path = itemData.getFolder() + source.getSrc();
				File file = new File(path);
				// A missing file ends show before any size probe or read.
				if (!file.exists()) {
					return false;
				}

				int fileSize = 0;
				try {
					fileInputStream = new FileInputStream(file);
					// On a freshly opened FileInputStream, available() reports the bytes left to
					// read. If opening fails, fileSize stays 0 and the in-memory branch is taken.
					fileSize = fileInputStream.available();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The stream serves only as a size probe, so it is closed here whether or not
					// available() succeeded.
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Files smaller than ReaderConfig.pictureSizeMax are decoded from a byte array;
				// larger ones are copied to Reader.tempDir and decoded by path.
				if (fileSize < ReaderConfig.pictureSizeMax) {
					byte[] buffer;
					buffer = FileDownloader.readBytes(context, itemData.getMode(), itemData.getFileName(), path);

					decodeOptions = contentLoader.decodeBoundsFromBytes(buffer);
					// Integer division, and both ratios must exceed imageZoomOutProportion. For
					// example, a 2000x1600 image in a 500x400 box gives 4 and 4, which passes with
					// a proportion of 3; a 999-pixel width in a 500 box gives 1, not 1.998.
					if (decodeOptions.outWidth / layoutParams.width > ReaderConfig.imageZoomOutProportion
							&& decodeOptions.outHeight / layoutParams.height > ReaderConfig.imageZoomOutProportion) {
						decodeOptions.inSampleSize = 2;
					}

					bitmap = contentLoader.loadBitmapBytes(buffer, source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());
				} else {
					String fullPath = Reader.tempDir + source.getSrc();
					File dstFile = new File(fullPath);
					// An extracted copy is reused if it exists. The copy is keyed only by src,
					// so two books with the same src share it.
					if (!dstFile.exists()) {
						// Extraction writes the entry to fullPath so the bounds decode and
						// loadBitmap below can both read it by path.
						FileDownloader.saveToFile(context, itemData.getMode(),
								itemData.getFileName(), path, fullPath);
					}

					decodeOptions = contentLoader.decodeBoundsFromFile(fullPath);
					if (decodeOptions.outWidth / layoutParams.width > ReaderConfig.imageZoomOutProportion
							&& decodeOptions.outHeight / layoutParams.height > ReaderConfig.imageZoomOutProportion) {
						decodeOptions.inSampleSize = 2;
					}

					bitmap = contentLoader.loadBitmap(fullPath, hotspotInfo == null ? "" : hotspotInfo.getText());
				}
			} else {
				// Plain files are decoded straight from folder + src, with no size check.
				String path = itemData.getFolder() + source.getSrc();

				decodeOptions = contentLoader.decodeBoundsFromFile(path);
				if (decodeOptions.outWidth / layoutParams.width > ReaderConfig.imageZoomOutProportion
						&& decodeOptions.outHeight / layoutParams.height > ReaderConfig.imageZoomOutProportion) {
					decodeOptions.inSampleSize = 2;
				}
				bitmap = contentLoader.loadBitmap(path, hotspotInfo == null ? "" : hotspotInfo.getText());
			}
			break;
		}
		// Asset mode: type 1 follows the mode-1 flow but probes size through AssetManager; other
		// types decode straight from the asset and set assetPath for the gif step.
		case 0: {
			String path;

			if (itemData.getType() == 1) {
				path = itemData.getFolder() + source.getSrc();
				InputStream inputStream = null;

				AssetManager assets = context.getAssets();
				int fileSize = 0;
				try {
					// An asset that cannot be opened leaves fileSize 0 and takes the in-memory
					// branch; unlike the file-system case there is no early return.
					inputStream = assets.open(path);
					fileSize = inputStream.available();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (fileSize < ReaderConfig.pictureSizeMax) {
					byte[] buffer;
					buffer = FileDownloader.readBytes(context, itemData.getMode(), itemData.getFileName(), path);

					decodeOptions = contentLoader.decodeBoundsFromBytes(buffer);
					if (decodeOptions.outWidth / layoutParams.width > ReaderConfig.imageZoomOutProportion
							&& decodeOptions.outHeight / layoutParams.height > ReaderConfig.imageZoomOutProportion) {
						decodeOptions.inSampleSize = 2;
					}

					bitmap = contentLoader.loadBitmapBytes(buffer, source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());
				} else {
					// The same tempDir + src copy used in mode 1 is reused when it already exists.
					String fullPath = Reader.tempDir + source.getSrc();
					File dstFile = new File(fullPath);
					if (!dstFile.exists()) {
						FileDownloader.saveToFile(context, itemData.getMode(),
								itemData.getFileName(), path, fullPath);
					}

					decodeOptions = contentLoader.decodeBoundsFromFile(fullPath);
					if (decodeOptions.outWidth / layoutParams.width > ReaderConfig.imageZoomOutProportion
							&& decodeOptions.outHeight / layoutParams.height > ReaderConfig.imageZoomOutProportion) {
						decodeOptions.inSampleSize = 2;
					}

					bitmap = contentLoader.loadBitmap(fullPath, hotspotInfo == null ? "" : hotspotInfo.getText());
				}
			} else {
				// Asset paths here are folder + src, as in the asset-type-1 gif path below.
				assetPath = itemData.getFolder() + source.getSrc();

				AssetLoader assetLoader = new AssetLoader();
				bitmap = assetLoader.loadAssetBitmap(context, assetPath, hotspotInfo == null ? "" : hotspotInfo.getText());
			}
			break;
		}
		}

		// The test is case-sensitive, so "a.GIF" takes the ImageView path. A gif is read again
		// from its source instead of reusing the bitmap decoded above.
		if ((source.getSrc().endsWith("gif"))) {
			GifView gifView = null;

			// Repeats the source choice above: mode 1 is the file system, and any other mode the
			// assets.
			if (itemData.getMode() == 1) {
				if (itemData.getType() == 1) {
					String path = itemData.getFolder() + source.getSrc();
					FileInputStream fileInputStream = null;
					File file = new File(path);
					// Re-checked because this branch opens the file again for the gif.
					if (!file.exists()) {
						return false;
					}

					int fileSize = 0;
					try {
						fileInputStream = new FileInputStream(file);
						fileSize = fileInputStream.available();
						fileInputStream.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The same pictureSizeMax threshold decides between handing GifView a byte
					// array and streaming an extracted copy.
					if (fileSize < ReaderConfig.pictureSizeMax) {
						byte[] buffer;

						buffer = FileDownloader.readBytes(context, itemData.getMode(),
								itemData.getFileName(), path);
						// GifView gets the tempDir + src path along with the in-memory bytes,
						// although no file is written there in this branch.
						gifView = new GifView(context, Reader.tempDir + source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());
						gifView.setGifBytes(buffer);
						gifView.setShowDimension(layoutParams.width, layoutParams.height);
					} else {
						File cacheFile = null;
						FileInputStream gifStream = null;

						// This copy is shared with the bitmap step; if that step already wrote it,
						// it is reused without a second extraction.
						cacheFile = new File(Reader.tempDir + source.getSrc());
						if (!cacheFile.exists()) {
							FileDownloader.saveToFile(context, itemData.getMode(), itemData.getFileName(), path,
									Reader.tempDir + source.getSrc());
						}

						gifView = new GifView(context, Reader.tempDir + source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());

						try {
							gifStream = new FileInputStream(Reader.tempDir + source.getSrc());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// If the copy cannot be opened, the GifView gets no stream or size but is
						// still added below.
						if (gifStream != null) {
							BufferedInputStream bufferedInputStream = new BufferedInputStream(gifStream);
							gifView.setGifStream(bufferedInputStream);
							gifView.setShowDimension(layoutParams.width, layoutParams.height);
						}
					}
				} else {
					// Plain files give GifView the folder + src path and stream that same file.
					gifView = new GifView(context, itemData.getFolder() + source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());

					FileInputStream gifStream = null;
					try {
						gifStream = new FileInputStream(itemData.getFolder() + source.getSrc());
						if (gifStream != null) {
							BufferedInputStream bis = new BufferedInputStream(gifStream);
							gifView.setGifStream(bis);
							gifView.setShowDimension(layoutParams.width, layoutParams.height);
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (itemData.getType() == 1) {
					String path = itemData.getFolder() + source.getSrc();
					InputStream inputStream = null;

					AssetManager assets = context.getAssets();
					int fileSize = 0;
					try {
						// Size and bytes are looked up by folder + src, as in the bitmap path above.
						inputStream = assets.open(path);
						fileSize = inputStream.available();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (fileSize < ReaderConfig.pictureSizeMax) {
						byte[] buffer;

						buffer = FileDownloader.readBytes(context, itemData.getMode(),
								itemData.getFileName(), path);
						gifView = new GifView(context, Reader.tempDir + source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());
						gifView.setGifBytes(buffer);
						gifView.setShowDimension(layoutParams.width, layoutParams.height);
					} else {
						File cacheFile = new File(Reader.tempDir + source.getSrc());
						if (!cacheFile.exists()) {
							FileDownloader.saveToFile(context, itemData.getMode(), itemData.getFileName(), path, Reader.tempDir
									+ source.getSrc());
						}

						gifView = new GifView(context, Reader.tempDir + source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());
						FileInputStream gifStream = null;
						try {
							gifStream = new FileInputStream(Reader.tempDir + source.getSrc());
							if (gifStream != null) {
								BufferedInputStream bis = new BufferedInputStream(gifStream);
								gifView.setGifStream(bis);
								gifView.setShowDimension(layoutParams.width, layoutParams.height);
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}

					}
				} else {
					// assetPath was set only by the mode-0, non-type-1 bitmap branch above; this
					// branch reopens that asset as the gif stream.
					gifView = new GifView(context, source.getSrc(), hotspotInfo == null ? "" : hotspotInfo.getText());

					InputStream inputStream = new AssetLoader().openAsset(assetPath, context);

					// A null stream leaves the GifView without data or size, but it is still
					// added.
					if (inputStream != null) {
						BufferedInputStream bis = new BufferedInputStream(inputStream);
						gifView.setGifStream(bis);
						gifView.setShowDimension(layoutParams.width, layoutParams.height);
					}
				}
			}

			// Added to both the layout and the item's view list (created on first use), so
			// removeViews can stop and detach it later.
			layout.addView(gifView, layoutParams);
			if (this.getViews() == null) {
				this.setViews(new ArrayList());
			}
			this.getViews().add(gifView);

			// When the context is the Reader, the GifView is also kept in its gif list.
			if (context instanceof Reader) {
				((Reader) context).getGifViews().add(gifView);
			}
		} else {
			// Only the still-image path depends on the decoded bitmap; a null bitmap here means
			// there is nothing to show.
			if (bitmap == null) {
				return false;
			}

			ImageView imageView = new ImageView(context);
			// FIT_XY stretches the bitmap to exactly the scaled viewport size and ignores its
			// aspect ratio.
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(bitmap);

			layout.addView(imageView, layoutParams);
			if (this.getViews() == null) {
				this.setViews(new ArrayList());
			}
			this.getViews().add(imageView);
		}

		return true;
	}
}
