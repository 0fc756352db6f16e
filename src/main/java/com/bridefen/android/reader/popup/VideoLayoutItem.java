/*
 * Places a video item described by a Figure on an AbsoluteLayout. The item is a VideoPlayerView
 * inside a RelativeLayout, plus an ImageButton over the middle quarter that toggles playback.
 * showContent reads playback options from the figure's captions and resolves the source to a URL,
 * a book file or a temp-folder copy. It then passes that source to playVideo, which stops other
 * media and, if tracking is enabled, attaches a MediaController. The container, video view, button
 * and any controller share the inherited views list, which onClick scans to pause or start the
 * video and shrink the container to the video's size. The context must be a Reader for the casts
 * to hold.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.VideoPlayerView;
import com.bridefen.android.reader.model.Caption;
import com.bridefen.android.reader.model.Figure;
import com.bridefen.android.reader.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoLayoutItem extends ViewItem implements View.OnClickListener {

	Figure itemInfo;
	/**
	 * Stays 1 unless a PlayCount caption replaces it.
	 */
	int playCount = 1;

	private Context context;

	private final String tag = "VideoLayoutItem";

	/**
	 * Only the value 1 adds the play button to the layout; a ClickToPlay caption can change it.
	 */
	private int clickToPlay = 1;

	/**
	 * When an EnableTracker caption sets this to 1, playVideo attaches a MediaController, and the
	 * play icon is neither shown at start nor restored on pause.
	 */
	private int enableTracker = 0;

	/**
	 * Pauses Reader.mediaController and stops the element player, then sets the URI. With
	 * autoStart 1 the video starts at once and is registered with the Reader; any other value
	 * leaves it paused.
	 */
	private void playVideo(Context context, String source,
			VideoPlayerView videoView, int autoStart) {
		if (source != "") {
			Reader.mediaController.pause();

			releaseOtherMedia(context);// 释放其它媒体资源
			videoView.setVideoURI(Uri.parse(source));
			videoView.requestFocus();
			if (enableTracker == 1) {
				MediaController mediaController = new MediaController(context);
				mediaController.setAnchorView(videoView);
				videoView.setMediaController(mediaController);
				if (getViews() == null) {
					setViews(new ArrayList());
				}
				getViews().add(mediaController);
			}

			if (autoStart == 1) {
				videoView.start();
				((Reader) context).addVideoView(videoView);
			} else {
				videoView.pause();
			}
		}
	}

	/**
	 * Stops the Reader's elementPlayer; does nothing when the context is not a Reader.
	 */
	public void releaseOtherMedia(Context context) {
		Reader reader = null;
		if (context instanceof Reader) {
			reader = (Reader) context;
		}
		if (reader != null) {
			reader.elementPlayer.stop();
		}

	}

	public VideoLayoutItem(Figure figure) {
		itemInfo = figure;
	}

	public boolean show(Context rootContext, AbsoluteLayout absoluteLayout,
			ItemData itemData, HotspotInfo hotspotInfo) {
		return showContent(rootContext, absoluteLayout, itemData, hotspotInfo);
	}

	/**
	 * Captions are read in order, so a repeated name keeps its last value, and an integer option
	 * that doesn't parse throws NumberFormatException. With no captions, no source is set, but the
	 * views are still built and added.
	 */
	public boolean showContent(Context rootContext,
			AbsoluteLayout absoluteLayout, ItemData itemData,
			HotspotInfo hotspotInfo) {
		boolean result = false;
		context = rootContext;
		final VideoPlayerView videoView = new VideoPlayerView(rootContext);
		if(itemInfo.getInfo() !=null) {
			videoView.setInfo(itemInfo.getInfo());
		}
		
		String fileName = null;
		int autoStart = 0;

		int cap = 0;
		if (itemInfo.getCaptions() != null) {
			cap = itemInfo.getCaptions().size();
		}
		if (cap > 0) {
			for (int i = 0; i < cap; i++) {
				if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("FileName")) {
					fileName = ((Caption) itemInfo.getCaptions().get(i)).getValue();
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("PlayCount")) {
					playCount = Integer.parseInt(((Caption) itemInfo.getCaptions().get(i))
							.getValue());
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("AutoStart")) {
					autoStart = Integer.parseInt(((Caption) itemInfo.getCaptions().get(i))
							.getValue());
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("ClickToPlay")) {
					clickToPlay = Integer.parseInt(((Caption) itemInfo.getCaptions().get(i))
							.getValue());
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("EnableFullScreenControls")) {
					Integer.parseInt(((Caption) itemInfo.getCaptions().get(i))
							.getValue());
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("ShowAudioControls")) {
					Integer.parseInt(((Caption) itemInfo.getCaptions().get(i))
							.getValue());
				} else if (((Caption) itemInfo.getCaptions().get(i)).getName()
						.equalsIgnoreCase("EnableTracker")) {
					enableTracker = Integer.parseInt(((Caption) itemInfo.getCaptions()
							.get(i)).getValue());
				}
			}
			// Sources starting with "http" are streamed as given; any other name is resolved using
			// itemData's mode and type.
			if (fileName.startsWith("http")) {
				Log.v("VideoLayoutItem", "网络视频。。。");
				playVideo(rootContext, fileName, videoView, autoStart);
			} else {
				if (itemData.getMode() == 1) {
					if (itemData.getType() == 1) {
						String sourcePath = itemData.getFolder() + fileName;
						File sourceFile = new File(sourcePath);
						// A missing book file returns false before any view is added.
						if (!sourceFile.exists()) {
							return false;
						}
						FileInputStream readFile;
						int avail = 0;
						try {
							readFile = new FileInputStream(sourceFile);
							avail = readFile.available();
							readFile.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						String tempPath = "";
						// The size from available() picks the cache folder: below
						// ReaderConfig.bitmapAllocMaxPix it goes under Reader.tempDir, otherwise
						// under BookOpener.tempDir. If reading the size fails, avail stays 0, so
						// Reader.tempDir is used.
						if (avail < ReaderConfig.bitmapAllocMaxPix) {
							tempPath = Reader.tempDir + fileName;
						} else {
							tempPath = BookOpener.tempDir + fileName;
						}
						File tempFile = new File(tempPath);
						// The copy is made once; an existing temp file is reused without being
						// checked.
						if (!tempFile.exists()) {
							File folder = tempFile.getParentFile();
							folder.mkdirs();
							FileDownloader.saveToFile(rootContext,
									itemData.getMode(), itemData.getFileName(),
									itemData.getFolder() + fileName, tempPath);
						}
						playVideo(rootContext, tempPath, videoView, autoStart);
					} else {
						/* 实现html中src 字段的path的完整化，相对路径到绝对路径的扭转 */
						playVideo(rootContext, itemData.getFolder() + fileName,
								videoView, autoStart);
					}
				} else {
					// Other modes with type 1 take the size from the asset at folder+fileName,
					// then save the file from the book into the chosen temp folder.
					if (itemData.getType() == 1) {
						/*
						 * 此处将assets路径的相对位置去掉，改为标准的app外package下载视频路径
						 */
						String filePath = itemData.getFolder() + fileName;

						AssetManager assetManager = rootContext.getAssets();
						InputStream assetStream = null;
						int avail = 0;
						try {
							assetStream = assetManager.open(filePath);
							avail = assetStream.available();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if (assetStream != null) {
									assetStream.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						String videoPath = "";
						if (avail < ReaderConfig.bitmapAllocMaxPix) {

							videoPath = Reader.tempDir + fileName;
						} else {
							videoPath = BookOpener.tempDir + fileName;
						}
						File videoFile = new File(videoPath);
						if (!videoFile.exists()) {
							File folder = videoFile.getParentFile();
							folder.mkdirs();
							FileDownloader.saveToFile(rootContext,
									itemData.getMode(), itemData.getFileName(),
									itemData.getFolder() + fileName, videoPath);
						}
						playVideo(rootContext, videoPath, videoView, autoStart);
					} else {
						/*
						 * 此处将assets路径的相对位置去掉，改为标准的app外package下载视频路径
						 */
						final String tempVideoPath = Reader.tempDir + fileName;
						final File tempVideoFile = new File(tempVideoPath);
						// For any other type, the asset named by fileName is copied once into
						// Reader.tempDir and that copy is played.
						if (!tempVideoFile.exists()) {
							AssetLoader assetLoader = new AssetLoader();
							assetLoader.copyAssetToFile(rootContext, fileName,
									Reader.tempDir + fileName);
						}
						playVideo(rootContext, Reader.tempDir + fileName,
								videoView, autoStart);
					}
				}
			}
		}
		videoView
				.setOnCompletionListener(new VideoLayoutCompletionListener(this,
						videoView, rootContext));

		videoView.setOnErrorListener(new VideoLayoutErrorListener(this, rootContext,
				videoView, absoluteLayout));

		ImageButton videoButton = new ImageButton(rootContext);

		videoButton.setBackgroundColor(Color.TRANSPARENT);
		videoButton.setAlpha(255);
		videoButton.setScaleType(ImageView.ScaleType.CENTER);
		videoButton.setOnClickListener(this);

		// The play icon shows only when the video neither starts by itself nor has a tracker;
		// otherwise the button starts with no image.
		if (autoStart == 0 && enableTracker == 0) {
			videoButton.setImageResource(android.R.drawable.ic_media_play);
		}

		AbsoluteLayout.LayoutParams videoContainerParams = createLayoutParams(
				itemData, itemInfo.getOffsetX(), itemInfo.getOffsetY(),
				itemInfo.getWidth(), itemInfo.getHeight());

		// The button covers the middle quarter of the item. With offsetX 100 and width 400, x is
		// 100+150=250 and the width is 100, centered at 300 like the item.
		AbsoluteLayout.LayoutParams videoButtonParams = createLayoutParams(
				itemData, (int) (itemInfo.getOffsetX() + itemInfo.getWidth()
						* 0.375), (int) (itemInfo.getOffsetY() + itemInfo
						.getHeight() * 0.375), itemInfo.getWidth() / 4,
				itemInfo.getHeight() / 4);

		// The video's own size is the item size times the scale, so width 400 at scale 1.5 gives
		// 600. It is centered vertically in the container.
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
				(int) (itemInfo.getWidth() * itemData.getScale()),
				(int) (itemInfo.getHeight() * itemData.getScale()));
		videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout videoContainer = new RelativeLayout(rootContext);
		videoContainer.addView(videoView, videoParams);
		absoluteLayout.addView(videoContainer, videoContainerParams);
		((Reader) rootContext).addVideoView(videoView);
		// The button is stored in views even when it isn't added, so onClick's icon changes still
		// find it.
		if (clickToPlay == 1) {
			absoluteLayout.addView(videoButton, videoButtonParams);
		}

		// views then holds any MediaController from playVideo, followed by the container, the
		// video view and the button.
		if (getViews() == null) {
			setViews(new ArrayList());
		}
		getViews().add(videoContainer);
		getViews().add(videoView);
		getViews().add(videoButton);

		return result;
	}

	/**
	 * Reports the Reader's videoTiming back to it, only for figures that carry info. It needs the
	 * context set by showContent.
	 */
	public void refreshMediaState() {
		if (itemInfo.getInfo() != null) {
			Progress progress = ((Reader) context).videoTiming;
			((Reader) context).reportMediaTime(progress);
		}
	}

	/**
	 * Toggles the video found in views. A playing video that can pause is paused, and the play
	 * icon is restored unless a tracker is on. A stopped video stops other media, starts and loses
	 * its icon. In both cases the container is then shrunk around the video, and the first
	 * MediaController in views is laid out from the video's bounds.
	 */
	@Override
	public void onClick(View view) {
		if (getViews() == null || getViews().size() < 1) {
			return;
		}
		Iterator viewIterator = getViews().iterator();
		while (viewIterator.hasNext()) {
			View child = (View) viewIterator.next();
			// Any VideoView child is cast to VideoPlayerView, which holds for the view showContent
			// adds.
			if ((child instanceof VideoView)) {
				VideoPlayerView videoView = (VideoPlayerView) child;
				if (videoView.isPlaying()) {
					System.out.println("try to stop");
					// A video that is playing but cannot pause is left as it is.
					if (videoView.canPause()) {
						videoView.pause();
						Log.d("VideoLayoutItem",
								videoView.getWidth() + "--"
										+ videoView.getHeight() + "--"
										+ itemInfo.getWidth());
						for (Object item : getViews()) {
							if ((item instanceof ImageButton)) {
								if (enableTracker == 0) {
									((ImageButton) item)
											.setImageResource(android.R.drawable.ic_media_play);
								}
								break;
							}
						}
						Iterator relativeLayoutIterator = getViews()
								.iterator();
						while (relativeLayoutIterator.hasNext()) {
							View item = (View) relativeLayoutIterator.next();
							if ((item instanceof RelativeLayout)) {
								AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams) ((RelativeLayout) item)
										.getLayoutParams();
								// Shrinking keeps the center: a container 600 wide around a video
								// 480 wide moves right by (600-480)/2=60 and becomes 480 wide. A
								// container that is no larger is left alone.
								if (layoutParam.width > videoView.getWidth()) {
									layoutParam.x += (layoutParam.width - videoView
											.getWidth()) / 2;
									layoutParam.width = videoView.getWidth();
								}
								if (layoutParam.height > videoView.getHeight()) {
									layoutParam.y += (layoutParam.height - videoView
											.getHeight()) / 2;
									layoutParam.height = videoView.getHeight();
								}
								((RelativeLayout) item)
										.setLayoutParams(layoutParam);

								for (Object mediaControlItem : getViews()) {
									if (mediaControlItem instanceof MediaController) {
										Log.d("VideoLayoutItem",
												layoutParam.x+ "--"+ layoutParam.width + "--"
														+ ((MediaController) mediaControlItem).getLeft()
														+ "--"
														+ ((MediaController) mediaControlItem).getWidth()
														+ "--"+ videoView.getLeft()+ "--"
														+ videoView.getWidth());
										((MediaController) mediaControlItem)
												.layout(videoView.getLeft()
														+ videoView.getRight(),
														videoView.getTop(),
														videoView.getRight(),
														videoView.getBottom());
										break;
									}
								}
								break;
							}
						}
					}
				} else {
					Log.v("VideoLayoutItem", "dian ji kai shi");
					releaseOtherMedia(context);
					videoView.start();
					for (Object item : getViews()) {
						if ((item instanceof ImageButton)) {
							Log.d("VideoLayoutItem",
									videoView.getWidth() + "-"
											+ videoView.getHeight());
							((ImageButton) item).setImageDrawable(null);
						}
					}

					Iterator relativeLayoutIterator = getViews()
							.iterator();
					while (relativeLayoutIterator.hasNext()) {
						View item = (View) relativeLayoutIterator
								.next();
						if (!(item instanceof RelativeLayout)) {
							continue;
						}
						AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams) ((RelativeLayout) item)
								.getLayoutParams();
						// Same center-keeping shrink as in the pause branch, here applied after
						// starting.
						if (layoutParam.width > videoView.getWidth()) {
							layoutParam.x += (layoutParam.width - videoView
									.getWidth()) / 2;
							layoutParam.width = videoView.getWidth();
						}
						if (layoutParam.height > videoView.getHeight()) {
							layoutParam.y += (layoutParam.height - videoView
									.getHeight()) / 2;
							layoutParam.height = videoView.getHeight();
						}
						((RelativeLayout) item)
								.setLayoutParams(layoutParam);

						for (Object mediaControlItem : getViews()) {
							if (mediaControlItem instanceof MediaController) {
								Log.d("VideoLayoutItem",
										layoutParam.x + "--" + layoutParam.width + "--"
												+ ((MediaController) mediaControlItem).getLeft()
												+ "--"
												+ ((MediaController) mediaControlItem).getWidth()
												+ "--" + videoView.getLeft() + "--"
												+ videoView.getWidth());
								((MediaController) mediaControlItem)
										.layout(videoView.getLeft()
												+ videoView.getRight()
												/ 2, videoView
												.getTop(), videoView
												.getRight(), videoView
												.getBottom());
								break;
							}
						}
						break;
					}
				}
			}
		}
	}
}
