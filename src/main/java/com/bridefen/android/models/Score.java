/*
 * Holds a score record: an id, a value, and comment and score counts. The string constructor
 * parses XML with a ScoreHandler bound to this object, and parseAttributes copies the four known
 * attributes onto the fields. The fields are boxed types, so an absent attribute leaves them null
 * rather than zero.
 */
package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

import com.bridefen.android.exception.ResponseException;

public class Score extends ModelBase{
	private Integer id;
	private Float value;
	private Integer commentCount;
	private Integer scoreCount;
	
	

	public Score() {
		//create empty object
	}
	/**
	 * Decodes the string with the platform default charset and rethrows any parser or handler
	 * failure as ResponseException.
	 */
	public Score(String xmlInput) throws ResponseException {
		InputStream is = new ByteArrayInputStream(xmlInput.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			ScoreHandler handler = new ScoreHandler(this);
			parser.parse(is, handler);
		} catch (Exception e) {
			throw new ResponseException(e);
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(Throwable e){}
			}
		}
	}
	/**
	 * Each external entity or DTD feature is switched off on its own, so one unsupported feature
	 * does not stop the others from being set.
	 */
	private static void disableExternalEntities(SAXParserFactory factory) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (int i = 0; i < features.length; i++) {
			try {
				factory.setFeature(features[i], false);
			} catch (Exception e) {
				// feature not supported by this parser
			}
		}
	}
	/**
	 * @return the value
	 */
	public Float getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(Float value) {
		this.value = value;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * Attribute names match case-sensitively, and unknown names are ignored. For example,
	 * value="4.5" sets value to 4.5f, while a non-numeric count or value throws
	 * NumberFormatException. A null atts leaves every field untouched.
	 */
	public void parseAttributes(Attributes atts){
		if(atts!=null){
			for(int i=0;i<atts.getLength();i++){
				if(atts.getLocalName(i).equals("id"))
					this.setId(Integer.parseInt(atts.getValue(i)));
				else if(atts.getLocalName(i).equals("commentCount"))
					this.setCommentCount(Integer.parseInt(atts.getValue(i)));
				else if(atts.getLocalName(i).equals("scoreCount"))
					this.setScoreCount(Integer.parseInt(atts.getValue(i)));
				else if(atts.getLocalName(i).equals("value"))
					this.setValue(Float.parseFloat(atts.getValue(i)));
			}
		}
	}
	/**
	 * @param commentCount the commentCount to set
	 */
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	/**
	 * @param scoreCount the scoreCount to set
	 */
	public void setScoreCount(Integer scoreCount) {
		this.scoreCount = scoreCount;
	}
	

}
