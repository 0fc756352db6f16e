package com.bridefen.android.models;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * One channel node. Nested channels are kept in its children list, which ChannelListHandler fills.
 */
public class Channel extends ModelBase {
	private String code;
	private String name;
	private String type;
	private float fee;
	private String cover;
	private String parent;
	private String url;
	private List children;
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param fee the fee to set
	 */
	public void setFee(float fee) {
		this.fee = fee;
	}
	/**
	 * @param parent the parent to set
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}
	
	/**
	 * Copies recognised attributes by local name. Unknown names are ignored, and a repeated name
	 * keeps the last value. A non-numeric fee throws NumberFormatException.
	 */
	public void parseAttributes(Attributes atts){
		for(int i=0;i<atts.getLength();i++){
			if(atts.getLocalName(i).equals("code"))
				this.setCode(atts.getValue(i));
			else if(atts.getLocalName(i).equals("name"))
				this.setName(atts.getValue(i));
			else if(atts.getLocalName(i).equals("type"))
				this.setType(atts.getValue(i));
			else if(atts.getLocalName(i).equals("parent"))
				this.setParent(atts.getValue(i));
			else if(atts.getLocalName(i).equals("fee"))
				this.setFee(Float.parseFloat(atts.getValue(i)));
			else if(atts.getLocalName(i).equals("cover"))
				this.setCover(atts.getValue(i));
			else if(atts.getLocalName(i).equals("url")){
				// A null url is skipped. Only url is URL-decoded, so "a%2Fb" becomes "a/b" and "+"
				// becomes a space. The other attributes are stored as given.
				if(atts.getValue(i)!=null){ 
					this.setUrl(URLDecoder.decode(atts.getValue(i)));
				}
			}
		}
		
	}
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the cover
	 */
	public String getCover() {
		return cover;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the children
	 */
	public List getChildren() {
		// Created on first access so the parser can append children without a null check. Later
		// calls return the same list.
		if(children==null)
			children=new ArrayList();
		return children;
	}
	/**
	 * @param cover the cover to set
	 */
	public void setCover(String cover) {
		this.cover = cover;
	}
	

	@Override
	public String toString() {
		return "code="+code+"; name="+name+"; type="+type+"; fee="+fee     
				+ "; cover="+cover+"; parent="+parent+"; url="+url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
	
}
