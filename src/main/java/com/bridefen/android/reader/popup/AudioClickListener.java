/*
 * Plays a hotspot's audio file in the Reader's shared element player, acting as a toggle keyed by
 * the Reader's currentTag. Every tap first pauses the media controller and stops the element
 * player; tapping the file that is already current then only clears the tag, while any other file
 * becomes current and starts from position 0. Where the bytes come from depends on the item: type
 * 1 is played from a copy in BookOpener.tempDir, mode 1 from the item's folder, and other modes
 * from the Reader's assets.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.View;

import com.bridefen.android.app.BookOpener;
import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.Reader;

import java.io.File;

class AudioClickListener implements View.OnClickListener {
	final HotspotButton owner;
	private final Context context;
	private final String fileName;
	private final ItemData item;

	AudioClickListener(HotspotButton owner, Context context, String fileName,
			ItemData item) {
		this.owner = owner;
		this.context = context;
		this.fileName = fileName;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens outside a Reader; inside one, the stop happens before the toggle check,
		// so a second tap on the same file leaves it stopped.
		if (context instanceof Reader) {
			Reader reader = (Reader) context;
			Reader.mediaController.pause();
			reader.elementPlayer.stop();
			if (owner.model.getInfo() != null)
				reader.elementPlayer.setInfo(owner.model.getInfo());
			// A case-insensitive match means this file is already the active one; clearing the tag
			// lets the next tap start it again.
			if (reader.currentTag.equalsIgnoreCase(fileName))
				reader.currentTag = "";
			else {
				try {
					// The tag is set before playback starts, so if a play call throws one of the
					// caught exceptions the tag still names this file.
					reader.currentTag = fileName;
					reader.pauseVideos();
					if (item.getMode() == 1) {
						if (item.getType() == 1) {
							// encrypted audio is first copied to the temp folder
							File file = new File(BookOpener.tempDir+fileName);
							// The copy is made only once; a file already present in tempDir is
							// reused as it is.
							if(!file.exists()){
								FileDownloader.saveToFile(context,
										item.getMode(),
										item.getFileName(),
										item.getFolder()
												+ fileName,
										BookOpener.tempDir
												+ fileName);
							}
							reader.elementPlayer.playFile(
									BookOpener.tempDir,
									fileName, 0);
						} else {
							// Mode 1 with a type other than 1 plays straight from the item's
							// folder.
							reader.elementPlayer.playFile(item.getFolder(), fileName, 0);
						}
					} else {
						if (item.getType() == 1) {
							File file = new File(BookOpener.tempDir+fileName);
							if(!file.exists()){
								FileDownloader.saveToFile(context,
										item.getMode(),
										item.getFileName(),
										item.getFolder()
												+ fileName,
										BookOpener.tempDir
												+ fileName);
							}
							reader.elementPlayer.playFile(
									BookOpener.tempDir,
									fileName, 0);
						} else {
							// Any other mode with a type other than 1 reads the file through a
							// Reader asset descriptor instead of a path.
							AssetFileDescriptor fd = reader.openAssetFd(fileName);
							reader.elementPlayer.playAsset(fd, 0);
						}
					}


				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
