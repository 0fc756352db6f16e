package com.bridefen.android.screen.phone.down;

public class DownloadTask {

	private int id;

	private String title;

	private int flag;

	private String url;

	private int downloadedSize;

	private int totalSize;
	
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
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
}
