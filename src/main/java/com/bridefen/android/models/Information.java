package com.bridefen.android.models;

/**
 * Wraps a single text value with a getter and setter.
 */
public class Information  extends ModelBase{
	private String text;

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getMessage() {
		return text;
	}
	
}
