/*
 * SAX handler that fills a CommentSummary from a reply whose root holds a comments element with
 * comment children. Open elements are tracked on a name stack, using qName when the parser gives
 * no local name. The list is created at document start, and each comment at depth three under
 * comments is added from its attributes. Count becomes the list size at document end.
 */
package com.bridefen.android.models;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class CommentListHandler extends DefaultHandler {
	private Stack tagStack=new Stack();
	final CommentSummary owner;

	CommentListHandler(CommentSummary owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Text inside a collected comment element is appended to that comment's content, since the
	 * parser may deliver it in several chunks. Text anywhere else, such as whitespace between
	 * elements, is discarded.
	 */
	@Override
	public void characters (char[] ch, int start, int length) {
		String s=new String(ch,start,length);
		// For <r><comments><comment>Nice</comment></comments></r> the stack is [r, comments,
		// comment], size 3, so Nice joins the last comment's content, after any content attribute.
		if(owner.comments.size()>0 && tagStack.size()==3 && "comment".equalsIgnoreCase((String)tagStack.peek())
				&& "comments".equalsIgnoreCase((String)tagStack.get(1))){
			Comment c=(Comment)owner.comments.get(owner.comments.size()-1);
			c.setContent(c.getContent()==null ? s : c.getContent()+s);
		}
	}

	@Override
	public void endDocument() {
		owner.count=owner.comments.size();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		localName = (localName == null || localName.length() <= 0) ? qName : localName;
		if (localName != null && localName.length() > 0) {
			tagStack.pop();
		}
	}

	@Override
	public void startDocument() {
		owner.comments=new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		localName = (localName == null || localName.length() <= 0) ? qName
				: localName;
		if (localName != null && localName.length() > 0) {
			tagStack.push(localName);
		}
		if("comments".equalsIgnoreCase(localName)){
			// Only a comments element directly under the root sets total, and a non-numeric total
			// throws out of the parse.
			if(tagStack.size()==2){
				for(int i=0;i<attributes.getLength();i++){
					if(attributes.getLocalName(i).equals("total"))
						owner.total=Integer.parseInt(attributes.getValue(i));
				}
			}
		}
		if("comment".equalsIgnoreCase(localName)){
			if(tagStack.size()==3){
				if("comments".equalsIgnoreCase((String)tagStack.get(1))){
					Comment c=new Comment();
					c.parseAttributes(attributes);
					owner.comments.add(c);
				}
			}
		}
	}
}
