/*
 * Holds the channel tree parsed from an XML reply. The string constructor runs a SAX parse with
 * ChannelListHandler, which creates channels at document start and sets count from its size at
 * document end. Nested channels go into their parent's children list, so count covers only
 * top-level channels.
 */
package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.bridefen.android.exception.ResponseException;

public class ChannelList {
	int count;
	List channels;
	

	public ChannelList(){
		count=0;
		channels=null;
	}
	/**
	 * The input is encoded with the platform default charset, and any parser or handler failure is
	 * rethrown as ResponseException.
	 */
	public ChannelList(String xmlInput) throws ResponseException {
		InputStream is = new ByteArrayInputStream(xmlInput.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			ChannelListHandler handler = new ChannelListHandler(this);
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
	 * Each external entity or DTD feature is switched off on its own, so a parser that rejects one
	 * still gets the rest.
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
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the channels
	 */
	public List getChannels() {
		return channels;
	}
	
	/**
	 * After the empty constructor, channels is null and this returns an empty string.
	 */
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		if(channels!=null){
			sb.append("[");
			for(Iterator it=channels.iterator();it.hasNext();){
				Channel c=(Channel)it.next();
				sb.append(c.toString()).append(";");
			}
			sb.append("]");
		}
		return sb.toString();
	}

}
