/*
 * SAX handler that passes the attributes of a status or vcPay element to
 * VcPayStatus.parseAttributes when that element sits directly under the root. The stack of open
 * element names exists only to measure that depth.
 */
package com.bridefen.android.models;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class VcPayStatusHandler extends DefaultHandler {
	final VcPayStatus status;
	private Stack tagStack = new Stack();
	
	VcPayStatusHandler(VcPayStatus status) {
		this.status = status;
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName == null || localName.length() <= 0) {
			localName = qName;
		}
		// Mirrors the push in startElement: a name is popped exactly when one was pushed, so the
		// depth count stays correct.
		if (localName != null && localName.length() > 0) {
			tagStack.pop();
		}
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		if (localName == null || localName.length() <= 0) {
			localName = qName;
		}
		// After this push, a child of the root gives a stack size of 2.
		if (localName != null && localName.length() > 0) {
			tagStack.push(localName);
		}
		// Both element names go to the same parseAttributes in document order, so a document
		// holding both applies each in turn.
		if("status".equalsIgnoreCase(localName) && tagStack.size() == 2){
			
			status.parseAttributes(attrs);
		}
		if("vcPay".equalsIgnoreCase(localName) && tagStack.size() == 2){
			
			status.parseAttributes(attrs);
		}
	}

}
