/*
 * SAX handler that copies attributes straight into the fields of a User during a parse. A user
 * element sets account and session fields, while client, host and Information elements each get a
 * fresh object on the User, filled from their own attributes. Elements are matched at any depth
 * and ignoring case, but attribute names must match exactly.
 */
package com.bridefen.android.models;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UserHandler extends DefaultHandler {
	final User user;
	
	UserHandler(User user) {
		this.user = user;
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {


	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		if (localName == null || localName.length() <= 0) {
			localName = qName;
		}
		
		// There is no depth check, so a user element anywhere in the document is read, and a
		// second one overwrites the fields the first one set.
		if("user".equalsIgnoreCase(localName)){
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("status")) {
					user.status = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("id")) {
					user.id = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("name")) {
					user.name = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("email")) {
					user.email = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("key")) {
					user.key = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("session")) {
					user.sessionKey = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("nickname")) {
					user.nickname = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("type")) {
					user.userType = attrs.getValue(i);
				}else if (attrs.getLocalName(i).equals("Currency")) {
					// "Currency" is matched with a capital C, and a non-numeric value throws
					// NumberFormatException out of the parse.
					user.currency = Float.parseFloat(attrs.getValue(i));
				}
			}	
		}else if ("client".equalsIgnoreCase(localName)) {
			// Each client element replaces any earlier ClientVersion, so only the last one in the
			// document survives; host and Information work the same way.
			user.clientVersion = new ClientVersion();
			
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("lastversion")) {
					user.clientVersion.setVersion(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("url")) {
					user.clientVersion.setUrl(attrs.getValue(i));
				}
			}
		}else if ("host".equalsIgnoreCase(localName)) {
			user.host = new Host();
			
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("name")) {
					user.host.setAddress(attrs.getValue(i));
				}else if (attrs.getLocalName(i).equals("port")) {
					user.host.setPort(Integer.parseInt(attrs.getValue(i)));
				}
			}
		}else if ("Information".equalsIgnoreCase(localName)) {
			user.information = new Information();
			
			for(int i=0; i<attrs.getLength(); i++) {
				if (attrs.getLocalName(i).equals("content")) {
					user.information.setText(attrs.getValue(i));
				}
			}
		}
		
	}

}
