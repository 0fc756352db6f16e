/*
 * Plays a hotspot's video in a VideoView laid over the page. show takes the file from info's
 * destination. An http address plays directly, and a mode 1 item plays from the book folder or
 * from a copy in BookOpener.tempDir. Other items are first copied out of the packaged content into
 * Reader.tempDir or BookOpener.tempDir, unless a copy already exists. playVideo pauses the
 * Reader's shared media controller, stops its element player, starts the video and registers the
 * view. show then attaches completion, error and click listeners and adds the view at the area's
 * bounds, so the context must be a Reader.
 */
package com.bridefen.android.reader.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.widget.AbsoluteLayout;
import android.widget.VideoView;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.model.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用来播映画像之用
 * 
 */
public class VideoElement extends ReadTimeRecorder {

	/**
	 * Kept in a field so the blocking copy can hide it when done.
	 */
	private ProgressDialog progressDialog = null;

	public VideoElement(Settings settings, HotspotButton button) {
		super(settings, button);
	}

	/**
	 * Pauses the Reader's shared media controller and stops its playback timer before this video
	 * starts, so only one playback is active.
	 */
	private void playVideo(Context context, String videoFileName,
			VideoView videoView, int start) {

		if (videoFileName != "") {
			Reader.mediaController.pause();
			releaseReader(context);
			videoView.setVideoURI(Uri.parse(videoFileName));
			videoView.requestFocus();
			videoView.start();
			((Reader) context).addVideoView(videoView);
		}
	}

	/**
	 * 释放阅读器上的资源
	 * 
	 * @param context
	 */
	public void releaseReader(Context context) {
		Reader reader = null;
		// Only a Reader context has an element player to stop, so any other context makes this a
		// no-op.
		if (context instanceof Reader) {
			reader = (Reader) context;
		}
		if (reader != null) {
			reader.elementPlayer.stop();
		}
	}

	@Override
	public boolean show(final Context context, final AbsoluteLayout layout,
			final ItemData itemData, HotspotInfo hotspotInfo) {

		this.startTime = System.currentTimeMillis();
		this.context = context;

		// 创建VideoView
		VideoView videoView = new VideoView(context);
		// The destination serves both as a web address and as a relative file name that is
		// appended to a folder.
		String videoFileName = info.getDestination();

		// "http:" 取头四字符
		if (videoFileName.startsWith("http")) {
			// 是网络的映画像
			playVideo(context, videoFileName, videoView, 0);
		} else {
			// 是本机的映画像
			if (itemData.getMode() == 1) {
				// Mode 1 type 1 videos play from BookOpener.tempDir, downloaded there first if
				// they are absent; plain ones play from the book folder.
				videoFileName = BookOpener.tempDir + "/" + videoFileName;
				if (itemData.getType() == 1) {
					File file = new File(videoFileName);
					if (!file.exists()) {
						// The parent folders must exist before saveToFile writes the file.
						file.getParentFile().mkdirs();

						// The dialog cannot be cancelled and is hidden as soon as saveToFile
						// returns.
						progressDialog = ProgressDialog.show(context, null,
								"loading.....", true, false);

						FileDownloader.saveToFile(context, itemData
								.getMode(), itemData.getFileName(), itemData
								.getFolder()
								+ info.getDestination(), videoFileName);
						progressDialog.hide();

					}
					playVideo(context, videoFileName, videoView, 0);
				} else {
					// Non-type-1 mode 1 videos play straight from the folder path, and the tempDir
					// path built above is not used.
					playVideo(context, itemData.getFolder() + info.getDestination(), videoView, 0);
				}
			} else {
				// 先存入本机再播放
				if (itemData.getType() == 1) {
					AssetManager assets = context.getAssets();

					String assetPath = itemData.getFolder()
							+ info.getDestination();

					int assetSize = 0;
					InputStream is = null;

					try {
						is = assets.open(assetPath);
						assetSize = is.available();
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

					// Assets smaller than ReaderConfig.videoSizeMax go to Reader.tempDir, and
					// larger ones go to BookOpener.tempDir with a "/" separator. For example,
					// "v.mp4" under the limit becomes Reader.tempDir + "v.mp4". If the asset
					// cannot be opened, the size stays 0, so the file goes to Reader.tempDir.
					if (assetSize < ReaderConfig.videoSizeMax) {
						videoFileName = Reader.tempDir + videoFileName;
					} else {
						videoFileName = BookOpener.tempDir + "/"
								+ videoFileName;
					}
					File file = new File(videoFileName);
					// An existing copy is reused and played without copying again. Otherwise the
					// parent folders are created first, so saveToFile can write the file.
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						FileDownloader.saveToFile(context, itemData
								.getMode(), itemData.getFileName(),
								itemData.getFolder() + info.getDestination(),
								videoFileName);
					}
					playVideo(context, videoFileName, videoView, 0);

				} else {
					// Non-type-1 assets are copied by destination name alone, without the folder
					// prefix, and only when Reader.tempDir holds no copy yet.
					if (!(new File(Reader.tempDir + videoFileName).exists())) {

						AssetLoader assetLoader = new AssetLoader();
						assetLoader.copyAssetToFile(context, info
								.getDestination(), Reader.tempDir + videoFileName);
					}
					playVideo(context, Reader.tempDir + videoFileName,
							videoView, 0);
				}

			}
		}
		videoView
				.setOnCompletionListener(new VideoCompletionListener(this,context,videoView));
		videoView
				.setOnErrorListener(new VideoErrorListener(this,context,videoView,layout));
		videoView.setOnClickListener(new VideoClickListener(this,layout, videoView));	
		AbsoluteLayout.LayoutParams layoutParams = createLayoutParams(itemData, info.getAreaX(), info.getAreaY(),info.getAreaWidth(), info.getAreaHeight());
		layout.addView(videoView, layoutParams);

		((Reader) context).addVideoView(videoView);
		return true;
	}

}
