package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.bridefen.android.exception.ResponseException;

public class User extends ModelBase {

	
	/**
	 * Package-private fields can be assigned directly by classes in this package, such as a
	 * parsing handler.
	 */
	String id;
	String name;
	private String password;
	String status;
	String email;
	float currency;
	Host host;
	Information information;
	ClientVersion clientVersion;
	String key;
	String sessionKey;
	String nickname;
	String userType;

	public User() {
		//create empty object
	}
	/**
	 * Fills this user from an XML string through UserHandler. Parser and handler failures are
	 * rethrown as ResponseException.
	 */
	public User(String xmlInput) throws ResponseException {
		InputStream is = new ByteArrayInputStream(xmlInput.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// This must precede newSAXParser so the new parser is built with these features off.
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			UserHandler handler = new UserHandler(this);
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
	 * Disables external entities and external DTD loading. A parser that does not support a
	 * feature keeps its default for it, and parsing continues.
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
	 * @return the information
	 */
	public Information getInformation() {
		return information;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param passwd the password to set
	 */
	public void setPassword(String passwd) {
		this.password = passwd;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "id="+id+"; name="+name+"; passwd="+password
				+"; status="+status+"; email="+email+"; currency="+currency;
	}

	public String getUserId() {
		return id;
	}

	public void setUserId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return name;
	}

	public String getUsername() {
		return name;
	}

	public void setUserName(String name) {
		this.name = name;
	}

	/** The logon notice (Information element). */
	public Information getNoticeInfo() {
		return information;
	}

	/** The user's key, which deciphers the book keys the store sends to this user. */
	public String getKey() {
		return key;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserType() {
		return userType;
	}
}
