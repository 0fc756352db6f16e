/*
 * SAX handler that fills an ItemInfo. Content elements at depth three under contents become Book
 * objects, and package elements at depth four inside them become ProductItem entries of the latest
 * book. A name stack, using qName when the local name is empty, decides each depth. The book list
 * is created at document start, and count is set from its size at the end.
 */
package com.bridefen.android.models;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ContentListHandler extends DefaultHandler {
	private Stack tagStack=new Stack();
	final ItemInfo owner;

	ContentListHandler(ItemInfo owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void endDocument() {
		owner.count=owner.books.size();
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
		owner.books=new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		localName = (localName == null || localName.length() <= 0) ? qName
				: localName;
		if (localName != null && localName.length() > 0) {
			tagStack.push(localName);
		}
		if("contents".equalsIgnoreCase(localName)){
			if(tagStack.size()==2){
				for(int i=0;i<attributes.getLength();i++){
					if(attributes.getLocalName(i).equals("total"))
						owner.total=Integer.parseInt(attributes.getValue(i));
				}
			}
		}
		if("content".equalsIgnoreCase(localName)){
			if(tagStack.size()==3){
				if("contents".equalsIgnoreCase((String)tagStack.get(1))){
					Book b=new Book();
					b.parseAttributes(attributes);
					owner.books.add(b);
				}
			}
		}
		// For <r><contents><content><package/></content></contents></r> the stack is [r, contents,
		// content, package], so the item joins the content just added. A package with no book
		// before it is dropped.
		if("package".equalsIgnoreCase(localName)){
			if(tagStack.size()==4){
				if("content".equalsIgnoreCase((String)tagStack.get(2))&&
						"contents".equalsIgnoreCase((String)tagStack.get(1))){
					ProductItem item=new ProductItem();
					item.readAttributes(attributes);
					if(owner.books.size()>0)
						owner.books.get(owner.books.size()-1).addItem(item);
				}
			}
		}
	}
}
