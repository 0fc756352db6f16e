/*
 * Parses a comment list reply into comments, count and total through CommentListHandler. Count is
 * the number of comment elements actually collected. Total is copied from the comments element's
 * total attribute and stays 0 when that attribute is absent.
 */
package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.bridefen.android.exception.ResponseException;

public class CommentSummary {
	int count;
	List comments;
	int total;

	public CommentSummary(){
		count=0;
		comments=null;
	}
	/**
	 * Any parse failure, including a bad number in an attribute, is rethrown as ResponseException.
	 * The empty constructor leaves comments null.
	 */
	public CommentSummary(String xmlInput) throws ResponseException {
		InputStream is = new ByteArrayInputStream(xmlInput.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			CommentListHandler handler = new CommentListHandler(this);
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
	 * Features this parser does not support are skipped one by one.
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
	public List getComments() {
		return comments;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
}
