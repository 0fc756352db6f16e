/*
 * Builds a full-screen, translucent control overlay on top of the reader. It has a button bar
 * along the book's top edge, an optional page gallery with a page label and seek bar, and, when
 * asked for, a chapter list. The constructor does this only when the context is a Reader: it shows
 * the PopupWindow, wires up gestures, then calls addButtons, which may call addPageControls, which
 * builds the gallery through addPageGallery. Package-visible fields such as reader, pageCount,
 * pageLabel, pageGallery, selectedTagIndex and the shown flags hold the state that the listener
 * classes in this package read and change. Each optional button appears only when its string
 * resource equals "Y", ignoring case.
 */
package com.bridefen.android.reader.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.database.DBAccess;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.ContentLoader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.NameValue;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ControllerPopupWindow extends BasePopup implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	public ControllerPopupWindow(Context context, AbsoluteLayout container,
			ItemData config) {
		// pop is the root of the overlay; its black backdrop at alpha 200 dims the whole reader
		// underneath.
		final AbsoluteLayout pop = new AbsoluteLayout(context);

        // 设置一个对话框
		pop.setBackgroundColor(Color.argb(200, 0, 0, 0));
		// Touches on the backdrop go to onTouch, which feeds them to gestureDetector; that
		// detector is created further down, and onTouch checks for null until then.
		pop.setOnTouchListener(this);
		chapterList = new ListView(context);
		views = new ArrayList();
		// For any other context nothing is built or shown, and reader and context are left unset.
		if (context instanceof Reader) {
			this.reader = (Reader) context;
			this.context = context;
			pop.setFocusable(true);
			pop.setOnKeyListener(this);
			// The popup fills the parent on both axes. It is focusable so key events reach pop's
			// key listener.
			popup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			// A non-null background is what lets a PopupWindow react to outside touches and the
			// back key.
			popup.setBackgroundDrawable(new BitmapDrawable());

			popup.showAtLocation(container, Gravity.CENTER, 0, 0);
			popup.setTouchable(true);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			// The popup is already showing, so update() is needed to apply the touchable,
			// focusable and outside-touch settings made after showAtLocation.
			popup.update();

			gestureDetector = new GestureDetector(this);
			// 设置长按事件监听器
			gestureDetector.setIsLongpressEnabled(true);
			// 设置双击事件监听器
			gestureDetector
					.setOnDoubleTapListener(new PopupDoubleTapListener(
							this));
			// Portrait needs height strictly greater than width, so a square book counts as
			// landscape; for 600x800 the height is larger and landscape is false.
			if (config.getBookHeight() > config.getBookWidth()) {
				this.landscape = false;
			} else
				this.landscape = true;

			addButtons(context, pop, config);
		}
	}

	/**
	 * Returns the value of each NameValue in subItems order, so list row i maps back to
	 * subItems.get(i) in PopupItemClickListener; empty subItems gives an empty list.
	 */
	private List collectTitles(ItemData config){
		List items=config.getSubItems();
		List titles=new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			titles.add(((NameValue) items.get(i)).getValue());
		}
		return titles;
	}
	
	/**
	 * Splits the scaled width into eight slots of width/8 and centres each 48px button in its
	 * slot. For width 800 with offsetX 0: xBase = (100-48)/2 = 26, so close 26, catalog 126,
	 * titles 226, thumbs 326, sina 526, qq 626, quit guide 726.
	 */
	private void addButtons(Context context, AbsoluteLayout pop,
			ItemData config) {
		if (context instanceof Reader) {
			Reader readerActivity = (Reader) context;
			DisplayMetrics dm = new DisplayMetrics();
			readerActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// screenWidth and contentHeight are cached here, before addPageControls runs, because
			// that method places the backdrop and seek bar from contentHeight.
			this.screenWidth = dm.widthPixels;
			this.contentHeight = readerActivity.getContentHeight();

			// full width
			int width = (int) (config.getBookWidth() * config.getScale());
			// config.getOffsetY() serves as the row's y position.
			int top = config.getOffsetY();

			ImageButton barButton = new ImageButton(context);
			Button closeButton = new Button(context);
			Button catalogButton = new Button(context);
			Button titlesButton = new Button(context);
			Button thumbsButton = new Button(context);
			Button bookmarkButton = new Button(context);
			Button sinaShareButton = new Button(context);
			Button qqShareButton = new Button(context);
			Button quitguideButton = new Button(context);

			barButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bar));
			catalogButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.catalog));
			titlesButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.titlelist));
			closeButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.exiton));
			quitguideButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.guide_exit));
			bookmarkButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bookmark));
			sinaShareButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sina));
			qqShareButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.tencent_icon));
			thumbsButton.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.thumbs));

			// The bar is added before the buttons because AbsoluteLayout draws children in the
			// order they are added, so the buttons draw on top of it.
			pop.addView(barButton, new AbsoluteLayout.LayoutParams(width,
					40, config
							.getOffsetX(), top));

			int buttonWidth = 48;
			// Uses integer division: for width 750, width/8 is 93 and xBase is (93-48)/2 = 22 plus
			// offsetX.
			int xBase = (width / 8 - buttonWidth) / 2 + config.getOffsetX();

			int xClose = xBase;
			int xCata = width / 8 + xClose;
			int xTitles = width / 8 + xCata;
			int xThumb = width / 8 + xTitles;

			// one slot is left empty before the share buttons
			int xSinaShare = width / 8 + xThumb + width / 8;
			int xQQShare = width / 8 + xSinaShare;
			int xQuitGuide = width / 8 + xQQShare;

			pop.addView(closeButton, new AbsoluteLayout.LayoutParams(buttonWidth,
					40, xClose, top));

			// The close and quit-guide buttons are added unconditionally; each other button is
			// added only when its resource flag matches.
			String yes = "Y";

			if (context.getString(R.string.catalog).equalsIgnoreCase(yes)) {
				pop.addView(catalogButton, new AbsoluteLayout.LayoutParams(
						buttonWidth, 40,
						xCata, top));
			}

			if (context.getString(R.string.catalogList).equalsIgnoreCase(yes)) {
				pop.addView(titlesButton, new AbsoluteLayout.LayoutParams(
						buttonWidth, 40,
						xTitles, top));
			}

			if (context.getString(R.string.thumbs).equalsIgnoreCase(yes)) {
				pop.addView(thumbsButton, new AbsoluteLayout.LayoutParams(
						buttonWidth, 40,
						xThumb, top));
			}

			if (context.getString(R.string.share_sina).equalsIgnoreCase(yes)) {
				pop.addView(sinaShareButton, new AbsoluteLayout.LayoutParams(
						buttonWidth, 40,
						xSinaShare, top));
			}
			if (context.getString(R.string.share_qq).equalsIgnoreCase(yes)) {
				pop.addView(qqShareButton, new AbsoluteLayout.LayoutParams(
						buttonWidth, 40,
						xQQShare, top));
			}

			pop.addView(quitguideButton, new AbsoluteLayout.LayoutParams(
					buttonWidth, 40, xQuitGuide,
					top));
			// Listeners are attached whether or not the button was added to pop.
			catalogButton.setOnClickListener(new SaveBookmarkListener(this,
					context, config));

			titlesButton.setOnClickListener(new ChapterListListener(this, pop,
					context, config));
			thumbsButton.setOnClickListener(new PageGalleryListener(this, pop,
					context, config));

			bookmarkButton.setOnClickListener(new BookmarkClickListener(this,
					context, config));
			sinaShareButton.setOnClickListener(new ShareToSinaListener(this,
					pop, readerActivity, context));
			qqShareButton.setOnClickListener(new ShareToQQListener(this,
					pop, readerActivity, context));

			closeButton.setOnClickListener(new PopupCloseListener(this, readerActivity));

			quitguideButton.setOnClickListener(new QuitGuideListener(this, readerActivity));
			
			// zip content: clear the temporary folders
			if(config.getType() == 1){
				// Large thumbnails that loadThumbnail extracted into Reader.tempDir are removed
				// here, so they are extracted again when next loaded.
				FileUtils.delete(new File(Reader.tempDir));
				FileUtils.delete(new File(BookOpener.tempDir));
			}

			// galleryShown is set only at the end of addPageControls.
			if (!galleryShown) {
				// 设置页面信息，缩略图
				if (context.getString(R.string.thumbs).equalsIgnoreCase(yes)) {
					addPageControls(context, config, pop);
				}
			}

		}
	}

	/**
	 * Saves a screenshot of the window as bookmark image and stores the current page.
	 */
	void saveBookmark(Context context, ItemData config) {
		// The decor view's drawing cache captures the whole window, this overlay included.
		View view = ((Activity) context).getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Bitmap screenView = view.getDrawingCache();

		FileOutputStream fos = null;
		// Only the reader's external start makes this folder; books opened from the shelf need it too.
		new File(BookOpener.bookmarkDir).mkdirs();
		try {
			// The file is named after the book, so each book keeps a single bookmark image that
			// each save overwrites.
			fos = new FileOutputStream(BookOpener.bookmarkDir + config.getName());
			if (null != fos) {
				screenView.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				Log.v(TAG, "BookMark file save success");
			}

		} catch (FileNotFoundException e) {
			Log.e(TAG, "BookMark file save fail,FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "BookMark file save fail,IOException");
			e.printStackTrace();
		}

		// The database update runs even when writing the image failed, so the stored page index
		// can exist without an image.
		DBAccess da = new DBAccess(context);
		da.updateBookmark(config.getName(), reader.getCurrentIndex());
		da.close();

	}
	
	/**
	 * Builds the page gallery, a translucent backdrop, the page label and the seek bar. The
	 * backdrop is 86% of the width, inset 7% on each side. For width 800 it is 688 wide at
	 * offsetX + 56. Its y is the midpoint of content height and scaled book height, minus 100.
	 */
	private void addPageControls(Context context,
			ItemData config, AbsoluteLayout pop) {
		pageLabel = new TextView(context);
		pageSeekBar = new SeekBar(context);
		// pageCount is the number of real pages; positions at or above it stand for the end page
		// in ProgressChangeListener and GalleryClickListener.
		pageCount = config.getPageInfo().getItems().size();
		addPageGallery(context, config, pop);
		int idx = reader.getCurrentIndex();

		// full width
		int width = (int) (config.getBookWidth() * config.getScale());

		ImageButton backdrop = new ImageButton(context);
		backdrop.setBackgroundColor(Color.argb(75, 0, 0, 0));
		int backdropWidth = (int) (width * 0.86);
		int offsetX = config.getOffsetX() + (int) (width * 0.07);
		// For contentHeight 1000 and a scaled book height of 800: (1000+800)/2 - 100 = 800, so the
		// backdrop covers y 800 to 900.
		int offsetY = (this.contentHeight + (int) (config.getBookHeight() * config
				.getScale())) / 2 - 40 - 60;
		pop.addView(backdrop, new AbsoluteLayout.LayoutParams(backdropWidth,
				100, offsetX, offsetY));
		views.add(backdrop);

		int labelWidth = 100;
		// The label is centred across the backdrop's width, but its y is just below the 40px
		// button bar, not inside the backdrop; for backdropWidth 688 at x 56 its x is 350.
		int pageTxtX = (backdropWidth - labelWidth) / 2 + offsetX;

		int count = pageCount;
		// This flag is compared with "yes", not "Y"; when it matches, one extra seek position is
		// added, so 20 pages give a max of 20 (positions 0 to 20).
		if ("yes".equalsIgnoreCase(context.getString(R.string.CopyRight_Page))) {
			count += 1;
		}

		pageLabel.setTextColor(Color.WHITE);
		pageLabel.setGravity(Gravity.CENTER);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division scaled by density: 160 dpi gives 18, 240 gives 12 and 320 gives 9.
		pageLabel.setTextSize(2880/dm.densityDpi);
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				labelWidth, 60, pageTxtX, config.getOffsetY() + 40);

		pop.addView(pageLabel, layoutParams);
		views.add(pageLabel);

		// The seek bar sits 5px inside each side of the backdrop and 35px below its top, taking y
		// 35 to 65 within the 100px strip.
		offsetX = offsetX + 5;
		offsetY = (this.contentHeight + (int) (config.getBookHeight() * config.getScale())) / 2 - 40 - 60 + 35;
		layoutParams = new AbsoluteLayout.LayoutParams(backdropWidth - 10, 30,
				offsetX, offsetY);

		pageSeekBar.setMax(count - 1);
		// setProgress runs before the change listener is attached, so the starting position does
		// not fire onProgressChanged.
		pageSeekBar.setProgress(idx);

		pop.addView(pageSeekBar, layoutParams);
		views.add(pageSeekBar);

		pageSeekBar
				.setOnSeekBarChangeListener(new ProgressChangeListener(this,
						context, config));
		galleryShown = true;
	}

	/**
	 * Builds the end-of-book gallery tile. Landscape uses a 224x168 image in a 260-wide cell;
	 * portrait uses 168x224 in a 210-wide cell. Cell height is about 70% of the book height.
	 */
	void addPageImage(LinearLayout cell, ItemData config) {

		ImageView img = new ImageView(context);
		// displayStyle 1 uses the read_end image; 0 and every other value use landscape.
		switch(ReaderConfig.displayStyle){
			case 0:
				img.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.landscape));
				break;
			case 1:
				img.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.read_end));
				break;
			default:
				img.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.landscape));
				break;
		}
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Tag value 1 under tag_second marks this view as the end tile.
		img.setTag(R.id.tag_second, 1);
		img.setOnTouchListener(new EndTileTouchListener(this, img));

		if (landscape) {
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					224, 168);
			imgParams.topMargin = 28;
			img.setLayoutParams(imgParams);
			cell.addView(img);
			// Cell height is bookHeight/5*3.5; for a book height of 800 that is 560.
			cell.setLayoutParams(new Gallery.LayoutParams(260,
					(int) (config.getBookHeight() / 5 * 3.5)));
		} else {
			// In portrait the image takes Gallery.LayoutParams without a top margin, unlike the
			// landscape branch.
			img.setLayoutParams(new Gallery.LayoutParams(168, 224));
			cell.addView(img);
			cell.setLayoutParams(new Gallery.LayoutParams(210,
					(int) (config.getBookHeight() / 5 * 3.5)));
		}
	}

	final void onDismiss() {
	}

	/**
	 * With firstPage "1" this opens page 0. Otherwise it jumps to the title only if findItem
	 * returns an item with an href. If not, it returns early and the popup stays open.
	 */
	final void gotoSavedPosition(Context context,ItemData config) {
		if (context.getString(R.string.firstPage).equalsIgnoreCase("1")) {
			reader.showPage(0);
		}else {
			// findItem is called twice with the same arguments; the method returns early when
			// there is no item or no href.
			if(config.findItem(context, config.getTitle()) == null || config.findItem(context, config.getTitle()).getHref() == null){
				return;
			}else {
				reader.jumpToPage(config.getTitle());				
			}
		}
		// Dismissal comes after the page change and is skipped on the early return above.
		if (null != popup && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * GalleryClickListener acts only when this is above zero and uses it minus one as a child
	 * index in the clicked row.
	 */
	int selectedTagIndex;
	
	/**
	 * The list is 40% of getScreenWidth() wide, or 50% when phoneOrPad is 1. It is 80% of the scaled
	 * book height and placed 40px below the top.
	 */
	final void addChapterList(Context context, ItemData config,
			AbsoluteLayout mainLayout) {
		AbsoluteLayout.LayoutParams params = null;
		if (ReaderConfig.phoneOrPad != 1) {
			params = new AbsoluteLayout.LayoutParams(
					(int) (config.getScreenWidth()*0.4), (int) (config
							.getBookHeight() * config.getScale() * 0.8), config
							.getOffsetX(), config.getOffsetY() + 40);
		} else {
			params = new AbsoluteLayout.LayoutParams(
					(int) (config.getScreenWidth()*0.5), (int) (config
							.getBookHeight() * config.getScale() * 0.8), config
							.getOffsetX(), config.getOffsetY() + 40);
		}

		// 重要：关闭ListView的缓冲
		chapterList.setScrollingCacheEnabled(false);

		if (ReaderConfig.phoneOrPad != 1) {
			// Pad and phone use different row layouts; rows come from collectTitles, so each click
			// position matches an index in subItems.
			ListAdapter adapter = new ArrayAdapter(context,
					R.layout.list_item_pad,collectTitles(config));
			chapterList.setAdapter(adapter);

			params = new AbsoluteLayout.LayoutParams((int) (config.getScreenWidth()*0.4),
					(int) (config.getBookHeight() * config.getScale() * 0.8),
					config.getOffsetX(), config.getOffsetY() + 40);
		} else {
			ListAdapter adapter = new ArrayAdapter(context,
					R.layout.list_item_phone, collectTitles(config));
			chapterList.setAdapter(adapter);
			
			params = new AbsoluteLayout.LayoutParams((int) (config.getScreenWidth()*0.5),
					(int) (config.getBookHeight() * config.getScale() * 0.8),
					config.getOffsetX(), config.getOffsetY() + 40);
		}

		chapterList.setOnItemClickListener(new PopupItemClickListener(this, config));

		chapterList.setBackgroundColor(Color.argb(128, 56, 56, 67));
		mainLayout.addView(chapterList, params);
		// listShown records that the chapter list has been added to mainLayout.
		listShown=true;
	}
	
	Gallery pageGallery;
	
	void addPageGallery(Context context,
			final ItemData config, final AbsoluteLayout mainLayout) {

		pageGallery = new Gallery(context);

		SpinnerAdapter adapter = new PageRowAdapter(this,context,
				config);

		pageGallery.setAdapter(adapter);
		int index = reader.getCurrentIndex();
		// Selecting the current index makes the gallery open on the page the reader is showing.
		pageGallery.setSelection(index);
		pageGallery.setSpacing(0);
		pageGallery.setOnItemClickListener(new GalleryClickListener(this,context));
		pageGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this,context,
				config));
		
		// The gallery spans the full scaled width and 70% of the scaled height, 100px below the
		// top offset; for a scaled height of 800 it is 560 tall.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				(int) (config.getBookWidth() * config.getScale()),
				(int) (config.getBookHeight() * config.getScale() / 5.0F * 3.5),
				config.getOffsetX(), config.getOffsetY() + 100);
		
		// views collects the backdrop, label, seek bar and gallery added to the overlay.
		views.add(pageGallery);
		mainLayout.addView(pageGallery, layoutParams);
	}
	
	public Bitmap loadThumbnail(String path, ItemData config, int currentID) {
		// A null or empty path gives null, with no loader work.
		if(null == path ||   "".equals(path)){
			return null;
		}
		ContentLoader loader = new ContentLoader();
		File file = null;
			// Mode 0 reads from the app's assets; mode 1 reads from the file system; any other
			// mode returns null.
			switch(config.getMode()) {
			case 0:
				if (config.getType() == 1){
					String zipPath = config.getFolder() + path;
					AssetManager asset = context.getAssets();
					InputStream in = null;
					int size = 0;
					try {
						in = asset.open(zipPath);
						// available() on the opened stream is used as the size; if opening fails,
						// size stays 0 and the in-memory branch is taken.
						size = in.available();
					} catch(IOException e){
						e.printStackTrace();
					}
					finally{
						if(in!=null){
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Images below pictureSizeMax are decoded from bytes in memory; larger ones
					// are extracted once to Reader.tempDir+path and decoded from that file.
					if(size <ReaderConfig.pictureSizeMax){
						byte[] bmBytes = FileDownloader.readBytes(context,config.getMode(),config.getFileName(), zipPath);
						// Each thumbnail is keyed by currentID followed by "thumb".
						return loader.loadBitmapBytes(bmBytes, path, currentID +"thumb");
					} else {
						String cacheFile = Reader.tempDir+path;
						File cache = new File(cacheFile);
						if(!cache.exists()){
							FileDownloader.saveToFile(context, config.getMode(), config.getFileName(), zipPath, cacheFile);
						}
						return loader.loadBitmap(cacheFile, currentID +"thumb");
					}
				}else{
					String disPath = config.getFolder() + path;
					return new AssetLoader().loadAssetBitmap(context, disPath, currentID +"thumb");
				}
			case 1:
				if (config.getType() == 1){
					String zipPath = config.getFolder() + path;
					file = new File(zipPath);
					int size = 0;
					// If the file is missing, control leaves this block, falls through to default
					// and the method returns null.
					if(file.exists()) {
						try {
							size = new FileInputStream(file).available();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if(size <ReaderConfig.pictureSizeMax){
							byte[] bmBytes = FileDownloader.readBytes(context,config.getMode(),config.getFileName(), zipPath);
							return loader.loadBitmapBytes(bmBytes, path, currentID +"thumb");
						} else {
							String cacheFile = Reader.tempDir+path;
							File cache = new File(cacheFile);
							if(!cache.exists()){
								FileDownloader.saveToFile(context, config.getMode(), config.getFileName(), zipPath, cacheFile);
							}
							return loader.loadBitmap(cacheFile, currentID +"thumb");
						}
					}
				}else{
					return loader.loadBitmap(config.getFolder() + path, currentID +"thumb");
				}
			default:
				break;
			}
		return null;
	}

	final public boolean onDown(MotionEvent e) {
		return false;
	}

	final public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	final public void onLongPress(MotionEvent e) {

	}

	final public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	final public void onShowPress(MotionEvent e) {
	}

	final public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returns true whenever the detector and the event are present, so the backdrop consumes those
	 * touches and they do not reach the reader below; the detector's own result is only printed.
	 */
	final public boolean onTouch(View view, MotionEvent event) {
		Log.v(TAG, "controllerpopupwindow touch");
		if (null != gestureDetector && null != event) {
			boolean result = false;
			try {
				result = gestureDetector.onTouchEvent(event);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			System.out.println(result + "result");

			return true;
		}

		return false;
	}

	private GestureDetector gestureDetector;

	ListView chapterList;

	SeekBar pageSeekBar;

	TextView pageLabel;


	int pageCount;

	boolean landscape;

	private int contentHeight;

	private int screenWidth;
	boolean listShown = false;
	boolean galleryShown = false;
	/**
	 * pendingShow is never read or set in the code shown.
	 */
	boolean pendingShow = false;
	

	List views;
	Reader reader;
	
	static String TAG = "ControllerPopupWindow";

}
