/*
 * Fills a product record from the attributes of one XML element and exposes some of its fields
 * through getters and setters. readAttributes walks the attribute list once and routes each known
 * name to its setter, parsing numbers and URL-decoding the url on the way. Names it does not know
 * are ignored.
 */
package com.bridefen.android.models;

import java.net.URLDecoder;

import org.xml.sax.Attributes;

public class ProductItem {
	
	private int id;
	private String name;
	private String description;
	private String icon;
	private String cover;
	private Float fee;
	private Integer size;
	private Integer download;
	private String url;
	private String key;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setFee(Float fee) {
		this.fee = fee;
	}
	public void setDownload(Integer download) {
		this.download = download;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Attributes are matched on their local name with exact, case-sensitive equals, so "ID" or
	 * "Name" is skipped. A later attribute with the same name overwrites an earlier one, and a
	 * null attrs leaves every field unchanged.
	 */
	public void readAttributes(Attributes attrs) {
		if (attrs != null) {
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("id")) {
					// Integer.parseInt throws NumberFormatException for an empty or non-numeric
					// value, which escapes this method and stops reading the remaining attributes;
					// fee, download and size below behave the same way.
					this.setId(Integer.parseInt(attrs.getValue(i)));
				}else if (attrs.getLocalName(i).equals("name")) {
					this.setName(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("desc")) {
					this.setDescription(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("icon")) {
					this.setIcon(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("cover")) {
					this.setCover(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("fee")) {
					this.setFee(Float.parseFloat(attrs.getValue(i)));
				}else if (attrs.getLocalName(i).equals("download")) {
					this.setDownload(Integer.parseInt(attrs.getValue(i)));
				}else if (attrs.getLocalName(i).equals("url")) {
					if (attrs.getValue(i) != null) {
						// The value is URL-decoded before it is stored, so "a%2Fb" becomes "a/b"
						// and a "+" becomes a space.
						this.setUrl(URLDecoder.decode(attrs.getValue(i)));
					}
				}else if (attrs.getLocalName(i).equals("size")) {
					this.setSize(Integer.parseInt(attrs.getValue(i)));
				}else if (attrs.getLocalName(i).equals("key")) {
					this.setKey(attrs.getValue(i));
				}
			}
		}
	}
	
	public String getName() {
		return name;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Float getFee() {
		return fee;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public Integer getSize() {
		return size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
