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

/**
 * Holds a popup box's book location, read mode and type, scale and placement, and the volume list
 * that findItem searches.
 */
public class ItemData { // 组合件信息

	private String name;
	private int offsetX;
	private int offsetY;
	private int type;// 文件类型
	private int contentHeight;
	private int screenWidth;
	private int mode;
	private int bookWidth;
	private int bookHeight;
	private int extra = 0;
	/**
	 * Multiplied into every offset and size. A scale of 0 gives every view zero width and height.
	 */
	private float scale; // 缩放因子
	private Sequence pageInfo;
	
	private List items;
	private List subItems;
	private Container bookInfo;// 书籍信息
	private ArrayList childCache;
	private String folder; // book路径
	private String fileName; // book名称

	/**
	 * Finds a volume by id among the top-level items and then their direct children, one level
	 * deep only. Returns null for a null or empty id, an empty list or no match.
	 */
	public Volume findItem(Context context, String id) {
		if (id == null || "".equals(id) || items == null || items.size() < 1) {
			return null;
		}

		Volume container = null;
		// Each non-matching top-level item has its children searched before the next top-level
		// item is checked.
		for (Iterator i = items.iterator(); i.hasNext();) {
			container = (Volume) i.next();
			if (container.getId().equals(id)) {
				// Index 0 means the layout has not been parsed. After the first parse, index is
				// set to 1 and later lookups return the stored object without parsing again.
				if (container.getIndex() == 0) { // 首次载入
					EpubParser parser = new EpubParser();
					// 相对于book层级
					if (this.getMode() == 1) {
						if (this.getType() == 1) {
							// Hrefs are relative to the book folder, except in the assets branch.
							InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
									this.getFileName(), this.getFolder() + container.getHref());

							container = parser.parseLayout(inputStream, container);
						} else {
							File file = new File(this.getFolder() + container.getHref());

							container = parser.parseLayout(file, container);
						}
					} else {
						if (this.getType() == 1) {
							InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
									this.getFileName(), this.getFolder() + container.getHref());

							container = parser.parseLayout(inputStream, container);
						} else { // assets文件夹
							InputStream inputStream = null;
							String href = container.getHref();

							// Assets are opened by href alone, without the folder prefix.
							AssetLoader loader = new AssetLoader();
							inputStream = loader.openAsset(href, context);

							container = parser.parseLayout(inputStream, container);
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					container.setIndex(1);
				}
				return container;
			} else { // child
				if (container.getChildren() != null) {
					for (Iterator iterator = container.getChildren()
							.iterator(); iterator.hasNext();) {
						Volume subContainer = (Volume) iterator.next();
						if (subContainer.getId().equals(id)) {
							if (subContainer.getIndex() == 0) {
								EpubParser parser = new EpubParser();
								// Children check type before mode. Type 1 always streams through
								// FileDownloader, the same as in both top-level modes.
								if (this.getType() == 1) {
									InputStream inputStream = FileDownloader.openStream(context, this.getMode(),
											this.getFileName(), this.getFolder() + subContainer.getHref());
									
									subContainer = parser.parseLayout(inputStream, subContainer);
								} else {
									if (this.getMode() == 1) {
										File file = new File(
												this.getFolder() + subContainer.getHref());

										subContainer = parser.parseLayout(file, subContainer);
									} else {
										InputStream inputStream = null;
										String href = subContainer.getHref();

										AssetLoader loader = new AssetLoader();
										inputStream = loader.openAsset(href, context);

										subContainer = parser.parseLayout(inputStream, subContainer);
									}

								}
								subContainer.setIndex(1);
							}
							return subContainer;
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

	public void setBookInfo(Container catalog) {
		this.bookInfo = catalog;
	}

	public void setPageInfo(Sequence page) {
		this.pageInfo = page;
	}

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
