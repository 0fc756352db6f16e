/*
 * Mutable holder for a hotspot's text, null until setText is called.
 */
package com.bridefen.android.reader.popup;

public class HotspotInfo {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
