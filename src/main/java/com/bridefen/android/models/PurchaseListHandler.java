/*
 * SAX callbacks that build PurchaseList's record list while a document is parsed. startDocument
 * creates the list, each purchase element directly under the root adds a record, message text is
 * appended to the newest record, and endDocument copies the final size into count. A stack of open
 * element names tracks nesting depth.
 */
package com.bridefen.android.models;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PurchaseListHandler extends DefaultHandler {
	final PurchaseList owner;
	private Stack<String> tagStack = new Stack<String>();
	private String currentTag = null;
	
	PurchaseListHandler(PurchaseList result) {
		this.owner = result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		String str = new String(ch, start, length);
		
		// characters fires only inside an element, so at least the root is on the stack here.
		String tag = tagStack.peek();
		if (tagStack != null && "message".equals(tag)) {
			// Text inside message is appended to the most recent record's message, since the parser
			// may deliver it in several chunks. Text that comes before any purchase is dropped.
			if (owner.purchases.size() > 0) {
				PurchaseRecord pr = (PurchaseRecord)owner.purchases.get(owner.purchases.size() - 1);
				pr.setMessage(pr.getMessage() == null ? str : pr.getMessage() + str);
			}
		}
		
		System.out.println(str);
	}

	@Override
	public void endDocument() throws SAXException {
		owner.count = owner.purchases.size();
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName == null || localName.length() <= 0) {
			localName = qName;
		}
		if (localName != null && localName.length() > 0) {
			// Pops only when startElement pushed a non-empty name, which keeps the stack in step
			// with nesting.
			tagStack.pop();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		owner.purchases = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		if (localName != null && localName.length() > 0) {
			currentTag = localName;
		}else {
			currentTag = qName;
		}
		if (currentTag != null && currentTag.length() > 0) {
			tagStack.push(currentTag);
		}
		// A size of 2 means the element is a direct child of the root, so a purchase nested deeper
		// is ignored. The name match ignores case.
		if("purchase".equalsIgnoreCase(currentTag) && tagStack.size() == 2){
			PurchaseRecord pr = new PurchaseRecord();
			pr.readAttributes(attrs);
			owner.purchases.add(pr);
			
		}
		
	}

}
