/*
 * Shows an item's picture in a full-screen, focusable popup over a half-transparent overlay, and
 * logs how long it stayed open. The constructor stamps openTime and shows the window first.
 * loadContent then reads the file named by the settings' destination and adds a view into the
 * container at the item's scaled box. Names ending in gif become a GifView sized to the image and
 * centered or clipped to the box. Anything else is decoded into a Bitmap and shown in a box-sized
 * ImageView whose matrix centers it. A click on the content goes through PopupDismissListener,
 * which stamps closeTime and calls onHide to log the event.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片预览Popup
 */

public class ImagePopup extends BasePopup {

	
	/**
	 * Decoded picture for the non-GIF path; it stays null for GIFs, and if it is still null after
	 * decoding, loadContent dismisses the popup.
	 */
	Bitmap bitmap = null;
	/**
	 * Overlay that is the popup's content view; loadContent adds the picture into it, and its key
	 * events go to this object's onKey.
	 */
	AbsoluteLayout container = null;
	/**
	 * Gives the source name through getDestination, and in onHide the info whose key is logged.
	 */
	Settings settings;
	
	public ImagePopup(Context context, AbsoluteLayout parent, ItemData data, Settings settings) {
		// openTime is set here and closeTime when the popup closes, so onHide reports
		// closeTime - openTime as the time it was visible.
		openTime = System.currentTimeMillis();
		this.settings=settings;
		this.context = context;
		
		container = new AbsoluteLayout(context);
		// Alpha 128 of 255 gives a roughly half-transparent dark backdrop over the page.
		container.setBackgroundColor(Color.argb(128, 56, 56,67));
		container.setOnClickListener(clickListener);

		// The true argument makes the window focusable, so it can take the key events routed to
		// the container's key listener.
		popup = new PopupWindow(container, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		container.setOnKeyListener(this);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popup.update();

		// The destination is passed as the source file name, and loadContent picks GIF or
		// bitmap by its suffix.
		loadContent(context, container, settings.getDestination(), data);

	}

	private void loadContent(Context context, AbsoluteLayout container,
			String src, ItemData data) {

		ContentLoader contentLoader = new ContentLoader();
		// The box position is x from getOffsetX and y from getOffsetY.
		int startX = data.getOffsetX();
		int startY = data.getOffsetY();
		// The box size is the item's book size times the scale, truncated; for example width 400
		// at scale 0.75 gives w = 300.
		int w = (int) (data.getBookWidth() * data.getScale());
		int h = (int) (data.getBookHeight() * data.getScale());
		View view;
		if (src.endsWith("gif")) {
			// These start as the box size, so if the picture's size can't be read the GIF is laid
			// out to fill the box.
			int width = w;
			int height = h;
			
			// Mode 1 reads from the file system; every other mode reads from the app's assets.
			if (data.getMode() == 1) {
			
				if (data.getType() == 1) {
					String filename = data.getFolder()
							+ src;
					File file = new File(filename);
					// A missing file returns before any view or content click listener is added.
					if (!file.exists())
						return;
					int picSize = 0;
					try {
						FileInputStream in = new FileInputStream(file);
						// available() on a freshly opened file stream is used as the file size; if
						// opening fails, picSize stays 0 and the in-memory branch is taken.
						picSize = in.available();
						in.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// small pictures are decoded in memory, larger ones go through the temp directory
					if (picSize < ReaderConfig.pictureSizeMax) {
						byte[] bytes = FileDownloader.readBytes(context,data.getMode(),
								data.getFileName(), filename);
						// The temp path is only passed to the view here; the GIF data itself comes
						// from the byte array set next.
						view = new GifView(context, Reader.tempDir + src, "");
						((GifView) view).setGifBytes(bytes);
						// Decoded only to read the picture's natural size for the layout below.
						Bitmap tempBitmap = contentLoader.loadBitmapBytes(bytes,Reader.tempDir + src, "");
						if(tempBitmap!=null){
							width = tempBitmap.getWidth();
							height = tempBitmap.getHeight();
						}
					} else {
						// The temp copy is written once and reused while it exists, so later opens
						// skip the copy.
						if (!new File(Reader.tempDir + src).exists()) {
							FileDownloader.saveToFile(context,data.getMode(),
									data.getFileName(), filename, Reader.tempDir
											+ src);
						}
						view = new GifView(context, Reader.tempDir + src, "");
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(Reader.tempDir + src);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// If the temp copy can't be opened, the GifView gets no stream but is
						// still added.
						if (fis != null)
							((GifView) view).setGifStream(new BufferedInputStream(fis));
						Bitmap tempBitmap = contentLoader.loadBitmap(Reader.tempDir + src, "");
						if(tempBitmap!=null){
							width = tempBitmap.getWidth();
							height = tempBitmap.getHeight();
						}
					}
				} else {
					// Files of other types in mode 1 stream straight from folder plus src, with no
					// temp copy.
					view = new GifView(context, data.getFolder() + src, "");
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(data.getFolder() + src);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (fis != null)
						((GifView) view).setGifStream(new BufferedInputStream(fis));
					Bitmap tempBitmap = contentLoader.loadBitmap(data.getFolder()+ src, "");
					if(tempBitmap!=null){
						width = tempBitmap.getWidth();
						height = tempBitmap.getHeight();
					}
				}

			} else {
				if (data.getType() == 1) {
					InputStream fis = null;
					AssetManager assets = context.getAssets();
					String filename = data.getFolder()
							+ src;
					int picSize = 0;
					try {
						// The asset is sized from its stream as in the file case; a failed open
						// leaves picSize 0.
						fis = assets.open(filename);
						picSize = 0;
						picSize = fis.available();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fis != null)
								fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (picSize < ReaderConfig.pictureSizeMax) {
						byte[] bytes = FileDownloader.readBytes(context,data.getMode(),
								data.getFileName(), filename);
						view = new GifView(context, Reader.tempDir + src, "");
						((GifView) view).setGifBytes(bytes);
						Bitmap tempBitmap = contentLoader.loadBitmapBytes(bytes,Reader.tempDir + src, "");
						if(tempBitmap!=null){
							width = tempBitmap.getWidth();
							height = tempBitmap.getHeight();
						}
					} else {

						if (!new File(Reader.tempDir + src).exists()) {
							FileDownloader.saveToFile(context,data.getMode(),
									data.getFileName(), filename, Reader.tempDir
											+ src);
						}
						view = new GifView(context, Reader.tempDir + src, "");
						FileInputStream fileStream = null;
						try {
							fileStream = new FileInputStream(Reader.tempDir + src);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						if (fileStream != null)
							((GifView) view).setGifStream(new BufferedInputStream(fileStream));
						Bitmap tempBitmap = contentLoader.loadBitmap(Reader.tempDir + src, "");
						if(tempBitmap!=null){
							width = tempBitmap.getWidth();
							height = tempBitmap.getHeight();
						}
					}
				} else {
					// The asset is opened by src alone through AssetLoader; a null stream leaves
					// the GifView without data.
					view = new GifView(context, src, "");

					InputStream fis = null;
					AssetLoader loader = new AssetLoader();
					fis = loader.openAsset(src, context);
					if (fis != null)
						((GifView) view).setGifStream(new BufferedInputStream(fis));
					Bitmap tempBitmap = contentLoader.loadBitmap(data.getFolder() + src, "");
					if(tempBitmap!=null){
						width = tempBitmap.getWidth();
						height = tempBitmap.getHeight();
					}
				}
			}
			// Each side is centered when it fits the box and clipped to the box edge otherwise.
			// Example: a 300x200 box at (10,20) with a 100x50 GIF gives a 100x50 view at (110,95);
			// a 400x50 GIF gives 300x50 at (10,95).
			if((width<=w)&&(height<=h))
			container.addView(view, new AbsoluteLayout.LayoutParams(width, height, startX
					+ (w - width) / 2, startY + (h - height) / 2));
			else
			if((width>w)&&(height<=h))
				container.addView(view, new AbsoluteLayout.LayoutParams(w, height, startX
						, startY + (h - height) / 2));
			else 
			if((width<=w)&&(height>h))
				container.addView(view, new AbsoluteLayout.LayoutParams(width, h, startX
						+ (w - width) / 2, startY ));
			else
			container.addView(view, new AbsoluteLayout.LayoutParams(w, h, startX, startY ));		
		} else {
			AssetLoader loader;
			// Only modes 0 and 1 load a bitmap; any other mode leaves it null, and the popup is
			// dismissed below.
			switch (data.getMode()) {
			case 0:
				// A type 1 asset at folder plus src is sized first. A small one is decoded from
				// bytes; a large one is copied once to Reader.tempDir and decoded from there.
				if (data.getType() == 1) {
					InputStream fis = null;
					AssetManager assets = context.getAssets();
					String filename = data.getFolder()
							+ src;
					int picSize = 0;
					try {
						fis = assets.open(filename);
						picSize = 0;
						picSize = fis.available();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fis != null)
								fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (picSize < ReaderConfig.pictureSizeMax) {
						byte[] bytes = FileDownloader.readBytes(context,data.getMode(),
								data.getFileName(), filename);
						bitmap = contentLoader.loadBitmapBytes(bytes, src, "");
						
					} else {

						filename = Reader.tempDir + src;
						if (!new File(filename).exists()) {
							FileDownloader.saveToFile(context,data.getMode(),
									data.getFileName(), data
											.getFolder()
											+ src, filename);
						}
						bitmap = contentLoader.loadBitmap(filename, "");
					}
				} else {
					loader = new AssetLoader();
					// Other types in mode 0 are loaded by src alone through AssetLoader.
					bitmap = loader.loadAssetBitmap(context, src, "");
				}
				break;
			case 1:
				if (data.getType() == 1) {
					String filename = data.getFolder()
							+ src;
					File file = new File(filename);
					// This return comes before the null check below, so the popup is not dismissed
					// on this path.
					if (!file.exists())
						return;
					int picSize = 0;
					try {
						FileInputStream in = new FileInputStream(file);
						picSize = in.available();
						in.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (picSize < ReaderConfig.pictureSizeMax) {
						byte[] bytes = FileDownloader.readBytes(context
								,data.getMode(), data.getFileName(), filename);
						bitmap = contentLoader.loadBitmapBytes(bytes, src, "");
					} else {
						filename = Reader.tempDir + src;
						if (!new File(filename).exists()) {
							FileDownloader.saveToFile(context,data.getMode(),
									data.getFileName(), data
											.getFolder()
											+ src, filename);
						}
						bitmap = contentLoader.loadBitmap(filename, "");
					}
				} else
					bitmap = contentLoader.loadBitmap(data.getFolder() + src, "");
				break;
			}
			// A failed decode closes the window directly, without setting closeTime or calling
			// onHide, so nothing is logged.
			if (bitmap == null) {
				if (popup != null) {
					popup.dismiss();
					popup = null;
				}
				return;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// With ScaleType.MATRIX the image matrix set below places the bitmap;
			// ZoomTouchListener receives the box size w, h and the image size width, height.
			view = new ImageView(context);

			((ImageView) view).setImageBitmap(bitmap);
			((ImageView) view).setScaleType(ScaleType.MATRIX);
			((ImageView) view).setOnTouchListener(new ZoomTouchListener(w, h,
					width, height));
			// Unlike the GIF view, this view always fills the whole box, and the matrix positions
			// the picture inside it.
			container.addView(view, new AbsoluteLayout.LayoutParams(w, h, startX,
					startY));
			Matrix matrix = ((ImageView) view).getImageMatrix();
			
				// The translation centers each side that fits and pins a larger side at 0. When
				// both sides are larger, it shifts the image back so its middle shows; for example
				// a 300x200 box and a 500x400 image give dx = -100, dy = -100.
				if((width<=w)&&(height<=h))
				{				
					matrix.postTranslate((w-width)/2, (h-height)/2);//center;
					((ImageView) view).setImageMatrix(matrix);
				}else
				if(width>w&&height<=h){
					matrix.postTranslate(0, (h-height)/2);//center;
					((ImageView) view).setImageMatrix(matrix);
					
					}else
				if(width<=w&&height>h){
					matrix.postTranslate((w-width)/2, 0);
					((ImageView) view).setImageMatrix(matrix);
				}else
				if(width>w&&height>h){
					int dx = -(width-w)/2;
					int dy = -(height-h)/2;
					matrix.postTranslate(dx, dy);//center;
					((ImageView) view).setImageMatrix(matrix);
				}else{
					matrix.postTranslate(0,0);
					((ImageView) view).setImageMatrix(matrix);
				}
		}

		// A click on the picture or GIF closes the popup through PopupDismissListener, which also
		// sets off the report in onHide.
		view.setOnClickListener(new PopupDismissListener(this));
		
		
	}

	@Override
	public void onHide() {
		// The event carries the decrypted info key, openTime, the open duration, the Reader's
		// contentId and current page id; nothing is sent unless the context is a Reader with a
		// statService.
		if (context instanceof Reader) {
			// A report is sent only after a close time has been recorded in closeTime.
			if (settings.getInfo() != null && closeTime > 0) {
				try {
					if(((Reader)context).statService != null)
						((Reader)context).statService.logEvent(ReadStatus.POPUP,
						"1", ((Reader)context).decryptText(settings.getInfo().getKey()),
						openTime, closeTime - openTime, ((Reader)context).contentId, ((Reader)context).currentPage.getId());
				} catch (RemoteException e) {
					// A failed remote call is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		}

	}

}
