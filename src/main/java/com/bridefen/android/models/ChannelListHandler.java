package com.bridefen.android.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.bridefen.android.AppState;

/**
 * Builds the channel tree. tagStack mirrors the currently open element path.
 */
class ChannelListHandler extends DefaultHandler {
	private Stack tagStack=new Stack();
	final ChannelList owner;

	ChannelListHandler(ChannelList owner) {
		super();
		this.owner = owner;
	}

	// level counts how deep below the top-level channel list the channel belongs
	private void addChannel(List siblings,Channel c,int level){
		if(level<1){
			siblings.add(c);
		}else{
			// A nested channel with no earlier sibling at its parent level has nowhere to go and
			// is dropped.
			if(siblings !=null&& siblings.size()>0){
				List children=((Channel)siblings.get(siblings .size()-1)).getChildren();
				addChannel(children,c,level-1);
			}
		}
	}
	
	@Override
	public void endDocument() {
		// Counts top-level channels only; nested children are not included.
		owner.count=owner.channels.size();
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
		owner.channels=new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		localName = (localName == null || localName.length() <= 0) ? qName
				: localName;
		if (localName != null && localName.length() > 0) {
			tagStack.push(localName);
		}
		if("channel".equalsIgnoreCase(localName)){
			// The depth offset depends on AppState.channelLevel. With channelLevel 0, a channel at stack
			// depth 2 is top-level, and one at depth 3 becomes a child of the last top-level
			// channel.
			if(tagStack.size()>=AppState.channelLevel+2){
				// The second element on the open path must itself be a channel.
				if("channel".equalsIgnoreCase(tagStack.get(1).toString())){
					Channel c=new Channel();
					c.parseAttributes(attributes);
					addChannel(owner.channels,c,tagStack.size()-(AppState.channelLevel+2));
				}
			}
		}
	}

}
