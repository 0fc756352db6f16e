/*
 * Holds a status reply made of a result string, a currency amount and a description. The string
 * constructor parses the reply with a VcPayStatusHandler bound to this object. parseAttributes
 * copies any matching attributes onto the fields, and getResult and getStatus both return the
 * result.
 */
package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

import com.bridefen.android.exception.ResponseException;

public class VcPayStatus extends ModelBase {
	private String result;
	private float currency;
	private String description;
	public VcPayStatus(){
		//create an empty object
	}
	/**
	 * Encodes the input with the platform default charset, and any failure while building the
	 * parser or parsing is rethrown as ResponseException.
	 */
	public VcPayStatus(String vs) throws ResponseException{
		InputStream is = new ByteArrayInputStream(vs.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			VcPayStatusHandler handler = new VcPayStatusHandler(this);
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
	 * Each external entity or DTD feature is disabled separately, and a parser that rejects one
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
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Returns the same value as getResult.
	 */
	public String getStatus() {
		return result;
	}
	
	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(float currency) {
		this.currency = currency;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	public void parseAttributes(Attributes atts){
		if(atts!=null){
			for(int i=0;i<atts.getLength();i++){
				// Attribute names match ignoring case, so RESULT and result both fill result, and
				// unmatched names are skipped. For example, currency="12.5" stores 12.5f, while
				// non-numeric text throws NumberFormatException.
				if(atts.getLocalName(i).equalsIgnoreCase("result")){
					this.setResult(atts.getValue(i));
				}else if(atts.getLocalName(i).equalsIgnoreCase("description")){
					this.setDescription(atts.getValue(i));
				}else if(atts.getLocalName(i).equalsIgnoreCase("currency")){
					this.setCurrency(Float.parseFloat(atts.getValue(i)));
				}
				
			}
		}
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
