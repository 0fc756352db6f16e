/*
 * Holds the purchase records parsed from an XML string. The string constructor runs a SAX parse
 * with PurchaseListHandler, which fills purchases and count directly through their package-private
 * fields.
 */
package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.bridefen.android.exception.ResponseException;

public class PurchaseList {
	
	List purchases;
	int count;
	private boolean ready;

	/**
	 * An empty list that is ready at once, with purchases left null rather than set to an empty
	 * list.
	 */
	public PurchaseList() {
		purchases = null;
		count = 0;
		ready = true;
	}
	
	public PurchaseList(String xmlStr) throws ResponseException {
		// getBytes uses the platform default charset, and a null xmlStr throws
		// NullPointerException before the try block is reached.
		InputStream is = new ByteArrayInputStream(xmlStr.getBytes());
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			PurchaseListHandler handler = new PurchaseListHandler(this);
			parser.parse(is, handler);
			
		} catch (Exception e) {
			// Each failure from creating the parser or from parsing is rethrown wrapped in
			// ResponseException.
			throw new ResponseException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable e) {
					
				}
			}
		}
	}
	
	
	
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	public int getCount() {
		return count;
	}

	public List getPurchases() {
		return purchases;
	}
	

}
