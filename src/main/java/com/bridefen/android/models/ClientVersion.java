package com.bridefen.android.models;

/**
 * Holds a url and a version string; only setters are exposed.
 */
public class ClientVersion extends ModelBase {
	private String url;
	private String version;
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
