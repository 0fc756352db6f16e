/*
 * Mutable holder for one download. Its id names the temp file and the download request, status
 * selects the row's progress display, and the two sizes count bytes saved and bytes expected.
 */
package com.bridefen.android.screen.phone.down;

public class DownloadTask {

	private int id;

	private String title;

	private int status;

	private String url;

	/**
	 * DownloadService re-syncs this to the temp file length before each request and advances it
	 * per chunk written.
	 */
	private int downloadedSize;

	/**
	 * Set from the total in the Content-Range reply header.
	 */
	private int totalSize;

	private String description;

	private int contentId;

	private String author;

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getTitle() {
		return title;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public int getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
