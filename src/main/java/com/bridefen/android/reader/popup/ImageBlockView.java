/*
 * Shows one page of a book as a tappable image on an AbsoluteLayout and switches it between its
 * selected and deselected images. While the page is open, it lays out the page's images, links and
 * figures as child items and plays its sections through the reader's element player. show() must
 * run first, because it stores the context and creates the image view that loadImage, hide and
 * showContent rely on. A click either asks the PageFlipper to flip to this page or, in multiple
 * mode, toggles the content open and closed and reports the reader's pending stats on each close.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.ImageView;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Figure;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.reader.model.Page;
import com.bridefen.android.reader.model.Catalog;
import com.bridefen.android.reader.model.Section;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageBlockView extends ViewItem implements View.OnClickListener {
	private Page model;
	/**
	 * Holds the ViewItems that showContent creates; the list is created once and only appended to,
	 * and hide removes the items' views but keeps the entries.
	 */
	private List children = null;
	private ImageView imageView = null;
	/**
	 * Replaced with a new Catalog on every showContent call and queued on the reader's
	 * pendingUpdates.
	 */
	public Catalog frame;

	/**
	 * True while this page's content is open in multiple mode; onClick reads it to choose between
	 * hiding and showing.
	 */
	private boolean flipped = false;
	/**
	 * Set on each show call and read by loadImage's asset branch and by onClick.
	 */
	private Context context;
	private PageFlipper flipper;



	public ImageBlockView(Page page, PageFlipper flipper) {
		this.model = page;
		this.flipper = flipper;
	}


	
	/**
	 * Loads the named image into imageView, which must already exist; a null or empty name clears
	 * the image. Type 1 sources go through a size check and are copied to a temp file when large,
	 * while other types load directly from the folder or assets.
	 */
	private void loadImage(ItemData data, HotspotInfo extra, String name) {
		
		if (name != null && name.length() >= 1) {
			
			ContentLoader loader = new ContentLoader();

			AssetLoader assetLoader = new AssetLoader();
			
			if (data.getType() == 1) {
				
				Bitmap bitmap = null;
				
				// Mode 1 reads from the folder on disk; a missing file returns early and leaves
				// the current image in place.
				if (data.getMode() == 1) {
					
					String path = data.getFolder() + name;
					File sourceFile = new File(path);
					
					if (!sourceFile.exists()) {
						
						return;
					}
					
					// length stays 0 if opening or measuring the stream fails, which sends the
					// file down the in-memory path below.
					int length = 0;
					FileInputStream fis;
					try {
						fis = new FileInputStream(sourceFile);
						length = fis.available();
						fis.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Files under ReaderConfig.pictureSizeMax are read into memory and decoded.
					// Larger ones are saved to Reader.tempDir only if absent and decoded from
					// there, so a later call reuses the saved copy.
					if (length < ReaderConfig.pictureSizeMax) {
						
						byte[] bytes = FileDownloader.readBytes(flipper.getContext(), data.getMode(), data.getFileName(), data.getFolder() + name);
						
						bitmap = loader.loadBitmapBytes(bytes, name, extra == null ? "" : extra.getText());
					} else {
						
						String pic = Reader.tempDir + name;
						
						File file = new File(pic);
						
						if (!file.exists()) {
							FileDownloader.saveToFile(flipper.getContext(), data.getMode(), data.getFileName(), data.getFolder() + name, Reader.tempDir + name);
						}
						
						bitmap = loader.loadBitmap(pic, extra == null ? "" : extra.getText());
					}
				} else {
					// Other modes open the same path from the app's assets through the context
					// stored by show, and pass empty text in place of the hotspot text.
					String path = data.getFolder() + name;
					
					int available = 0;
					
					AssetManager assets = context.getAssets();
					
					InputStream fis = null;
					
					try {
						fis = assets.open(path);
						available = fis.available();
					} catch (IOException e) {
						
						e.printStackTrace();
					} finally {
						try {
							if (fis != null) {
								fis.close();
							}
						} catch (IOException e) {
							
							e.printStackTrace();
						}
					}
					
					if (available < ReaderConfig.pictureSizeMax) {
						
						byte[] bytes = FileDownloader.readBytes(context, data.getMode(), data.getFileName(), path);
						
						bitmap = loader.loadBitmapBytes(bytes, name, "");
					} else {
						
						String pic = Reader.tempDir + name;
						
						File file = new File(pic);
						
						if (!file.exists()) {
							FileDownloader.saveToFile(context, data.getMode(), data.getFileName(), path, pic);
						}
						
						bitmap = loader.loadBitmap(pic, "");
					}
				}
				
				// A null or already recycled bitmap is never set; the view is cleared instead.
				if (bitmap != null && !bitmap.isRecycled()) {
					imageView.setImageBitmap(bitmap);
					
					imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				} else {
					
					imageView.setImageBitmap(null);
				}
			} else {
				
				Bitmap bitmap = null;
				// Non-type-1 sources skip the size check and decode straight from the folder path
				// in mode 1, or from assets by name otherwise.
				if (data.getMode() == 1) {
					
					String path = data.getFolder() + name;
					
					bitmap = loader.loadBitmap(path, extra == null ? "" : extra.getText());
				} else {
					
					bitmap = assetLoader.loadAssetBitmap(flipper.getContext(), name, extra == null ? "" : extra.getText());
				}
				
				if (bitmap != null && !bitmap.isRecycled()) {
					imageView.setImageBitmap(bitmap);
					
					imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				} else {
					
					imageView.setImageBitmap(null);
				}
			}
		} else {
			// A null or empty name clears the view.
			imageView.setImageBitmap(null);
		}
	}

	@Override
	public boolean show(Context context, AbsoluteLayout absoluteLayout, ItemData canvasPosition, HotspotInfo extra) {
		this.context = context;

		if (imageView == null) {
			imageView = new ImageView(context);
		}

		// Each show resets the scale type and background; loadImage switches to FIT_XY once a
		// bitmap is set.
		imageView.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
		imageView.setBackgroundColor(Color.TRANSPARENT);

		// In single mode the current page shows its content without touching flipped. In multiple
		// mode it also sets flipped. Every other page shows only its deselected image.
		if (flipper.isNotMultiple() && model.getOrder() == flipper.getCurrentPage()) {
			showContent(context, absoluteLayout, canvasPosition, extra);

			loadImage(canvasPosition, extra, model.getSelectedImage());
		} else if (model.getOrder() == flipper.getCurrentPage()) {
			flipped = true;
			showContent(context, absoluteLayout, canvasPosition, extra);
			loadImage(canvasPosition, extra, model.getSelectedImage());
		} else {
			flipped = false;
			loadImage(canvasPosition, extra, model.getDeselectedImage());
		}

		// The view is placed with the model's offset and size, passed together with canvasPosition
		// to createLayoutParams.
		AbsoluteLayout.LayoutParams params = createLayoutParams(canvasPosition,
				model.getOffsetX(), model.getOffsetY(), model.getWidth(), model.getHeight());

		absoluteLayout.addView(imageView, params);

		imageView.setOnClickListener(this);
		
		return true;
	}
	
	/**
	 * Starts with hide(), which removes the child views and shows the deselected image; the selected
	 * image is loaded again below.
	 */
	@SuppressWarnings("unchecked")
	private void showContent(Context context, AbsoluteLayout absoluteLayout, ItemData canvasPosition, HotspotInfo extra) {
		hide(absoluteLayout);

		Reader reader = null;

		if (context instanceof Reader) {
			reader = (Reader) context;
		}

		// Any element that is playing is stopped before the new content starts.
		if (reader != null) {
			reader.elementPlayer.stop();
		}

		frame = null;
		frame = new Catalog();

		frame.setRoot(flipper.getInfo());

		// Stores the open time in milliseconds, keyed by page order, and queues the record on the
		// reader's pendingUpdates.
		frame.putProperty(model.getOrder() + "", System.currentTimeMillis() + "");
		if (context instanceof Reader) {
			reader = (Reader) context;

			reader.pendingUpdates.add(frame);
		}
		
		if (imageView != null) {
			loadImage(canvasPosition, extra, model.getSelectedImage());
		}
		

		// Items are appended on every call, while hide only takes their views off the layout.
		if (children == null)
			children = new ArrayList();
		// Each image, link and figure becomes its own ViewItem; it is shown at once and kept in
		// children so that hide can remove it.
		if (model.getImages() != null && model.getImages().size() > 0) {

			for (Image image : (List<Image>) model.getImages()) {
				TextLayoutItem textItem = new TextLayoutItem(image);

				textItem.show(context, absoluteLayout, canvasPosition, extra);

				children.add(textItem);
			}
		}

		if (model.getLinks() != null && model.getLinks().size() > 0) {

			for (Hyperlink link : (List<Hyperlink>) model.getLinks()) {
				ImageLayoutItem anchor = new ImageLayoutItem(link);

				anchor.show(context, absoluteLayout, canvasPosition, extra);

				children.add(anchor);
			}
		}

		if (model.getFigures() != null && model.getFigures().size() > 0) {

			for (Figure figure : (List<Figure>) model.getFigures()) {
				VideoLayoutItem videoItem = new VideoLayoutItem(figure);

				videoItem.show(context, absoluteLayout, canvasPosition, extra);

				children.add(videoItem);
			}
		}

		// Sections play only when the context is a Reader, and reader was assigned above in that
		// case.
		if (context instanceof Reader && model.getSections() != null && model.getSections().size() > 0) {

			for (Section section : (List<Section>) model.getSections()) {

				// Both the shared mediaController and the element player are stopped before each
				// section starts.
				Reader.mediaController.stop();

				reader.elementPlayer.stop();
				if (section.getInfo() != null) {
					reader.elementPlayer.setInfo(section.getInfo());
				}

				try {
					// Type 1 media play from BookOpener.tempDir and are downloaded there first if
					// absent. Otherwise, mode 1 plays from the folder and other modes play from an
					// asset descriptor.
					if (canvasPosition.getMode() == 1) {
						if (canvasPosition.getType() == 1) {
							String path = BookOpener.tempDir + section.getSrc();
							File sourceFile = new File(path);

							if (!sourceFile.exists()) {

								FileDownloader.saveToFile(flipper.getContext(), canvasPosition.getMode(),
										canvasPosition.getFileName(), canvasPosition.getFolder() + section.getSrc(), BookOpener.tempDir + section.getSrc());
							}

							reader.elementPlayer.playFile(BookOpener.tempDir, section.getSrc(), section.getRepeat());
						} else {
							reader.elementPlayer.playFile(canvasPosition.getFolder(), section.getSrc(),
									section.getRepeat());
						}

					} else {
						if (canvasPosition.getType() == 1) {

							String path = BookOpener.tempDir + section.getSrc();
							File sourceFile = new File(path);

							if (!sourceFile.exists()) {

								FileDownloader.saveToFile(flipper.getContext(),
										canvasPosition.getMode(), canvasPosition.getFileName(), canvasPosition.getFolder() + section.getSrc(), BookOpener.tempDir + section.getSrc());
							}

							reader.elementPlayer.playFile(BookOpener.tempDir, section.getSrc(), section.getRepeat());
						} else {
							reader.elementPlayer.playAsset(reader.openAssetFd(section.getSrc()), section.getRepeat());
						}
					}

					// For sections with info, the start time is recorded, then the info key.
					if (section.getInfo() != null) {

						((Reader) context).mediaTiming.setOffset(System.currentTimeMillis());
						((Reader) context).mediaTiming.setLabel(section.getInfo().getKey());

					}

				} catch (IllegalArgumentException e) {

					// A section that throws is logged and the loop moves on to the next one.
					e.printStackTrace();
				} catch (IllegalStateException e) {
					
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Shows the content again only when this page is the flipper's current page; other pages are
	 * left unchanged.
	 */
	public void refresh(Context context, AbsoluteLayout absoluteLayout, ItemData canvasPosition, HotspotInfo extra) {

		if (model.getOrder() == flipper.getCurrentPage()) {

			showContent(context, absoluteLayout, canvasPosition, extra);
		}
	}

	/**
	 * Shows the deselected image again and removes every child's views from the layout; the children
	 * list itself is kept.
	 */
	public void hide(AbsoluteLayout absoluteLayout) {

		if (imageView != null) {

			loadImage(flipper.getCanvasPosition(), flipper.getExtra(), model.getDeselectedImage());
		}

		if (children != null) {

			Iterator iterator = children.iterator();

			while (iterator.hasNext()) {
				ViewItem viewItem = (ViewItem) iterator.next();
				viewItem.removeViews(absoluteLayout);
			}
		}
	}

	/**
	 * Hides the content when this page is the flipper's active page.
	 */
	public void refreshIfDone(Context context, AbsoluteLayout absoluteLayout,
			ItemData canvasPosition, HotspotInfo extra) {

		if (model.getOrder() == flipper.getActivePage()) {
			hide(absoluteLayout);
		}
	}

	@Override
	public void onClick(View view) {

		// In single mode a click flips to this page; in multiple mode it toggles the content using
		// flipped.
		if (flipper.isNotMultiple()) {

			flipper.flipTo(model.getOrder());

		} else {

			Reader reader = null;
			if (context instanceof Reader) {
				reader = (Reader) context;
			}

			if (flipped) {

				// Closing hides the content, then reports the pending stats before clearing them,
				// so the report still sees them, and counts one more flip.
				hide(flipper.getLayout());

				flipped = false;

				if (reader != null) {
					reader.reportPendingStats();
					reader.clearPendingStats();

					flipper.setFlipCount(flipper.getFlipCount() + 1);
				}

			} else {
				// Opening uses the flipper's context, layout, canvas position and extra rather
				// than the values passed to show.
				showContent(flipper.getContext(), flipper.getLayout(), flipper.getCanvasPosition(), flipper.getExtra());
				flipped = true;
			}
		}
	}
}
