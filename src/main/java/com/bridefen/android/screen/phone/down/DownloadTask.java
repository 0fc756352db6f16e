package com.bridefen.android.screen.phone.down;

public class DownloadTask {

	private int id;

	private String title;

	private int flag;

	private String url;

	private int downloadedSize;

	private int totalSize;

	private String description;

	private int contentId;

	private String author;

	public int getState() {
		return flag;
	}

	public void setState(int state) {
		this.flag = state;
	}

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

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public int getFlag() {
		return flag;
	}

	public int getBookId() {
		return id;
	}

	public void setBookId(int bookId) {
		this.id = bookId;
	}

	public int getPackageId() {
		return id;
	}

	public void setPackageId(int packageId) {
		this.id = packageId;
	}

	public String getName() {
		return title;
	}

	public void setName(String name) {
		this.title = name;
	}

	public int getStatus() {
		return flag;
	}

	public void setStatus(int status) {
		this.flag = status;
	}

	public int getFileSize() {
		return totalSize;
	}

	public void setFileSize(int fileSize) {
		this.totalSize = fileSize;
	}

	public int getCurrentSize() {
		return downloadedSize;
	}

	public void setCurrentSize(int currentSize) {
		this.downloadedSize = currentSize;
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

	/** The shelf id is the book's content id, the only id a reloaded task keeps besides its own. */
	public int getShelfId() {
		return contentId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
