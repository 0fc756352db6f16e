/*
 * Holds the settings of one popup composite: where its book's files live (folder, file name, mode,
 * type), its placement and scale on screen, and a list of Volume entries. findItem looks up a
 * volume by id among the top-level entries and their direct children. It parses the volume's
 * layout with EpubParser on the first request and marks it, so later lookups return it without
 * parsing again. Mode and type choose the read source as in image loading: FileDownloader for type
 * 1, a plain file for mode 1, and the assets otherwise.
 */
package com.bridefen.android.reader.popup;

import android.content.Context;

import com.bridefen.android.cache.FileDownloader;
import com.bridefen.android.reader.mainfile.AssetLoader;
import com.bridefen.android.reader.model.Container;
import com.bridefen.android.reader.model.Sequence;
import com.bridefen.android.reader.model.Volume;
import com.bridefen.android.reader.parser.EpubParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemData { // 组合件信息

	private String name;
	/**
	 * Page origin in pixels; createLayoutParams adds it unscaled to each item's scaled offset.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * 1 sends reads through FileDownloader using fileName together with folder + href.
	 */
	private int type;// 文件类型
	private int contentHeight;
	private int screenWidth;
	/**
	 * 1 selects the file system; any other value selects the packaged assets.
	 */
	private int mode;
	private int bookWidth;
	private int bookHeight;
	private int extra = 0;
	/**
	 * createLayoutParams multiplies item offsets and sizes by this value.
	 */
	private float scale; // 缩放因子
	private Sequence pageInfo;
	
	/**
	 * Top-level entries searched by findItem; each is cast to Volume without a check, so every
	 * element must be one.
	 */
	private List items;
	private List subItems;
	private Container bookInfo;// 书籍信息
	private ArrayList childCache;
	private String folder; // book路径
	private String fileName; // book名称

	/**
	 * Returns null for a null or empty id, an unset or empty list, or an unknown id. A parent is
	 * compared before its children, and children are searched only one level deep, in list order.
	 */
	public Volume findItem(Context context, String id) {
		if (id == null || "".equals(id) || items == null || items.size() < 1) {
			return null;
		}

		Volume volume = null;
		for (Iterator i = items.iterator(); i.hasNext();) {
			volume = (Volume) i.next();
			if (volume.getId().equals(id)) {
				// Index 0 marks a volume whose layout is not yet parsed; it is set to 1
				// afterwards, so later calls skip the parse.
				if (volume.getIndex() == 0) { // 首次载入
					EpubParser parser = new EpubParser();
					// 相对于book层级
					if (this.getMode() == 1) {
						if (this.getType() == 1) {
							InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
									this.getFileName(), this.getFolder() + volume.getHref());

							// parseLayout's return value is the object that is marked and
							// returned.
							volume = parser.parseLayout(inputStream, volume);
						} else {
							File file = new File(this.getFolder() + volume.getHref());

							volume = parser.parseLayout(file, volume);
						}
					} else {
						if (this.getType() == 1) {
							InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
									this.getFileName(), this.getFolder() + volume.getHref());

							volume = parser.parseLayout(inputStream, volume);
						} else { // assets文件夹
							InputStream inputStream = null;
							String href = volume.getHref();

							AssetLoader loader = new AssetLoader();
							// The asset href is opened alone, without the folder prefix.
							inputStream = loader.openAsset(href, context);

							volume = parser.parseLayout(inputStream, volume);
							// Of the branches shown, only this one closes its stream after
							// parsing.
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					volume.setIndex(1);
				}
				return volume;
			} else { // child
				if (volume.getChildren() != null) {
					for (Iterator iterator = volume.getChildren()
							.iterator(); iterator.hasNext();) {
						Volume childVolume = (Volume) iterator.next();
						if (childVolume.getId().equals(id)) {
							if (childVolume.getIndex() == 0) {
								EpubParser parser = new EpubParser();
								// For children, type is tested before mode, but each combination
								// picks the same source as the top-level branch.
								if (this.getType() == 1) {
									InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
											this.getFileName(), this.getFolder() + childVolume.getHref());
									
									childVolume = parser.parseLayout(inputStream, childVolume);
								} else {
									if (this.getMode() == 1) {
										File file = new File(
												this.getFolder() + childVolume.getHref());

										childVolume = parser.parseLayout(file, childVolume);
									} else {
										InputStream inputStream = null;
										String href = childVolume.getHref();

										AssetLoader loader = new AssetLoader();
										inputStream = loader.openAsset(href, context);

										childVolume = parser.parseLayout(inputStream, childVolume);
									}

								}
								childVolume.setIndex(1);
							}
							return childVolume;
						}
					}
				}
			}
		}

		return null;
	}

	public List getItems() {
		return items;
	}

	public void setChildCache(ArrayList childCache) {
		this.childCache = childCache;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBookInfo(Container bookInfo) {
		this.bookInfo = bookInfo;
	}

	public void setPageInfo(Sequence pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the fixed string "title", not the name field.
	 */
	public String getTitle() {
		return "title";
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSubItems(List subItems) {
		this.subItems = subItems;
	}

	public Sequence getPageInfo() {
		return pageInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Container getBookInfo() {
		return bookInfo;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public String getFolder() {
		return folder;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getMode() {
		return mode;
	}

	public void setBookWidth(int bookWidth) {
		this.bookWidth = bookWidth;
	}

	public String getFileName() {
		return fileName;
	}

	public void setBookHeight(int bookHeight) {
		this.bookHeight = bookHeight;
	}

	public int getType() {
		return type;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public float getScale() {
		return scale;
	}

	public int getBookWidth() {
		return bookWidth;
	}

	public int getBookHeight() {
		return bookHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public List getSubItems() {
		return subItems;
	}

	public ArrayList getChildCache() {
		return childCache;
	}

	public String getName() {
		return name;
	}
}
