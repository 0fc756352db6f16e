/*
 * Shows one book full-screen, one page at a time, with its interactive elements, media and usage
 * statistics. onCreate reads the book's location and options from the launching intent and
 * schedules a timer task. loadBook parses content.opf into Volume pages, builds one ScrollLayout
 * per sequence item for the ViewPager, and computes the scale and letterbox offsets that are
 * copied into bookInfo. Navigation methods (selectPage, openPage, goToPage, showPage, loadSubPage)
 * update the shared currentIndex, currentPage, scrollLayout and currentLayout fields: the current
 * page gets elements and media, while its neighbours get only borders and a background. Leaving a
 * page, or pausing, reports viewing times to the statistics service when it is bound.
 */
package com.bridefen.android.reader.mainfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.bridefen.android.ad.AdEngineService;
import com.bridefen.android.ad.IAdService;
import com.bridefen.android.app.BookOpener;
import com.bridefen.android.app.FileUtils;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.network.ReadStatus;
import com.bridefen.android.reader.common.BitmapManager;
import com.bridefen.android.reader.common.CacheEntry;
import com.bridefen.android.reader.common.SecureUtil;
import com.bridefen.android.reader.common.gif.GifView;
import com.bridefen.android.reader.model.Catalog;
import com.bridefen.android.reader.model.Chapter;
import com.bridefen.android.reader.model.Container;
import com.bridefen.android.reader.model.Entry;
import com.bridefen.android.reader.model.Figure;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.reader.model.Info;
import com.bridefen.android.reader.model.NameValue;
import com.bridefen.android.reader.model.Page;
import com.bridefen.android.reader.model.Progress;
import com.bridefen.android.reader.model.Reference;
import com.bridefen.android.reader.model.Settings;
import com.bridefen.android.reader.model.Volume;
import com.bridefen.android.reader.parser.EpubParser;
import com.bridefen.android.reader.popup.HotspotButton;
import com.bridefen.android.reader.popup.HotspotInfo;
import com.bridefen.android.reader.popup.ImageItem;
import com.bridefen.android.reader.popup.ImageLayoutItem;
import com.bridefen.android.reader.popup.ItemData;
import com.bridefen.android.reader.popup.MenuButtonsBuilder;
import com.bridefen.android.reader.popup.PageFlipper;
import com.bridefen.android.reader.popup.BlockOverlap;
import com.bridefen.android.reader.popup.SwipeGestureHandler;
import com.bridefen.android.reader.popup.TextLayoutItem;
import com.bridefen.android.reader.popup.VideoLayoutItem;
import com.bridefen.android.reader.popup.ViewItem;
import com.bridefen.android.screen.phone.launch.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Gesture callbacks come from the GestureDetector built in the constructor. Touches reach it only
 * through onTouch, which loadBookPage installs on page layouts unless pageZoomIn is on.
 */
public class Reader extends Activity implements OnGestureListener,OnTouchListener {
	/**
	 * Static, so it stays set after this activity is gone; onCreate assigns the running instance.
	 */
	public static Context appContext;
	static String LOG_TAG = "Reader";// 定义日志名称
	public ItemData bookInfo;// 当前书籍内容对象
	String bookName;// 当前书籍名称
	public String bookPath; // 文件路径，可来自SD卡，也可来自应用程序Assets目录
	/**
	 * Copied from ReaderConfig.readFromSdcard in onCreate. loadBook parses only for 0 (assets) and
	 * 1 (files under bookPath); any other value leaves the empty Container made by the
	 * constructor.
	 */
	public static int sourceType;// 内容来源0:assets,1:SD卡
	/**
	 * Set from whether bookPath contains encryption.xml. When it is 1, loadBookPage plays media
	 * from a decrypted copy in BookOpener.tempDir.
	 */
	public int encrypted;// 内容是否加密 0:非加密，1:加密
	private String mediaFile;// 音频或视频路径

	/**
	 * loadBookPage sets it from the section's repeat value. stopMedia acts only when it is 1 and
	 * resets it to 0. loadBookPage starts the media timing only when it is not -1.
	 */
	private int mediaState; // 0 初始状态 1播放 -1暂停

	public String contentId;// 内容ID
	public Container bookContent;// 内容体实体

	public android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Position in bookInfo.getPageInfo().getItems(), which is also the ViewPager position and the
	 * index into pageLayouts.
	 */
	int currentIndex = 0;// 当前页面序号,目录列表中
	public String currentPageId;// 当前页面ID
	public Volume currentPage;// 当前页面实体
	public Progress videoTiming;
	public Progress mediaTiming;// 正在播放的视频或音频
	public String currentTag;// 当前页面的记录标签

	public GestureDetector gestureDetector;// 手势监听对象
	/**
	 * Holds Catalog objects whose property maps pair page-order strings with start timestamps.
	 * onResume rewrites the timestamps, reportPendingStats reads them and clearPendingStats
	 * empties the list.
	 */
	public List pendingUpdates;// 需要同步的阅读统计
	private DisplayMetrics displayMetrics;
	public List pageButtons;
	static int selectedPage;
	static int lastSelectedPage;
	/**
	 * Pixels per book unit. loadBook computes it, and addPageBorders, addHotspots and addEndPage
	 * multiply book sizes and points by it.
	 */
	public static float scale;// 矢量素材尺寸与图形界面之间的比例
	public static int bookWidth, bookHeight; // 页面宽高
	/**
	 * Left and top margins, in pixels, that centre the scaled page. addEndPage reads these static
	 * copies, while the other drawing code reads the copies stored in bookInfo.
	 */
	public static int offsetX, offsetY;// 图形界面偏移量，当图形界面与屏幕尺寸不等的情况下使用

	/**
	 * Screen width over book width; loadBook takes the smaller of this and heightRatio as the
	 * scale.
	 */
	private float widthRatio;// 屏幕宽度与页面宽度之比
	private float heightRatio;

	private final float SWIPE_MIN_DISTANCE = 80;
	private final float SWIPE_THRESHOLD_VELOCITY = 80;

	public AudioPlayer elementPlayer;
	public boolean hasCopyrightPage;// 是否包含版权页
	/**
	 * NameValue pairs of id and title for entries whose hidden flag is set but whose media type is
	 * not the hidden type. loadBook passes them to bookInfo.setSubItems.
	 */
	private List fileEntries;// 隐藏页面记录
	/**
	 * Info keys that renderPageContent gathers for the page on screen. reportPagePlay reports them
	 * and clearPageState empties the list.
	 */
	private List elementKeys;
	/**
	 * One list of References per archive entry that produced at least one entry outside the hidden
	 * media type, so its positions need not match archive positions.
	 */
	public ArrayList pageGroups;
	/**
	 * Set in onCreate to a temp folder next to the app's files directory; deleteTempFiles empties
	 * it on start and on every page change.
	 */
	public static String tempDir = ""; // 临时文件目录
	public ScrollLayout scrollLayout;// 单页布局
	public static AudioPlayer mediaController;// 多媒体音视频播放器
	public long sessionStart;
	public Info pendingStat;// 待同步的统计
	public static AbsoluteLayout currentLayout;// 当前组件布局
	/**
	 * Fixed at 1 by the constructor.
	 */
	public final int startMode;
	/**
	 * Static, so it outlives the activity. onCreate reads the FROM extra only while it is null.
	 * exitReader clears it on every exit except code "4", so that code carries over to the next
	 * instance.
	 */
	public static String exitCode = null;// 退出码
	/**
	 * Read from the page_zoom_in string resource. When true, loadBookPage does not install this
	 * activity as the touch listener of the page.
	 */
	private boolean pageZoomIn;// 是否页面放大模式
	/**
	 * Start of the current viewing window. It is set when the current page's elements are rendered
	 * and again in onResume. pageEndTime closes the window in clearPageState and onPause, and
	 * their difference is the duration that gets reported.
	 */
	private long pageStartTime;// 记录范围进入时间
	long pageEndTime;// 记录范围退出时间

	private ArrayList pageLayouts;// 每页的布局对象集合
	/**
	 * Captured in loadBook before setRequestedOrientation changes it. onPause sends reports only
	 * while the requested orientation still equals it.
	 */
	public int originalOrientation;// 初始旋转方向
	private Context activityContext;
	private String lastPath;
	public MyViewPager viewPager;// 翻页控件
	private Button menuButton;// 目录按钮
	/**
	 * Created on the first addVideoView and holds each view at most once.
	 */
	public List videoViews;// 视频播放控件集合
	public IAdService statService;// 广告服务统计接口
	/**
	 * renderPageContent clears these lists before each add, so each holds at most the last chapter
	 * handler of its kind that has info. reportItemStats reports those handlers.
	 */
	private List slipPages;// 滑动翻页元素
	private List normalPages;
	/**
	 * Ids that openPage pushes while hidden-type pages are shown. Null means no history, and
	 * selectPage, showPage and a non-hidden openPage reset it to null.
	 */
	public List pageHistory;// 浏览历史
	/**
	 * One-shot flag: openPage skips the history push once and then resets it.
	 */
	boolean skipHistory;
	private ServiceConnection adConnection;// 统计服务连接对象
	/**
	 * Maps each info key to the time of its last report, stored as a decimal string. shouldReport
	 * reads it to drop repeats within one second.
	 */
	public Hashtable lastEventTimes;// 统计事件时间戳
	/**
	 * Number of sequence items left after loadBook removes the hidden media type entries. It is
	 * the end-page slot index, not a real page.
	 */
	int pageCount; // 页面数量
	private List gifViews;
	private int screenWidth = 0;
	private int contentHeight = 0;

	/**
	 * Creates every collection and helper up front. gifViews, elementKeys, pendingUpdates and
	 * lastEventTimes are iterated without null checks in lifecycle callbacks that can run before
	 * loadBook.
	 */
	public Reader() {
		startMode = 1;
		lastPath = null;
		activityContext = this;
		currentTag = "";
		createTime = System.currentTimeMillis();
		videoViews = null;
		slipPages = null;
		normalPages = null;
		mediaFile = null;

		pageHistory = null;
		skipHistory = false;
		statService = null;
		isBackward = false;
		pageChangeListener = new ReaderPageChangeListener(this);
		Log.v(LOG_TAG, "start.......");
		displayMetrics = new DisplayMetrics();
		bookContent = new Container();
		currentPage = new Volume();
		gestureDetector = new GestureDetector(this);
		pageButtons = new ArrayList();
		elementPlayer = new AudioPlayer(this);
		fileEntries = new ArrayList();
		elementKeys = new ArrayList();
		pendingUpdates = new ArrayList();
		mediaTiming = new Progress();
		videoTiming = new Progress();
		mediaController = new AudioPlayer(this);
		pageGroups = new ArrayList();
		adConnection = new ReaderServiceConnection(this);
		lastEventTimes = new Hashtable();
		gifViews = new ArrayList();
	}

	/**
	 * The platform requires requestWindowFeature to run before any content view is set. rootView
	 * is set as the content view only later, from onActivityResult or code outside this class.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs before the ReaderConfig statics below, adControl and readFromSdcard, are read.
		ReaderConfig.getInstance(this);
		// 是否开启广告
		if (ReaderConfig.adControl == 1) {
			Log.v(LOG_TAG, "guang gao qi dong ...");
			// Binding is asynchronous, so statService may still be null when the first pages are
			// shown. Every report method skips its work while it is null, and onDestroy unbinds
			// under the same adControl test.
			Intent adIntent = new Intent(this, AdEngineService.class);
			bindService(adIntent, adConnection, Service.BIND_AUTO_CREATE);
		} else {
			statService = null;
		}

		appContext = this;
		tempDir = getFilesDir().getParent() + "/temp/"; // /data/data/<package>/temp/ on a device
		File file = new File(tempDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Clears temp files left by an earlier session before any media is decrypted into the temp
		// folders.
		deleteTempFiles();
		Intent callingIntent = getIntent();
		Bundle extras = callingIntent.getExtras();
		// The intent must carry extras, and a FROM value whenever exitCode is still null, because
		// both are dereferenced without a check.
		if (exitCode == null) {
			exitCode = extras.getString("FROM");
		}

		if (exitCode.equalsIgnoreCase("4")) {// 创建外部存储目录
			ensureDirectories();
		}
		bookKey = extras.getString("key");
		Log.v(LOG_TAG, "key = " + (bookKey != null ? "***" : null));
		bookPath = extras.getString("bookPath");// 内容目录路径
		bookName = extras.getString("NAME");// 内容名称
		// The fallback ends with a slash because loadBook appends "content.opf" directly to
		// bookPath.
		if (bookPath == null || bookPath.length() == 0) {
			bookPath = BookOpener.shelfDir +  extras.getString("NAME") + "/";
			
		}
		// The literal value singlebook selects a fixed folder on external storage.
		if (bookPath.equalsIgnoreCase("singlebook")){
			bookPath= "/mnt/sdcard/1/";
		}
		contentId = extras.getString("CONTENTID");
		// Bundle.getInt returns 0 when the "next" extra is missing, so reading starts at the first
		// sequence item.
		currentIndex = extras.getInt("next");// 内容页码
		sourceType = ReaderConfig.readFromSdcard;

		// Only the presence of the file is tested. Its contents are not read here.
		File encryptionSettings = new File(bookPath + "/encryption.xml");
		if (encryptionSettings.exists()) {// 是否加密
			encrypted = 1;
		} else {
			encrypted = 0;
		}
		if (getString(R.string.page_zoom_in).equalsIgnoreCase("Y")) {// 页面放大模式
			pageZoomIn = true;
		} else {
			pageZoomIn = false;
		}

		// 延时40毫秒后执行
		Timer timer = new Timer();
		// java.util.Timer runs the task on its own background thread after a 40 ms delay, not on
		// the UI thread.
		timer.schedule(new ReaderPageTimerTask(Reader.this), 40);

		gestureDetector.setIsLongpressEnabled(true);
		// Double taps go to a separate listener, while single gestures reach this activity's
		// callbacks.
		gestureDetector.setOnDoubleTapListener(new ReaderDoubleTapListener(this));
	}

	/**
	 * Elements are added only when pageId is the current page, so preloaded neighbours show just
	 * their background. The info key of every element that has info is collected into elementKeys
	 * for reportPagePlay.
	 */
	private void renderPageContent(String pageId, AbsoluteLayout aLayout) {// 载入互动元素
		if (currentPage != null && aLayout != null && pageId != null
				&& pageId.equalsIgnoreCase(currentPage.getId())) {
			// Opens the viewing window that reportPagePlay and reportItemStats close with
			// pageEndTime.
			pageStartTime = System.currentTimeMillis();// 浏览时段开始
			HotspotInfo hi = new HotspotInfo();
			hi.setText(currentPageId);
			if (currentPage.getViewport() != null
					&& currentPage.getViewport().getInfo() != null) {
				// The background's key goes first, so reportPagePlay reports it before any element
				// key.
				elementKeys.add(currentPage.getViewport().getInfo().getKey());
			}
			if (currentPage.getHyperlinks() != null && currentPage.getHyperlinks().size() > 0) {
				for (Iterator it = currentPage.getHyperlinks().iterator(); it.hasNext();) {
					Hyperlink link = (Hyperlink) it.next();
					if (link.getInfo() != null) {
						elementKeys.add(link.getInfo().getKey());
					}
					System.out.println("putong......");
					new ImageLayoutItem(link).addItem(this, aLayout, bookInfo, hi);
				}
			}
			if (currentPage.getImages() != null && currentPage.getImages().size() > 0) {
				for (Iterator it = currentPage.getImages().iterator(); it.hasNext();) {
					Image image = (Image) it.next();
					if (image.getInfo() != null) {
						elementKeys.add(image.getInfo().getKey());
					}
					new TextLayoutItem(image).showContent(this, aLayout, bookInfo, hi);
				}
			}
			// Unlike the other element lists, getFigures is dereferenced without a null check, so
			// the page must return a list, which may be empty.
			if (currentPage != null && currentPage.getFigures().size() > 0) {
				for (Iterator it = currentPage.getFigures().iterator(); it.hasNext();) {
					Figure figure = (Figure) it.next();
					new VideoLayoutItem(figure).showContent(this, aLayout, bookInfo, hi);
				}
			}
			if (currentPage.getChapters() != null && currentPage.getChapters().size() > 0) {
				for (Iterator it = currentPage.getChapters().iterator(); it.hasNext();) {
					Chapter chapter = (Chapter) it.next();
					if (chapter.getPages() != null) {
						// A chapter uses swipe handling when BlockOverlap finds a shared link
						// outside it or its switch method is "slip"; every other chapter with
						// pages gets a PageFlipper. Only chapters with info are kept for
						// reportItemStats.
						if (BlockOverlap.hasSharedLinkOutside(chapter) || "slip".equals(chapter.getSwitchMethod())) {// 滑动翻页
							SwipeGestureHandler handler = new SwipeGestureHandler(chapter);
							handler.show(this, aLayout, bookInfo, hi);
							if (chapter.getInfo() != null) {
								if (slipPages != null) {
									slipPages.clear();
								} else {
									slipPages = new ArrayList();
								}
								slipPages.add(handler);
							}
						} else {// 普通翻页
							PageFlipper flipper = new PageFlipper(chapter);
							flipper.show(this, aLayout, bookInfo, hi);
							if (chapter.getInfo() != null) {
								if (normalPages != null) {
									normalPages.clear();
								} else {
									normalPages = new ArrayList();
								}
								normalPages.add(flipper);
							}
						}
					}
				}
			}
			// The same settings are drawn again by addHotspots as blinking markers on top of these
			// buttons.
			if (currentPage.getSettings() != null && currentPage.getSettings().size() > 0) {
				for (Iterator it = currentPage.getSettings().iterator(); it.hasNext();) {
					Settings setting = (Settings) it.next();
					new HotspotButton(setting).addHotspot(this, aLayout, bookInfo, hi);
				}
			}
			addHotspots(aLayout);
			// The menu string resource switches the menu buttons on when it is "Y", in any letter
			// case.
			if (getString(R.string.menu).equalsIgnoreCase("Y")) {
				new MenuButtonsBuilder().addMenuButtons(this, aLayout, bookInfo);
			}
		}
	}

	/**
	 * Paints white masks over the letterbox margins around the scaled page. getOffsetY is the
	 * vertical offset and getOffsetX the horizontal one. Top and bottom strips span the full
	 * width, 2 * offsetX plus the scaled page width, and sit above and below the page. Side strips
	 * are as tall as the scaled page and start at offsetY.
	 */
	private void addPageBorders(AbsoluteLayout av) {// 添加页面四周的白边
		if (bookInfo.getOffsetY() > 0) {
			ImageView topMask = new ImageView(this);
			ImageView bottomMask = new ImageView(this);
			topMask.setBackgroundColor(Color.WHITE);
			bottomMask.setBackgroundColor(Color.WHITE);
			// Spans both margins plus the scaled page. For example, offsetX 138, bookWidth 1024
			// and scale 0.75 give 276 + 768 = 1044 pixels.
			int maskWidth = bookInfo.getOffsetX() * 2
					+ (int) (bookInfo.getBookWidth() * bookInfo.getScale());
			AbsoluteLayout.LayoutParams topParams = new AbsoluteLayout.LayoutParams(
					maskWidth, offsetY, 0, 0);
			// The bottom strip starts where the scaled page ends. For example, offsetY 60,
			// bookHeight 768 and scale 0.75 put it at y = 60 + 576 = 636.
			AbsoluteLayout.LayoutParams bottomParams = new AbsoluteLayout.LayoutParams(
					maskWidth, offsetY, 0, offsetY
							+ (int) (bookInfo.getBookHeight() * bookInfo.getScale()));
			av.addView(topMask, topParams);
			av.addView(bottomMask, bottomParams);
		}
		if (bookInfo.getOffsetX() > 0) {
			ImageView leftMask = new ImageView(this);
			ImageView rightMask = new ImageView(this);
			leftMask.setBackgroundColor(Color.WHITE);
			rightMask.setBackgroundColor(Color.WHITE);
			AbsoluteLayout.LayoutParams leftParams = new AbsoluteLayout.LayoutParams(
					bookInfo.getOffsetX(),
					(int) (bookInfo.getBookHeight() * bookInfo.getScale()), 0,
					bookInfo.getOffsetY());
			// x is the left margin plus the scaled width. For example, offsetX 100, bookWidth 800
			// and scale 1 place the right strip at x = 900.
			AbsoluteLayout.LayoutParams rightParams = new AbsoluteLayout.LayoutParams(
					bookInfo.getOffsetX(),
					(int) (bookInfo.getBookHeight() * bookInfo.getScale()),
					bookInfo.getOffsetX()
							+ (int) (bookInfo.getBookWidth() * bookInfo.getScale()),
					bookInfo.getOffsetY());
			av.addView(leftMask, leftParams);
			av.addView(rightMask, rightParams);
		}
	}

	/**
	 * Fills a pager slot with its passive view only: the end page at index pageCount, otherwise
	 * borders and a background. Indices outside 0..pageCount are ignored.
	 */
	final void preloadPage(int pageIndex) {
		System.out.println("bg ..." + pageIndex);
		Volume aPage;
		ScrollLayout s;
		AbsoluteLayout aLayout;
		if (pageIndex > pageCount || pageIndex < 0) {
			return;
		}
		if (pageIndex == pageCount) {
			try {
				s = (ScrollLayout) pageLayouts.get(pageIndex);
				aLayout = (AbsoluteLayout) s.getChildAt(0);
				addEndPage(aLayout);
			} catch (Exception e) {

			}
			return;
		}
		// findItem resolves the sequence id to its Volume; the result is used without a null
		// check.
		aPage = bookInfo.findItem(this, (String) bookInfo.getPageInfo()
				.getItems().get(pageIndex));
		s = (ScrollLayout) pageLayouts.get(pageIndex);
		aLayout = (AbsoluteLayout) s.getChildAt(0);// 获取相应的布局
		// Fewer than three children marks the slot as not yet filled. One pair of border strips
		// plus the background gives three children, so a second call leaves a filled page alone.
		if (aLayout.getChildCount() < 3) {
			addPageBorders(aLayout);
			// The page id is stored as the layout's tag for code that needs to map a layout back
			// to its page.
			aLayout.setTag(aPage.getId());
			HotspotInfo hi = new HotspotInfo();
			hi.setText(aPage.getId());
			if (aPage.getViewport() != null) {
				ImageItem ii = new ImageItem(aPage.getViewport());
				if (ii.show(this, aLayout, bookInfo, hi)) {
					// lastElement is the entry BitmapManager added most recently; it is raised to
					// priority 1 only when show reports success.
					if (!BitmapManager.getInstance().getEntries().isEmpty()) {
						CacheEntry entry = (CacheEntry) BitmapManager
								.getInstance().getEntries().lastElement();
						entry.setPriority(1);
					}
				}
			} else {
				// With no viewport image, a white view the size of the scaled page stands in as
				// the background.
				ImageView tv = new ImageView(Reader.this);
				AbsoluteLayout.LayoutParams params = ViewItem
						.createLayoutParams(bookInfo, 0, 0, bookInfo
								.getBookWidth(), bookInfo.getBookHeight());
				tv.setBackgroundColor(Color.WHITE);
				aLayout.addView(tv, params);
			}
		}
	}

	/**
	 * Read from the "key" extra. It becomes bookInfo's file name and is passed to
	 * FileDownloader.saveToFile when encrypted media is copied out.
	 */
	public String bookKey;

	/**
	 * Returns true once the model, the pager and the page geometry are ready. When parsing yields
	 * null it shows a file-not-found dialog and returns false. bookPath, bookKey, encrypted and
	 * sourceType must already be set by onCreate.
	 */
	final boolean loadBook() {
		boolean returnValue = false;
		originalOrientation = getRequestedOrientation();
		EpubParser epubParser = new EpubParser();
		InputStream in = null;
		// The stream is closed in finally, so it is released even when parseBook throws.
		if (sourceType == 0) {// 从Assets目录获取
			try {
				AssetLoader pFile = new AssetLoader();
				in = pFile.openAsset("content.opf", this);
				bookContent = epubParser.parseBook(in);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (sourceType == 1) {
			bookContent = epubParser.parseBook(new File(bookPath
					+ "content.opf"));
		}
		if (bookContent != null) {
			// An existing bookInfo is reused and refilled, so calling again updates the same
			// object.
			if (bookInfo == null) {
				bookInfo = new ItemData();
			}
			bookInfo.setName(this.bookName);
			bookInfo.setFileName(this.bookKey);
			bookInfo.setType(encrypted);
			bookInfo.setExtra(0);
			bookInfo.setMode(sourceType);
			bookInfo.setFolder(bookPath);
			bookInfo.setBookInfo(bookContent);// 向内存中载入内容体
			Volume aPage;
			List pageList = new ArrayList();
			// Each archive entry becomes a top-level Volume, and its children become Volumes
			// linked back to it through setParent.
			for (int j = 0; j < bookContent.getArchive().getEntries().size(); j++) {
				ArrayList childCache = new ArrayList();
				Reference tempRef = new Reference();
				aPage = new Volume();
				aPage.setIndex(0);
				aPage.setId(((Entry) bookContent.getArchive().getEntries()
						.get(j)).getId());
				aPage.setPath(((Entry) bookContent.getArchive()
						.getEntries().get(j)).getHref());
				aPage.setMediaType(((Entry) bookContent.getArchive().getEntries()
						.get(j)).getMediaType());
				aPage.setTitle(((Entry) bookContent.getArchive().getEntries()
						.get(j)).getTitle());
				aPage.setHidden(((Entry) bookContent.getArchive().getEntries()
						.get(j)).isHidden());
				aPage.setThumbnail(((Entry) bookContent.getArchive().getEntries()
						.get(j)).getThumbnail());
				aPage.setHref(((Entry) bookContent.getArchive().getEntries().get(j)).getHref());
				// Entries whose media type is the hidden type are removed from the sequence, so they
				// never get a pager slot, but they are still kept in pageList so findItem can
				// reach them. Because the list is edited inside this loop, pageCount must be read
				// only after the loop.
				if ("Application/x-BrideFen-Hidden".equals(aPage.getMediaType())) {
					bookContent.getSequence().getItems()
							.remove(aPage.getId());
				} else {
					tempRef
							.setHref(((Entry) bookContent.getArchive()
									.getEntries().get(j)).getId());
					tempRef.setThumbnail(((Entry) bookContent.getArchive()
							.getEntries().get(j)).getThumbnail());
					childCache.add(tempRef);
					// The hidden flag is separate from the hidden media type: flagged entries keep
					// their sequence slot but are also listed in fileEntries.
					if (aPage.isHidden()) {
						NameValue value = new NameValue();
						value.setName(aPage.getId());
						value.setValue(aPage.getTitle());
						fileEntries.add(value);
					}
				}
				if (((Entry) bookContent.getArchive().getEntries().get(j))
						.getChildren() != null
						&& ((Entry) bookContent.getArchive().getEntries()
								.get(j)).getChildren().size() > 0) {
					for (int i = 0; i < ((Entry) bookContent.getArchive()
							.getEntries().get(j)).getChildren().size(); i++) {
						Reference tempRefs = new Reference();
						Volume bPage = new Volume();
						bPage.setIndex(0);
						bPage
								.setId(((Entry) ((Entry) bookContent
										.getArchive().getEntries().get(j))
										.getChildren().get(i)).getId());
						bPage.setPath(((Entry) ((Entry) bookContent
								.getArchive().getEntries().get(j)).getChildren()
								.get(i)).getHref());
						bPage.setMediaType(((Entry) ((Entry) bookContent
								.getArchive().getEntries().get(j)).getChildren()
								.get(i)).getMediaType());
						bPage.setTitle(((Entry) ((Entry) bookContent
								.getArchive().getEntries().get(j)).getChildren()
								.get(i)).getTitle());
						bPage.setHidden(((Entry) ((Entry) bookContent
								.getArchive().getEntries().get(j)).getChildren()
								.get(i)).isHidden());
						bPage.setThumbnail(((Entry) ((Entry) bookContent.getArchive()
								.getEntries().get(j)).getChildren().get(i))
								.getThumbnail());
						bPage.setHref(((Entry) ((Entry) bookContent.getArchive()
								.getEntries().get(j)).getChildren().get(i)).getHref());
						bPage.setExpanded(true);
						bPage.setParent(aPage);

						// Child entries of the hidden media type are left out of the sequence and
						// out of aPage's children, but pageList still gets them directly so
						// findItem can find them by id.
						if ("Application/x-BrideFen-Hidden".equals(bPage
								.getMediaType())) {
							bookContent.getSequence().getItems().remove(
									bPage.getId());
							pageList.add(bPage);
						} else {
							tempRefs
									.setHref(((Entry) ((Entry) bookContent
											.getArchive().getEntries().get(j))
											.getChildren().get(i)).getId());
							tempRefs.setThumbnail(((Entry) ((Entry) bookContent
									.getArchive().getEntries().get(j))
									.getChildren().get(i)).getThumbnail());

							childCache.add(tempRefs);
							if (bPage.isHidden()) {
								NameValue subValue = new NameValue();
								subValue.setName(bPage.getId());
								subValue.setValue(bPage.getTitle());
								fileEntries.add(subValue);
							}
							// Only children outside the hidden media type become sub-pages, each
							// shown on its own ScrollLayout screen.
							aPage.addChild(bPage);
						}
					}
				}
				// Every top-level entry is added, including those of the hidden media type that
				// were removed from the sequence above.
				pageList.add(aPage);
				// An entry whose own type and children are all hidden adds nothing to childCache,
				// so it gets no group.
				if (childCache.size() > 0) {
					pageGroups.add(childCache);
				}
			}

			bookInfo.setPageInfo(bookContent.getSequence());
			bookInfo.setItems(pageList);
			bookInfo.setSubItems(fileEntries);
			bookInfo.setChildCache(pageGroups);
			pageCount = bookContent.getSequence().getItems().size();// 书的页码数量
			pageLayouts = new ArrayList();
			if (getString(R.string.CopyRight_Page).equalsIgnoreCase("yes")) {//如果有版权页
				for (int k = 0; k < pageCount+1; k++) {
					hasCopyrightPage = true;
					ScrollLayout s = new ScrollLayout(this);
					s.addView(new AbsoluteLayout(this));
					pageLayouts.add(s);
				}
			} else {
				for (int k = 0; k < pageCount; k++) {
					hasCopyrightPage = false;
					ScrollLayout s = new ScrollLayout(this);
					s.addView(new AbsoluteLayout(this));
					pageLayouts.add(s);
				}

			}
			ReaderPagerAdapter adapter = new ReaderPagerAdapter(pageLayouts);// 把集合填充到adapter中
			rootView = getLayoutInflater().inflate(
					R.layout.main_viewpage_layout, null);
			menuButton = (Button) this.rootView.findViewById(R.id.top_mune);
			menuButton.setOnClickListener(new ReaderOpenClickListener(this));
			viewPager = (MyViewPager) this.rootView.findViewById(R.id.viewpager);

			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(pageChangeListener);// 翻页变化监听器

			viewPager.setBackgroundColor(Color.WHITE);

			// The first sequence item sets the default page size. For example, a 1024 x 768
			// viewport is wider than it is tall, so displayStyle 0 (landscape) is chosen. The
			// sequence must hold at least one item for get(0).
			Volume temp = bookInfo.findItem(this,
					(String) bookInfo.getPageInfo().getItems().get(0));
			if (temp != null && temp.getViewport() != null) {
				bookWidth = temp.getViewport().getWidth();
				bookHeight = temp.getViewport().getHeight();
				if (bookWidth > bookHeight) {
					ReaderConfig.displayStyle = 0;
				} else {
					ReaderConfig.displayStyle = 1;
				}
			}
			if (temp != null && temp.getSection() != null) {
				mediaFile = temp.getSection().getSrc();
			}

			// A book-level range overrides the first page's size. Its orientation string chooses
			// landscape only when it is "horizontal", in any letter case.
			if (bookContent.getRange() != null) {
				bookWidth = bookContent.getRange().getWidth();
				bookHeight = bookContent.getRange().getHeight();
				if ("horizontal".equalsIgnoreCase(bookContent.getRange()
						.getOrientation())) {
					ReaderConfig.displayStyle = 0;
				} else {
					ReaderConfig.displayStyle = 1;
				}
			}

			// Only styles 0 and 1 request an orientation; any other value leaves the current
			// request unchanged.
			switch (ReaderConfig.displayStyle) {
			case 0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}

			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;// 屏幕宽度
			this.contentHeight = displayMetrics.heightPixels
					- getWindow().findViewById(android.R.id.content).getTop();
			int contentViewHeight = getWindow().findViewById(android.R.id.content)
					.getBottom()
					- getWindow().findViewById(android.R.id.content).getTop();
			int contentViewWidth = getWindow().findViewById(android.R.id.content)
					.getRight()
					- getWindow().findViewById(android.R.id.content).getLeft();
            // Matching long sides with long sides keeps the result the same whether or not the
            // content view was measured in the old orientation. The larger gap counts as window
            // decoration. For example, a 1280 x 800 screen with a 1280 x 752 content view gives
            // gaps of 48 and 0, so contentHeight = heightPixels - 48, which is 752 in landscape.
            int screenLong = java.lang.Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int screenShort = java.lang.Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int contentLong = java.lang.Math.max(contentViewHeight, contentViewWidth);
            int contentShort = java.lang.Math.min(contentViewHeight, contentViewWidth);
            if (contentLong == 0) { // content view not laid out yet: it fills the (full) screen
                contentLong = screenLong;
                contentShort = screenShort;
            }
            this.contentHeight = displayMetrics.heightPixels
            - java.lang.Math.max((screenShort - contentShort) , (screenLong - contentLong));
			widthRatio = (float) screenWidth / (float) bookWidth;
			heightRatio = (float) contentHeight / (float) bookHeight;
			// layout2 fits the whole page and may enlarge it. For example, a 1280 x 752 area and a
			// 1024 x 768 book give ratios 1.25 and about 0.979, so scale is about 0.979. offsetX
			// is then (1280 - 1002.7) / 2, truncated to 138, and offsetY is 0.
			if (ConfigActivity.layoutMode.equals(getString(R.string.layout2))) {
				
				scale = widthRatio > heightRatio ? heightRatio : widthRatio;
				if (screenWidth > bookWidth * scale) {
					offsetX = (int) ((screenWidth - bookWidth * scale) / 2);
				} else {
					offsetX = 0;
				}

				if (contentHeight > bookHeight * scale) {
					// The difference is cast to int before the halving, so the division is on
					// integers and an odd remainder is dropped.
					offsetY = (int) (contentHeight - bookHeight * scale) / 2;
				} else {
					offsetY = 0;
				}
			} else if (ConfigActivity.layoutMode.equals(getString(R.string.layout1))) {
				// layout1 never enlarges. For example, a 1280 x 752 area and a 640 x 480 book give
				// a minimum ratio near 1.57, which is capped to 1, so offsetX = 320 and offsetY =
				// 136. If layoutMode matches neither layout, scale and the offsets keep the values
				// already held by the statics.
				scale = widthRatio > heightRatio ? heightRatio : widthRatio;
				scale = Math.min(scale, 1);// 不放大
				if (screenWidth > bookWidth * scale) {
					offsetX = (int) ((screenWidth - bookWidth * scale) / 2);
				} else {
					offsetX = 0;
				}

				if (contentHeight > bookHeight * scale) {
					offsetY = (int) (contentHeight - bookHeight * scale) / 2;
				} else {
					offsetY = 0;
				}

			}
			Log.v(LOG_TAG, "xian shi qu yu..." + screenWidth + "..." + contentHeight + "..." + offsetX + "..."
					+ offsetY + "..." + bookWidth + "..." + bookHeight);
			// addPageBorders, addHotspots and ViewItem read the page geometry back from bookInfo.
			bookInfo.setOffsetX(offsetX);
			bookInfo.setOffsetY(offsetY);
			bookInfo.setBookWidth(bookWidth);
			bookInfo.setBookHeight(bookHeight);
			bookInfo.setScale(scale);
			bookInfo.setContentHeight(contentHeight);
			bookInfo.setScreenWidth(screenWidth);
			returnValue = true;
		} else {
			// On a parse failure only the dialog is shown; what happens next is up to
			// ReaderDialogOkListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_prompt).setMessage(
					R.string.file_not_exist).setPositiveButton(
					R.string.certain, new ReaderDialogOkListener(this)).show();
		}
		return returnValue;
	}

	private void addEndPage(AbsoluteLayout av) {// 添加end页
		int scaledWidth = 0;
		int scaledHeight = 0;
		scaledWidth = (int) (bookWidth * scale);
		scaledHeight = (int) (bookHeight * scale);
		ImageView vp = new ImageView(this);
		int type = 0;
		// Style 1 gets the portrait picture (type 1); style 0 and any other style get the
		// landscape picture (type 2).
		switch (ReaderConfig.displayStyle) {
		case 0:
			vp.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.landscape));
			type = 2;
			break;
		case 1:
			vp.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.read_end));
			type = 1;
			break;
		default:
			vp.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.landscape));
			type = 2;
		}
		FrameLayout fl = new FrameLayout(this);
		LinearLayout hide = new LinearLayout(this);
		fl.addView(vp);
		fl.addView(hide);
		Button sh = new Button(Reader.this);
		sh.setBackgroundColor(Color.TRANSPARENT);
		if (ReaderConfig.phoneOrPad == 1) {
			if (type == 2) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						110, 110);
				params.topMargin = 564;
				params.leftMargin = 785;
				hide.addView(sh, params);
			} else if (type == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						110, 110);
				params.topMargin = 560;
				params.leftMargin = 360;
				hide.addView(sh, params);
			}
		} else {
			if (type == 2) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						110, 110);
				params.topMargin = 564;
				params.leftMargin = 785;
				hide.addView(sh, params);
			} else if (type == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						110, 110);
				params.topMargin = 830;
				params.leftMargin = 620;
				hide.addView(sh, params);
			}
		}
		sh.setOnClickListener(new CopyrightClickListener(this));
		av.addView(fl, new AbsoluteLayout.LayoutParams(scaledWidth, scaledHeight,
				offsetX, offsetY));
		ImageView leftMask = new ImageView(Reader.this);
		ImageView rightMask = new ImageView(Reader.this);
		leftMask.setBackgroundColor(Color.WHITE);
		rightMask.setBackgroundColor(Color.WHITE);
		// Only one pair of masks is added: strips above and below when offsetY is nonzero,
		// otherwise strips at the sides when offsetX is nonzero. Unlike addPageBorders, the top
		// and bottom strips here are only the scaled page width and start at x = 0.
		if (offsetY != 0) {
			AbsoluteLayout.LayoutParams leftMaskParams = new AbsoluteLayout.LayoutParams(
					scaledWidth, offsetY, 0, 0);
			AbsoluteLayout.LayoutParams rightMaskParams = new AbsoluteLayout.LayoutParams(
					scaledWidth, offsetY, 0, offsetY + scaledHeight);
			av.addView(leftMask, leftMaskParams);
			av.addView(rightMask, rightMaskParams);
		} else if (offsetX != 0) {
			AbsoluteLayout.LayoutParams leftMaskParams = new AbsoluteLayout.LayoutParams(
					offsetX, scaledHeight, 0, 0);
			AbsoluteLayout.LayoutParams rightMaskParams = new AbsoluteLayout.LayoutParams(
					offsetX, scaledHeight, offsetX + scaledWidth, 0);
			av.addView(leftMask, leftMaskParams);
			av.addView(rightMask, rightMaskParams);
		}
	}

	/**
	 * File.mkdir creates a single level, so each BookOpener path needs its parent folder to exist
	 * first. In the first branch every folder is created right after the root. In the second, each
	 * missing folder is created on its own.
	 */
	private void ensureDirectories() {

		File downloadDir = new File(BookOpener.rootDir);
		if (!downloadDir.exists()) {
			downloadDir.mkdir();
			new File(BookOpener.appDir).mkdir();// 创建应用目录
			new File(BookOpener.picDir).mkdir();// 创建目录
			new File(BookOpener.downloadDir).mkdir();// 创建目录
			new File(BookOpener.infoDir).mkdir();// 创建目录
			new File(BookOpener.shelfDir).mkdir();// 创建目录
			new File(BookOpener.tempDir).mkdir();// 创建目录
			new File(BookOpener.bookmarkDir).mkdir();
		} else {
			File appDir = new File(BookOpener.appDir);
			if (!appDir.exists()) {
				appDir.mkdir();// 创建应用目录
			}
			File picDir = new File(BookOpener.picDir);
			if (!picDir.exists()) {
				picDir.mkdir();// 创建目录
			}
			File dlDir = new File(BookOpener.downloadDir);
			if (!dlDir.exists()) {
				dlDir.mkdir();// 创建目录
			}
			File infoDir = new File(BookOpener.infoDir);
			if (!infoDir.exists()) {
				infoDir.mkdir();// 创建目录
			}
			File shelfDir = new File(BookOpener.shelfDir);
			if (!shelfDir.exists()) {
				shelfDir.mkdir();// 创建目录
			}
			File tempDir = new File(BookOpener.tempDir);
			if (!tempDir.exists()) {
				tempDir.mkdir();// 创建目录
			}
			File bm = new File(BookOpener.bookmarkDir);
			if (!bm.exists()) {
				bm.mkdir();// 创建目录
			}
		}
	}

	/**
	 * goToPage sets this to true when the target is a sub-page of a different top-level page, and
	 * back to false when the parent is the page already chosen.
	 */
	boolean isBackward;

	/**
	 * Every branch finishes the activity. Only exit code "4" stays in the static field, so the
	 * next onCreate skips reading FROM.
	 */
	final void exitReader() {
		if (exitCode != null && exitCode.equals("1")) {
			exitCode = null;
			finish();
		} else if (exitCode != null && exitCode.equals("3")) {
			exitCode = null;
			finish();
		} else if (exitCode != null && exitCode.equals("4")) {
			finish();
		} else {
			exitCode = null;
			finish();
		}
	}

	/**
	 * Inflated in loadBook; onActivityResult sets it as the content view again after redrawing.
	 */
	View rootView;
	private long createTime;

	/*
	 * 根据书籍对象创建页面场景
	 */
	public AbsoluteLayout selectPage(int aItemIndex) {
		// Index pageCount is the end-page slot: it only gets the focus and long-click setup, with
		// no page lookup. For any other index the page is resolved, its sub-page screens are added
		// and it is loaded. The method returns child 0 of the slot, unchanged when findItem
		// returns null.
		pageHistory = null;
		scrollLayout = (ScrollLayout) pageLayouts.get(aItemIndex);
		currentLayout = (AbsoluteLayout) scrollLayout.getChildAt(0);
		// 获得指定序号的书籍页面
		if (aItemIndex != pageCount) {
			currentPage = bookInfo.findItem(this,
					(String) bookInfo.getPageInfo().getItems().get(
							aItemIndex));
			if (currentPage == null) {
				return currentLayout;
			}

			addSubPages(currentPage);
			currentPageId = currentPage.getId();
			currentLayout = loadBookPage(currentPage, currentLayout);
		}

		currentLayout.setFocusable(true);
		currentLayout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		return currentLayout;
	}

	/*
	 * 根据指定ID的元素打开页面
	 */
	public AbsoluteLayout openPage(String pageId) {
		// Pushes the page being left onto pageHistory unless skipHistory was set, then clears the
		// flag. The target is drawn into currentLayout. It returns null when the id does not
		// resolve, and in that case currentPage becomes null too.
		AbsoluteLayout aLayout = null;
		if (currentPage != null) {
			if (pageHistory == null) {
				pageHistory = new ArrayList();
			}
			if (!skipHistory) {
				pageHistory.add(currentPage.getId());
			}
		}
		skipHistory = false;
		currentPage = bookInfo.findItem(this, pageId);
		if (currentPage != null) {
			addSubPages(currentPage);
			currentPageId = pageId;
			aLayout = loadBookPage(currentPage, currentLayout);
			aLayout.setFocusable(true);
			aLayout.setLongClickable(true);
			gestureDetector.setIsLongpressEnabled(true);
			// A hidden-type page keeps the history and gets a click listener that goes back. Any
			// other page drops the history.
			if ("Application/x-BrideFen-Hidden".equalsIgnoreCase(currentPage.getMediaType())) {
				aLayout.setOnClickListener(new ReaderBackClickListener(this));
			} else {
				pageHistory = null;
			}
		}
		return aLayout;
	}

	/**
	 * The background goes into currentLayout (b), which is also returned; aLayout is passed only
	 * to renderPageContent. The background is drawn when BitmapManager holds no keep key or the
	 * layout is still empty.
	 */
	private AbsoluteLayout loadBookPage(Volume aPage, AbsoluteLayout aLayout) {
		String key;
		String sourcePath;
		int mode;
		AbsoluteLayout b = currentLayout;
		if (!BitmapManager.getInstance().containsKeepKey() || currentLayout.getChildCount() == 0) {
			HotspotInfo hi = new HotspotInfo();
			hi.setText(aPage.getId());
			if (aPage.getViewport() != null) {
				ImageItem i = new ImageItem(aPage.getViewport());// 显示图片
				if (i.show(Reader.this, b, bookInfo, hi)) {
					if (!BitmapManager.getInstance().getEntries().isEmpty()) {
						CacheEntry entry = (CacheEntry) BitmapManager.getInstance().getEntries().lastElement();
						entry.setPriority(1);// 设置优先级
					}
				}
			}
		}
		// Hidden-type pages lock both the pager and the vertical scroll. Any other page unlocks
		// both.
		if (aPage.getMediaType().equalsIgnoreCase("Application/x-BrideFen-Hidden")) {
			viewPager.setPagingEnabled(false);
			scrollLayout.setScrollEnabled(false);
			b.setOnTouchListener(null);
		} else {
			viewPager.setPagingEnabled(true);
			scrollLayout.setScrollEnabled(true);
			if (pageZoomIn) {
				Log.v(LOG_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd");
			}
		}
		// This runs after the branch above, so with pageZoomIn off this activity becomes the touch
		// listener, even on hidden-type pages where the listener was just cleared.
		if (!pageZoomIn) {
			b.setOnTouchListener(this);
		} 
		HotspotInfo hi = new HotspotInfo();// 设置Hotspot值
		hi.setText(currentPageId);
		renderPageContent(aPage.getId(), aLayout);// 载入互动元素
		// A page section sets the background media. The file is decrypted into BookOpener.tempDir
		// only when no copy exists there yet; deleteTempFiles on each page change removes that
		// copy, so revisiting the page decrypts it again.
		if (aPage.getSection() != null) {
			mediaFile = aPage.getSection().getSrc();
			mediaState = aPage.getSection().getRepeat();
			if (aPage.getSection().getInfo() != null) {
				mediaController.setInfo(aPage.getSection().getInfo());
			}
			// With cacheEnabled the media starts at once. Otherwise the files below are only
			// prepared, and the asset case is started and then paused right away.
			if (cacheEnabled) {
				mediaController.player.reset();
				if (sourceType == 1) {
					if (encrypted == 1) {
						File dir = new File(BookOpener.tempDir + mediaFile);
						if (!dir.exists()) {
							mode = bookInfo.getMode();
							key = bookKey;
							sourcePath = bookPath + mediaFile;
							String targetPath = BookOpener.tempDir+ mediaFile;
							FileDownloader.saveToFile(Reader.this, mode, key,sourcePath, targetPath);
						}
						mediaController.playFile(BookOpener.tempDir, mediaFile,mediaState);
					} else {
						mediaController.playFile(bookPath, mediaFile, mediaState);
					}
				} else {
					if (encrypted == 1) {
						File dir = new File(BookOpener.tempDir + mediaFile);
						if (!dir.exists()) {
							mode = bookInfo.getMode();
							key = bookKey;
							sourcePath = bookPath + mediaFile;
							String targetPath = BookOpener.tempDir+ mediaFile;
				
							FileDownloader.saveToFile(Reader.this, mode, key,sourcePath, targetPath);
						}
						mediaController.playFile(BookOpener.tempDir, mediaFile, mediaState);
					} else {
						mediaController.playAsset(openAssetFd(mediaFile), mediaState);
					}
				}
				// mediaTiming starts only for media with info and a state other than -1.
				// reportMediaTime later turns its offset into a duration.
				if (aPage.getSection().getInfo() != null) {
					if (mediaState != -1) {
						mediaTiming.setOffset(System.currentTimeMillis());
						mediaTiming.setLabel(aPage.getSection().getInfo().getKey());
					}
				}
				
			} else {
				mediaController.player.reset();
				if (sourceType == 1) {
					if (encrypted == 1) {
						File dir = new File(BookOpener.tempDir + mediaFile);
						if (!dir.exists()) {
							mode = bookInfo.getMode();
							key = bookKey;
							sourcePath = bookPath + mediaFile;
							String targetPath = BookOpener.tempDir+ mediaFile;
							FileDownloader.saveToFile(Reader.this, mode, key,sourcePath, targetPath);
						}
						mediaController.prepareFile(BookOpener.tempDir, mediaFile,mediaState);
					} else {
						mediaController.prepareFile(bookPath, mediaFile, mediaState);
					}
				} else {
					mediaController.playAsset(openAssetFd(mediaFile), mediaState);
					mediaController.player.pause();
				}
			}
		}
		return b;
	}

	/**
	 * Reloads currentPage from currentPageId, then adds a 24 x 24 blinking marker for each
	 * setting, centred on its scaled sign point. For example, scale 0.75, signX 400 and offsetX
	 * 138 give x = 300 + 138 - 12 = 426.
	 */
	public void addHotspots(AbsoluteLayout av) {
		currentPage = bookInfo.findItem(this, currentPageId);
		if (currentPage != null) {
			int size = 0;
			if (currentPage.getSettings() != null) {
				size = currentPage.getSettings().size();
			}
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int pointX = ((Settings) currentPage.getSettings().get(i))
							.getSignX();
					int pointY = ((Settings) currentPage.getSettings().get(i))
							.getSignY();
					ImageButton aImageButton = new ImageButton(this);
					aImageButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shinefocus));
					// Markers start invisible, so only code that changes their visibility shows
					// them. Each one, even if off the page, is still animated and added to
					// pageButtons.
					aImageButton.setVisibility(View.INVISIBLE);
					// A sign point strictly inside the book area gets a marker; points on the edge
					// or outside are never placed in the layout.
					if (pointX > 0 && pointX < bookInfo.getBookWidth() && pointY > 0
							&& pointY < bookInfo.getBookHeight()) {
						av.addView(aImageButton, new AbsoluteLayout.LayoutParams(
								24, 24,(int) (bookInfo.getScale() * pointX
												+ bookInfo.getOffsetX() - 12),
										(int) (bookInfo.getScale() * pointY
												+ bookInfo.getOffsetY() - 12)));
					}
					AlphaAnimation a = new AlphaAnimation(0.1f, 1.0f);
					a.setDuration(500);
					a.setRepeatMode(Animation.RESTART);
					aImageButton.setAnimation(a);
					a.start();
					a.setRepeatCount(1);
					pageButtons.add(aImageButton);
				}
			}
		}
	}

	/**
	 * A view already in the list is not added a second time, so stopping and clearing handle each
	 * view once.
	 */
	public void addVideoView(VideoView ov) {// 添加视频组件
		if (videoViews == null) {
			videoViews = new ArrayList();
		}
		if (!videoViews.contains(ov)) {
			videoViews.add(ov);
		}
	}

	/**
	 * A stored time is used when positive; otherwise the duration is the time elapsed since the
	 * offset. The offset is zeroed after a report attempt or when no service is bound. A duration
	 * of zero or less returns before zeroing. No five-minute cap applies here.
	 */
	public void reportMediaTime(Progress aTiming) {

		long time;
		if (aTiming.getOffset() > 0) {
			if (this.statService != null) {
				try {
					if (aTiming.getTime() > 0) {
						time = aTiming.getTime();
					} else if (aTiming.getOffset() > 0) {
						time = System.currentTimeMillis() - aTiming.getOffset();
					} else {
						return;
					}
					Log.v(LOG_TAG, "yin shi pin" + decryptText(aTiming.getLabel()) + "------" + aTiming.getOffset() + "-----"+ time + "-----" + currentPage.getId());
					if (time <= 0) {
						return;
					}
					statService.logEvent(ReadStatus.readEvent, "1", decryptText(aTiming
							.getLabel()), aTiming.getOffset(), time, contentId,
							currentPage.getId());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			aTiming.setOffset(0);
		}
	}

	/**
	 * Works on the scrollLayout field, so callers set it first. Screens are added only while the
	 * slot holds just its first child, which keeps repeated calls from adding them twice. Child j
	 * of aParent is shown on screen j + 1.
	 */
	public void addSubPages(Volume aParent) {
		if (aParent.getChildren() != null && scrollLayout.getChildCount() == 1) {//表明存在多个视图
			for (int j = 0; j < aParent.getChildren().size(); j++) {
				AbsoluteLayout sa = new AbsoluteLayout(this);
				scrollLayout.addView(sa);// 添加多页AbsoluteLayout
			}
		}
	}

	/**
	 * Same filling rule as preloadPage, fewer than three children, but without the tag. The newest
	 * cache entry is raised even when show fails.
	 */
	protected void renderSubPage(Volume aPage, AbsoluteLayout aLayout) {
		if (aLayout.getChildCount() < 3) {
			addPageBorders(aLayout);
			HotspotInfo tempHi = new HotspotInfo();
			tempHi.setText(aPage.getId());
			if (aPage.getViewport() != null) {
				ImageItem ii = new ImageItem(aPage.getViewport());// 设置图片
				ii.show(Reader.this, aLayout, bookInfo, tempHi);
				if (!BitmapManager.getInstance().getEntries().isEmpty()) {
					CacheEntry te = (CacheEntry) BitmapManager.getInstance().getEntries().lastElement();
					te.setPriority(1);
				}
			} else {
				ImageView tv = new ImageView(Reader.this);
				AbsoluteLayout.LayoutParams params = ViewItem
						.createLayoutParams(bookInfo, 0, 0, bookInfo
								.getBookWidth(), bookInfo.getBookHeight());
				tv.setBackgroundColor(Color.WHITE);
				aLayout.addView(tv, params);
			}
		}
	}

	/**
	 * Moves to any page or sub-page by id. bookInfo.findItem(pageId) must resolve, because it is
	 * dereferenced in this first test. When the id is already current nothing happens; flag is not
	 * read.
	 */
	public void goToPage(String pageId, boolean flag) {
		if (!currentPage.getId().equalsIgnoreCase(bookInfo.findItem(this, pageId).getId())) {
			List fileList = bookInfo.getPageInfo().getItems();
			// A sub-page id is not in the sequence, so currentIndex keeps its old value here and
			// is corrected in the child search below.
			for (int i = 0; i < fileList.size(); i++) {
				if (((String) fileList.get(i)).equalsIgnoreCase(pageId)) {
					currentIndex = i;
					break;
				}
			}
			// Reports and tears down the page being left before any views are removed.
			clearPageState();
			scrollLayout = (ScrollLayout) pageLayouts.get(currentIndex);
			for (int i = 0; i < scrollLayout.getChildCount(); i++) {
				AbsoluteLayout child = (AbsoluteLayout) scrollLayout.getChildAt(i);
				child.removeAllViews();
				if (scrollLayout.getCurrentScreen() == i) {
					currentLayout = child;
				}
			}
			if (bookInfo.findItem(this, pageId) != null
					&& bookInfo.findItem(this, pageId).getViewport() != null) {
				// The keep key protects the target's background bitmap from the cache clearing in
				// the clearPageViews calls below.
				BitmapManager.getInstance().setKeepKey(
						bookInfo.findItem(this, pageId).getViewport().getSrc());
			} else {
				BitmapManager.getInstance().setKeepKey("");
			}
			clearPageViews(currentIndex - 1);
			clearPageViews(currentIndex + 1);
			int subIndex = -1;
			// Example: sequence a, b, c, where b has children b1 and b2, while reading a at index
			// 0. goToPage for b2 misses b2 in the sequence, then finds it as child 1 of b. It sets
			// currentIndex to 1, keeps isBackward true because 0 differs from 1, and shows screen
			// 2 of b's slot.
			for (Iterator it = bookInfo.getItems().iterator(); it.hasNext();) {
				Volume page = (Volume) it.next();
				if (!page.getId().equals(pageId)) {
					if (page.getChildren() != null) {
						for (int j = 0; j < page.getChildren().size(); j++) {
							Volume child = (Volume) page.getChildren().get(j);
							if (child.getId().equals(pageId)) {
								isBackward = true;
								for (int k = 0; k < fileList.size(); k++) {
									if (((String) fileList.get(k)).equalsIgnoreCase(child.getParent().getId())) {
										int previous = currentIndex;
										currentIndex = k;
										if (previous == currentIndex) {
											isBackward = false;
										}
										break;
									}
								}
								subIndex = j + 1;
								scrollLayout = (ScrollLayout) pageLayouts.get(currentIndex);
								addSubPages(page);
								currentLayout = (AbsoluteLayout) scrollLayout.getChildAt(subIndex);
								clearPageViews(currentIndex);
								currentPage = bookInfo.findItem(this, pageId);
								refreshSubPages(subIndex);
								loadSubPage(subIndex);
								preloadSubPage(subIndex - 1);
								preloadSubPage(subIndex + 1);
								break;
							}
						}
					}
					continue;
				}
				// A matching hidden-type page is drawn and opened in place. Any other page is
				// preloaded as a whole slot and shown on its first screen, subIndex 0.
				if ("Application/x-BrideFen-Hidden".equalsIgnoreCase(page.getMediaType())) {
					renderSubPage(bookInfo.findItem(this, pageId), currentLayout);
					openPage(pageId);
				} else {
					preloadPage(currentIndex);
					if ("Application/x-BrideFen-Hidden".equalsIgnoreCase(currentPage.getMediaType())) {
						openPage(pageId);
					}
					currentPage = page;
					addSubPages(page);
					subIndex = 0;
				}
				break;
			}
			preloadPage(currentIndex + 1);
			preloadPage(currentIndex - 1);
			if (currentPage.getChildren() != null) {
				preloadSubPage(1);
			}
			// Sets the pager position after all views are built, then scrolls to the sub-page
			// screen when one was chosen.
			viewPager.setCurrentItem(currentIndex);
			if (subIndex != -1) {
				scrollLayout.setCurrentScreen(subIndex);
			}
			// History is kept only when the page finally shown is of the hidden type.
			if (currentPage != null && "Application/x-BrideFen-Hidden".equalsIgnoreCase(currentPage.getMediaType())) {
				return;
			}
			pageHistory = null;
		}
	}

	/**
	 * Preloads the chosen page and its neighbours within 0..pageCount-1, so the end-page slot is
	 * not built from here.
	 */
	public void showPage(int itemIndex) {
		elementPlayer.stop();
		currentIndex = itemIndex;
		viewPager.setCurrentItem(currentIndex);//载入当前页码
		this.preloadPage(currentIndex);
		if (itemIndex < pageCount - 1) {// 加载后页
			this.preloadPage(itemIndex + 1);
		}
		if (itemIndex > 0) {
			this.preloadPage(itemIndex - 1);// 加载前页
		}
		pageHistory = null;
	}

	/**
	 * A sub-page index of 0 or below makes preloadSubPage fall back to preloading the whole
	 * current page.
	 */
	public void preloadAround(int subPageIndex) {
		this.preloadSubPage(subPageIndex + 1);
		this.preloadSubPage(subPageIndex - 1);
		this.preloadPage(this.currentIndex + 1);
		this.preloadPage(this.currentIndex - 1);
	}

	/**
	 * Returns null when the asset cannot be opened; the stack trace is printed and nothing else
	 * happens.
	 */
	public AssetFileDescriptor openAssetFd(String assetName) {// 获得文件描述
		AssetManager assetMgr = activityContext.getAssets();
		AssetFileDescriptor afd = null;
		try {
			afd = assetMgr.openFd(assetName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return afd;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	void setPageState(int state) {
		mediaState = state;
	}

	public void pauseVideos() {
		VideoView v;
		if (videoViews != null && videoViews.size() > 0) {
			// Walks from the end. A playing view that cannot pause is stopped outright.
			for (int i = videoViews.size() - 1; i >= 0; i--) {
				v = (VideoView) videoViews.get(i);
				if (v.isPlaying()) {
					if (v.canPause()) {
						v.pause();
					} else {
						v.stopPlayback();
					}
				}
			}
		}
	}

	public void removeVideoView(VideoView vv) {
		if (videoViews != null) {
			videoViews.remove(vv);
		}
	}

	/**
	 * Called when a page is left: it stops GIF animations, closes the viewing window and sends all
	 * pending statistics. It then empties the element handler lists and temp folders and stops the
	 * media and videos of the page.
	 */
	protected void clearPageState() {// 清除页面状态
		Log.v(LOG_TAG, "11111");
		View view;
		for (Iterator iterator = gifViews.iterator(); iterator.hasNext();) {
			view = (View) iterator.next();
			Log.v(LOG_TAG, "gif stop");
			Log.v(LOG_TAG, "" + view);
			if (view instanceof GifView) {
				((GifView) view).setRunning(false);
			}
		}
		gifViews.clear();

		pageEndTime = System.currentTimeMillis();// 浏览时段结束
		// Order matters here: page play is reported before elementKeys is cleared, and pending
		// stats are reported before they are dropped. Otherwise the statistics for the page being
		// left are lost.
		reportPagePlay();
		elementKeys.clear();
		reportPendingStats();
		this.clearPendingStats();
		reportItemStats();
		if (normalPages != null) {//普通翻页
			normalPages.clear();
		}
		if (slipPages != null) {//滑动翻页
			slipPages.clear();
		}

		Log.v(LOG_TAG, "222");

		currentTag = "";

		deleteTempFiles();
		stopMedia();
		pauseVideos();
		if (videoViews != null) {
			videoViews.clear();// 视频集合
		}
		Log.v(LOG_TAG, "333");
		elementPlayer.stop();
		Log.v(LOG_TAG, "444");
	}

	/**
	 * Keeps only the bitmap of the sub-page being shown. Screen 0 uses the parent's viewport;
	 * screen i uses child i-1's, so subPageIndex must not exceed the child count. For screen 0
	 * without a viewport the keep key becomes "".
	 */
	public void refreshSubPages(int subPageIndex) {
		currentTag = "";
		stopMedia();
		deleteTempFiles();
		Volume o = bookInfo.findItem(this, (String) bookInfo.getPageInfo()
				.getItems().get(currentIndex));
		String key = "";
		if (o.getChildren() != null) {
			if (subPageIndex > 0
					&& ((Volume) o.getChildren().get(subPageIndex - 1))
							.getViewport() != null) {
				key = ((Volume) o.getChildren().get(subPageIndex - 1))
						.getViewport().getSrc();
				BitmapManager.getInstance().setKeepKey(key);
				BitmapManager.getInstance().clearNonThumbsExcept(key);
			}
		}
		if (subPageIndex == 0) {
			if (o.getViewport() != null) {
				key = o.getViewport().getSrc();
			}
			BitmapManager.getInstance().setKeepKey(key);
			BitmapManager.getInstance().clearNonThumbsExcept(key);
		}
		clearPageViews(currentIndex - 1);
		clearPageViews(currentIndex + 1);
		// The screens next to the target are emptied, so only the shown screen keeps its views.
		if (subPageIndex + 1 < scrollLayout.getChildCount()) {
			((AbsoluteLayout) scrollLayout.getChildAt(subPageIndex + 1))
					.removeAllViews();
		}

		if (subPageIndex - 1 > -1) {
			((AbsoluteLayout) scrollLayout.getChildAt(subPageIndex - 1))
					.removeAllViews();
		}
		// The sub-page is drawn again only when BitmapManager no longer holds the keep key.
		if (!BitmapManager.getInstance().containsKeepKey()) {
			this.preloadSubPage(subPageIndex);

		}
	}

	public void stopMedia() {
		if (mediaState == 1 && mediaController.player.isPlaying()) {
			mediaController.stop();
			mediaState = 0;
		}
	}

	/**
	 * Hands both this activity's temp folder and BookOpener's temp folder to FileUtils.delete,
	 * which also removes decrypted media copies.
	 */
	public void deleteTempFiles() {// 删除临时文件
		Log.v(LOG_TAG, "shan chu wen jia");
		FileUtils aFileService = new FileUtils();
		File dir = new File(tempDir);
		aFileService.delete(dir);
		aFileService.delete(new File(BookOpener.tempDir));
	}

	public void jumpToPage(String pageId) {
		goToPage(pageId, true);
	}

	public int getContentHeight() {
		return contentHeight;
	}

	/**
	 * Parses the key as hex, XORs the bytes with the bytes of the ad_key_parse string resource,
	 * and builds a String with the platform default charset. A null or empty key is returned as it
	 * is.
	 */
	public String decryptText(String key) {// 解密
		if (key != null && !"".equals(key)) {
			byte[] buffer = SecureUtil.hexToBytes(key);
			// 异或运算
			buffer = SecureUtil.xorBytes(buffer, getString(
					R.string.ad_key_parse).getBytes());
			String temp = new String(buffer);
			return temp;
		}
		return key;
	}

	/**
	 * Sends one timed event per element key gathered by renderPageContent. Durations are capped at
	 * 5 minutes (300000 ms). The first key that is rejected, or a non-positive duration, stops the
	 * whole loop, so the remaining keys go unreported.
	 */
	public void reportPagePlay() {//生成统计信息
		if (statService != null) {
			for(Iterator it = elementKeys.iterator();it.hasNext();){
				try {
					String s  = (String) it.next();
					// Each key is checked against its last report time, with pageStartTime as the
					// new event time.
					if (!shouldReport(s, pageStartTime)) {
						break;
					}
					if (pageStartTime > 0 && pageEndTime - pageStartTime > 0) {
						// The report time is stored before the call, so a failed call still
						// suppresses a repeat within one second.
						lastEventTimes.put(s, pageEndTime +"");//存储事件时间戳
						Log.v(LOG_TAG, "ye mian " + decryptText(s)
								+ "------" + pageStartTime + "-----"
								+ (pageEndTime - pageStartTime) + "---" + currentPage.getId());
						// For example, a 7-minute visit (420000 ms) is reported as 300000 ms, and
						// a 2-minute visit as 120000 ms.
						if (pageEndTime - pageStartTime > 1000 * 60 * 5) {
							statService.logEvent(ReadStatus.readEvent, "1",decryptText(s), pageStartTime,
							1000 * 60 * 5, contentId, currentPage.getId());
						}else{
							statService.logEvent(ReadStatus.readEvent, "1", decryptText(s), pageStartTime,
									pageEndTime - pageStartTime, contentId, currentPage.getId());
						}
						
					} else {
						break;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/*
	 * 获得页面元素的统计数据
	 */
	public void reportPendingStats() {
		// pendingUpdates holds catalogs whose properties map page-order strings to start
		// timestamps. Each key is turned into a list index by subtracting the order of the first
		// page. For example, a first order of 5 and a key of "7" give index 2. A key outside the
		// chapter's pages throws. A rejected element ends the whole method, not just the current catalog.
		Chapter chapter;
		Page p;
		Info e;
		Image a;
		Hyperlink hl;
		long now;
		Catalog catalog;
		Iterator it;
		Map.Entry pair;
		long previous;
		now = System.currentTimeMillis();
		if (this.statService != null && pendingUpdates.size() > 0) {
			Iterator iterator = pendingUpdates.iterator();
			while (iterator.hasNext()) {
				catalog = (Catalog) iterator.next();
				Map map = catalog.getProperties();
				it = map.entrySet().iterator();
				chapter = catalog.getRoot();
				// The first page's order is the base that turns each order key into a list index;
				// the chapter must have at least one page.
				int firstOrder = ((Page) chapter.getPages().get(0)).getOrder();
				while (it.hasNext()) {
					pair = (Map.Entry) it.next();
					int pageIndex = (Integer.parseInt((String) pair.getKey()) - firstOrder);
					p = (Page) chapter.getPages().get(pageIndex);

					e = p.getInfo();
					previous = Long.parseLong((String) pair.getValue());

					// Only start times that are positive and in the past are reported. For
					// example, a start 420000 ms ago reports 300000 ms.
					if (previous > 0&& now - previous > 0) {

						if (e != null) {
							try {
								// A rejected page info key returns from the whole method, just as
								// a rejected image or link key does below.
								if (!this.shouldReport(e.getKey(), previous)) {
									return;
								}
								lastEventTimes.put(e.getKey(),now+"");//存储事件时间戳
								Log.v(LOG_TAG, "yuan su zu" + decryptText(e.getKey())+ "------" + previous + "-----"+ (now - previous) + "---"+ currentPage.getId());
								statService.logEvent(ReadStatus.readEvent, "1",decryptText(e.getKey()), previous,
										now - previous > 1000 * 60 * 5 ? 1000 * 60 * 5 : now - previous,
										contentId,currentPage.getId());//数据统计
							} catch (RemoteException ex) {
								ex.printStackTrace();
							}
						}
						if (p.getImages() != null&& p.getImages().size() > 0) {
							for (Iterator ait = p.getImages().iterator(); ait
									.hasNext();) {
								a = (Image) ait.next();
								if (a.getInfo() != null) {
									e = a.getInfo();
									try {
										if (this.shouldReport(e.getKey(),
												previous)) {
											lastEventTimes.put(e.getKey(),now+"");
											Log.v(LOG_TAG, "yuan su zu"
													+ decryptText(e.getKey())
													+ "------" + previous
													+ "-----"
													+ (now - previous) + "---"
													+ currentPage.getId());
											statService.logEvent(ReadStatus.readEvent, "1",decryptText(e.getKey()), previous,
													now - previous > 1000 * 60 * 5 ? 1000 * 60 * 5 : now - previous,
													contentId,currentPage.getId());
										} else {
											return;
										}
									} catch (RemoteException ex) {
										ex.printStackTrace();
									}
								}
							}
						}
						if (p.getLinks() != null && p.getLinks().size() > 0) {
							for (Iterator ait = p.getLinks().iterator(); ait.hasNext();) {
								hl = (Hyperlink) ait.next();
								if (hl.getInfo() != null) {
									e = hl.getInfo();
									try {
										if (this.shouldReport(e.getKey(),previous)) {
											lastEventTimes.put(e.getKey(),now+"");
											Log.v(LOG_TAG, "yuan su zu"+ decryptText(e.getKey()) + "------"+ previous + "-----"+ (now - previous) + "---"+ currentPage.getId());
											statService.logEvent(ReadStatus.readEvent, "1",decryptText(e.getKey()), previous,
													now - previous > 1000 * 60 * 5 ? 1000 * 60 * 5 : now - previous,
													contentId,currentPage.getId());
											//数据统计
										} else {
											return;
										}
									} catch (RemoteException ex) {
										ex.printStackTrace();
									}
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * The list is kept while no service is bound, so catalogs gather until a service is present.
	 */
	public void clearPendingStats() {
		if (this.statService != null && pendingUpdates.size() > 0) {
			pendingUpdates.clear();
		}
	}

	/**
	 * Reports each kept chapter handler with its switch or flip count, using the same viewing
	 * window and five-minute cap as reportPagePlay. No shouldReport check is made here.
	 */
	public void reportItemStats() {// 数据统计
		if (this.statService != null && pageStartTime > 0
				&& pageEndTime - pageStartTime > 0) {
			if (slipPages != null && slipPages.size() > 0) {
				int size = slipPages.size();
				for (int i = 0; i < size; i++) {
					try {
						SwipeGestureHandler si = (SwipeGestureHandler) slipPages.get(i);
						Log.v(LOG_TAG, "yuan su zu ci shu"+ decryptText(si.getInfo().getInfo().getKey()) + "------" + pageStartTime + "-----"+ (pageEndTime - pageStartTime) + "----"+ currentPage.getId());
						if (pageEndTime - pageStartTime > 1000 * 60 * 5) {
							statService.logEvent(ReadStatus.readEvent, "1",decryptText(si.getInfo().getInfo() .getKey()), 
									pageStartTime, 1000 * 60 * 5,	si.getSwitchCount(), contentId,currentPage.getId());
						}else{
							statService.logEvent(ReadStatus.readEvent, "1",decryptText(si.getInfo().getInfo() .getKey()), 
									pageStartTime, pageEndTime - pageStartTime,	si.getSwitchCount(), contentId,currentPage.getId());
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			if (normalPages != null && normalPages.size() > 0) {
				int normalSize = normalPages.size();
				for (int j = 0; j < normalSize; j++) {
					try {
						PageFlipper pf = (PageFlipper) normalPages.get(j);
						Log.v(LOG_TAG, "yuan su zu ci shu"
								+ decryptText(pf.getInfo().getInfo().getKey())
								+ "------" + pageStartTime + "-----"
								+ (pageEndTime - pageStartTime) + "----"
								+ currentPage.getId());
						if (pageEndTime - pageStartTime > 1000 * 60 * 5) {
							statService.logEvent(ReadStatus.readEvent, "1",
									decryptText(pf.getInfo().getInfo().getKey()),
									pageStartTime, 1000 * 60 * 5,
									pf.getFlipCount(), contentId, currentPage
											.getId());
						}else{
							statService.logEvent(ReadStatus.readEvent, "1",
									decryptText(pf.getInfo().getInfo().getKey()),
									pageStartTime, pageEndTime - pageStartTime,
									pf.getFlipCount(), contentId, currentPage
											.getId());
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Any index of pageCount or more returns, so only real pages 0..pageCount-1 are emptied. For
	 * example, with pageCount 10, index 9 is cleared and index 10 is left alone.
	 */
	protected void clearPageViews(int pageIndex) {
		Volume o = null;
		if (hasCopyrightPage) {
			if(pageIndex+1 > pageCount ){
				return;
			}
		} else {
			if(pageIndex+1 > pageCount ){
				return;
			}
		}
		if (pageIndex < 0) {
			return;
		}
		if (pageIndex == pageCount) {
			return;
		}
		ScrollLayout s = (ScrollLayout) pageLayouts.get(pageIndex);
		for (int j = 0; j < s.getChildCount(); j++) {
			AbsoluteLayout sl = (AbsoluteLayout) s.getChildAt(j);
			sl.removeAllViews();
		}

		// Trims the bitmap cache around the current page: clearNonThumbs gets the page's id, and
		// when the current page cannot be resolved the whole cache is cleared.
		if (currentIndex < pageCount) {
			o = bookInfo.findItem(this, (String) bookInfo.getPageInfo().getItems().get(currentIndex));
			if (o == null || o.getId() == null || o.getId().equalsIgnoreCase("")) {
				BitmapManager.getInstance().clear();
			} else {
				System.out.println("qingdddddddddddd");
				BitmapManager.getInstance().clearNonThumbs(o.getId());
			}
		}
	}

	/**
	 * Static switch: loadBookPage plays media at once when it is true and only prepares it when
	 * false, and onResume restarts media only when it is true.
	 */
	public static boolean cacheEnabled = true;

	public static int pageLimit = 50;

	/**
	 * Screen 0 and below mean the top-level page itself, loaded through selectPage. Screen idx
	 * shows child idx-1 of the current page, or of its parent when the current page is a sub-page.
	 * A top-level page with no children returns without changes.
	 */
	public void loadSubPage(int idx) {
		Volume temp;
		skipHistory = false;
		if (idx <= 0) {
			selectPage(this.currentIndex);
			return;
		}
		if (currentPage == null || ((currentPage.getParent() == null)
				&& ((currentPage.getChildren() == null) || (currentPage
						.getChildren().size() < 1)))) {
			return;
		}
		if (currentPage.getParent() == null) {
			temp = (Volume) currentPage.getChildren().get(idx - 1);
			if (temp != null) {
				currentPage = (Volume) (currentPage.getChildren().get(idx - 1));
			}
		} else {
			currentPage = (Volume) currentPage.getParent().getChildren().get(
					idx - 1);
		}
		currentPageId = currentPage.getId();
		currentLayout = (AbsoluteLayout) scrollLayout.getChildAt(idx);
		currentLayout = loadBookPage(currentPage, currentLayout);
		currentLayout.setFocusable(true);
		currentLayout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public void preloadSubPage(int idx) {
		String tempPageId = null;
		// getChildAt returns null for an index out of range, so the lookup before the idx test
		// does not throw.
		AbsoluteLayout aLayout = (AbsoluteLayout) scrollLayout.getChildAt(idx);
		if (idx <= 0) {
			preloadPage(this.currentIndex);
			return;
		}
		// For a top-level current page, idx must not exceed its child count, because a larger idx
		// falls through to the branch that reads the parent.
		if (currentPage.getParent() == null
				&& idx <= currentPage.getChildren().size()) {
			if (currentPage.getChildren().get(idx - 1) != null) {
				tempPageId = ((Volume) currentPage.getChildren().get(idx - 1))
						.getId();
			}
		} else if (idx <= currentPage.getParent().getChildren().size()) {
			tempPageId = ((Volume) currentPage.getParent().getChildren().get(
					idx - 1)).getId();
		} else {
			return;
		}
		if (tempPageId != null) {
			Volume aPage = bookInfo.findItem(this, tempPageId);
			renderSubPage(aPage, aLayout);
		}
	}

	public String getBookName() {
		return bookName;
	}
	
    // 是否判定数据有效
	public boolean shouldReport(String key, long time) {
		// Returns true when the key has no record, or when time is more than 1000 ms after the
		// stored time. For example, stored 10000 and time 10800 give false, while time 11001 gives
		// true. A stored value must parse as a long.
		String val = (String) lastEventTimes.get(key);
		if(val == null){
			Log.v(LOG_TAG,"you xiao shu ju null...");
			return true;
		}
		long pre = Long.parseLong(val);
		if (time - pre > 1000) {
			Log.v(LOG_TAG,"you xiao shu ju"+"----"+time+"---"+val);
			return true;
		}else{
			Log.v(LOG_TAG,"wu xiao !!!!!!");
			return false;
		}
	}

	/**
	 * Cancel only closes the dialog through its listener; confirm goes to
	 * ReaderResetDialogListener.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.exitTitle)
				.setNegativeButton(R.string.cancel,
						new ReaderNoopDialogListener(this))
				.setPositiveButton(R.string.confirm,
						new ReaderResetDialogListener(this)).show();
	}

	protected void onResume() {
		super.onResume();
		Log.v(LOG_TAG, "onResume");
		// Restarts the viewing window, so time spent paused is not counted.
		pageStartTime = System.currentTimeMillis();
		long now;
		VideoView v;
		if (!pendingUpdates.isEmpty()) {
			for (Iterator iterator = pendingUpdates.iterator(); iterator
					.hasNext();) {
				Map prop = ((Catalog) iterator.next()).getProperties();
				for (Iterator it = prop.entrySet().iterator(); it.hasNext();) {
					Map.Entry p = (Map.Entry) it.next();
					// Every pending catalog start time is moved to the resume time, so
					// reportPendingStats measures from here on.
					p.setValue(pageStartTime + "");
					Log.v(LOG_TAG, pageStartTime + "");
				}
			}
		}
		// pendingStat is reported once, only while sessionStart is positive and the service is
		// bound, and is then dropped.
		if (sessionStart > 0 && statService != null && pendingStat != null) {
			try {
				now = System.currentTimeMillis();
				statService.logEvent(ReadStatus.readEvent, "1", pendingStat
						.getKey(), pageStartTime, now - pageStartTime,
						contentId, currentPage.getId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			pendingStat = null;
		}
		if (mediaController != null && cacheEnabled) {
			mediaController.play();// 启动播放
		}
		if (elementPlayer != null) {
			elementPlayer.play();
		}
		if (videoViews != null && videoViews.size() > 0) {
			for (Iterator iterator1 = videoViews.iterator(); iterator1
					.hasNext(); v.start()) {
				v = (VideoView) iterator1.next();
			}
		}
	}

	protected void onPause() {
		Log.v(LOG_TAG, "onPause");
		pageEndTime = System.currentTimeMillis();
		mediaController.pause();
		elementPlayer.pause();
		pauseVideos();
		System.out.println(originalOrientation + ",," + getRequestedOrientation());
		// Reports go out only when the requested orientation is the one captured in loadBook.
		// pendingUpdates is not cleared here, so onResume reuses those catalogs with new start
		// times.
		if(originalOrientation == getRequestedOrientation()){
			reportPagePlay();
			reportItemStats();
			reportPendingStats();
		}
		super.onPause();
	}

	public void onDestroy() {
		Log.v(LOG_TAG, "onDestry...");
		View view;
		for (Iterator iterator = gifViews.iterator(); iterator.hasNext();) {
			view = (View) iterator.next();
			Log.v(LOG_TAG, "gif stop");
			Log.v(LOG_TAG, "" + view);
			if (view instanceof GifView) {
				((GifView) view).setRunning(false);
			}
		}
		gifViews.clear();
		// Unbinds under the same adControl test that made onCreate bind.
		if (ReaderConfig.adControl == 1) {
			Log.v(LOG_TAG, "服务解除绑定");
			unbindService(adConnection);
		}
		super.onDestroy();
	}

	/**
	 * Returns the live list; GifViews added to it are the ones clearPageState and onDestroy stop.
	 */
	public List getGifViews() {
		return gifViews;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d("isRun", "onConfigurationChanged");

		// Only logs the new orientation; no layout is rebuilt here.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("isRun", "当前屏幕切换成横屏显示\u02be");

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("isRun", "当前屏幕切换成竖屏显示\u02be");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any request that returns RESULT_OK redraws the page.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The page is emptied and drawn again, so its text takes the new font size.
			clearPageViews(currentIndex);
			preloadPage(currentIndex);
			currentLayout = selectPage(currentIndex);
			// The content view is set again after the page is rebuilt.
			setContentView(rootView);
			break;
		}
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		// Flings are consumed without any action here.
		return true;
	}

	public void onLongPress(MotionEvent arg0) {
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distanceX, float distanceY) {

		return false;
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
	}

	/**
	 * Forwards each event to the gesture detector. A NullPointerException thrown inside it is
	 * caught and the touch counts as not handled.
	 */
	public boolean onTouch(View arg0, MotionEvent event) {// 监听器事件
		boolean result = false;
		if (gestureDetector != null && event != null) {
			try {
				result = gestureDetector.onTouchEvent(event);
			} catch (NullPointerException e) {
			}
			
		}
		return result;
	}
	
	/**
	 * Back opens the exit dialog, Home stops the media and finishes, and the left and right pad
	 * keys are consumed with no action. Any other key is passed to super.onKeyDown, and its result
	 * is returned.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			break;
		case KeyEvent.KEYCODE_HOME:
			mediaController.stop();
			finish();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
