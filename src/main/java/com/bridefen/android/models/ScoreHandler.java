/*
 * SAX handler that hands the attributes of a score element sitting directly under the document
 * root to Score.parseAttributes. A stack of element names measures depth; other elements and all
 * text are ignored.
 */
package com.bridefen.android.models;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ScoreHandler extends DefaultHandler {
	final Score score;
	private Stack tagStack = new Stack();
	
	ScoreHandler(Score score) {
		this.score = score;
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
		// Falls back to the qualified name when the parser reports no local name, as it does when
		// namespace processing is off.
		if (localName == null || localName.length() <= 0) {
			localName = qName;
		}
		if (localName != null && localName.length() > 0) {
			tagStack.push(localName);
		}
		if("score".equalsIgnoreCase(localName) && tagStack.size() == 2){
			
			score.parseAttributes(attrs);
		}
	}

}
