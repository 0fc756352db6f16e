/*
 * One purchase entry read from XML attributes: method, fee, type and id, plus a message that
 * PurchaseListHandler fills from element text. readAttributes matches names exactly, logs each
 * stored value, and ignores unknown names.
 */
package com.bridefen.android.models;

import android.util.Log;

import org.xml.sax.Attributes;

public class PurchaseRecord {
	private String id;
	private String type;
	private String message;
	private String method;
	private Float fee;
	public String getMethod() {
		return method;
	}
	public void setFee(Float fee) {
		this.fee = fee;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	/**
	 * A later attribute with the same name overwrites an earlier one, and a null attrs leaves the
	 * record empty.
	 */
	public void readAttributes(Attributes attrs) {
		
		if (attrs != null) {
			
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("method")) {
					this.setMethod(attrs.getValue(i));
					Log.d("method", attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("fee")) {
					
					try {
						
						this.setFee(Float.parseFloat(attrs.getValue(i)));
						Log.d("fee", attrs.getValue(i));
						
					} catch (NumberFormatException e) {
						// An unparsable fee such as "abc" or "" becomes 0 instead of failing the
						// whole parse, while a missing fee attribute leaves fee null.
						this.setFee(0F);
					}
					
				}else if (attrs.getLocalName(i).equals("type")) {
					this.setType(attrs.getValue(i));
					Log.d("type", attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("id")) {
					this.setId(attrs.getValue(i));
					Log.d("id", attrs.getValue(i));
				}
			}	
		}
	}
	public Float getFee() {
		return fee;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
