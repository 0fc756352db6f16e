/*
 * Builds a Container from an OPF package document as SAX events arrive. startElement pushes each
 * element's name onto tagStack and records it as currentTag, and parent checks read the entry
 * below the top. Text goes to Metadata or the dmm Range, manifest items become Entry objects in an
 * Archive, and spine itemrefs become an ordered id list. When metadata, dmm, manifest or spine
 * closes as a direct child of the root, endElement attaches that part to book.
 */
package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.model.Archive;
import com.bridefen.android.reader.model.Container;
import com.bridefen.android.reader.model.Entry;
import com.bridefen.android.reader.model.Metadata;
import com.bridefen.android.reader.model.Range;
import com.bridefen.android.reader.model.Sequence;

import java.io.StringReader;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * opf内容处理
 */
public class OpfContentHandler extends DefaultHandler {
	/**
	 * Raw stack of element names: the top is the current element and index size-2 is its parent.
	 * Each push in startElement is matched by a pop in endElement.
	 */
	private Stack tagStack = new Stack();

	/**
	 * Holds only the latest text chunk. SAX may split one element's text over several characters
	 * calls, and each call overwrites it.
	 */
	public String currentText = "";
	/**
	 * Set on every start tag and left unchanged by endElement, so text after a closing tag is
	 * still checked against the last opened element.
	 */
	public String currentTag = "";

	public Container book = null;

	public Metadata metadata = null;
	public Archive manifest = null;
	public Sequence spine = null;
	public Range layout = null;

	public void characters(char[] ch, int start, int length) {
		currentText = new String(ch, start, length);
		// Metadata is created on the first text event of any kind, including whitespace, so it is
		// usually non-null by the time metadata closes.
		if (metadata == null) {
			metadata = new Metadata();
		}

		// The trim test skips whitespace-only chunks, such as the newline and indent between tags;
		// a later non-blank chunk replaces an earlier value.
		if (currentTag.equals("dc:title") && !currentText.trim().equals("")) {
			metadata.setTitle(currentText);
		}
		if (currentTag.equals("dc:language") && !currentText.trim().equals("")) {
			metadata.setLanguage(currentText);
		}
		if (currentTag.equals("dc:identifier") && !currentText.trim().equals("")) {
			metadata.setIdentifier(currentText);
		}
		if (currentTag.equals("dc:subject") && !currentText.trim().equals("")) {
			metadata.setSubject(currentText);
		}
		if (currentTag.equals("dc:description") && !currentText.trim().equals("")) {
			metadata.setDescription(currentText);
		}
		if (currentTag.equals("dc:creator") && !currentText.trim().equals("")) {
			metadata.setCreator(currentText);
		}
		if (currentTag.equals("dc:publisher") && !currentText.trim().equals("")) {
			metadata.setPublisher(currentText);
		}
		if (currentTag.equals("dc:rights") && !currentText.trim().equals("")) {
			metadata.setRights(currentText);
		}
		if (currentTag.equals("dc:date") && !currentText.trim().equals("")) {
			metadata.setDate(currentText);
		}

		// version counts only when its parent is dmm and a Range exists, e.g. package/dmm/version.
		if (currentTag.equals("version") && tagStack.size() > 1 && "dmm".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 2)))
				&& layout != null) {
			layout.setVersion(currentText);
		}
	}

	public void endDocument() {
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		// Uses the same qName fallback as startElement, so the name pushed there is the one popped
		// here.
		if ((localName == null) || (localName.length() <= 0)) {
			localName = qName;
		}

		// A stack size of 2 means metadata sits directly under the root. The endsWith test passes
		// when the root name is a suffix of "package", such as "package" itself.
		if ("metadata".equals(localName) && tagStack.size()==2 && "package".endsWith((String) tagStack.get(tagStack.size() - 2))) {
			book.setMetadata(metadata);
		}

		if ("dmm".equals(localName) && tagStack.size()==2 && "package".endsWith((String) tagStack.get(tagStack.size() - 2))) {
			book.setRange(layout);
		}

		if ("manifest".equals(localName) && tagStack.size()==2 && "package".endsWith((String) tagStack.get(tagStack.size() - 2))) {
			book.setArchive(manifest);
		}

		if ("spine".equals(localName) && tagStack.size()==2 && "package".endsWith((String) tagStack.get(tagStack.size() - 2))) {
			book.setSequence(spine);
		}

		// Pops only when startElement pushed, under the same non-empty-name condition.
		if (localName != null && localName.length() > 0) {
			tagStack.pop();
		}
	}

	public void endPrefixMapping(String prefix) {
	}

	public InputSource resolveEntity(String publicId, String systemId) {
		// Any external entity or DTD the parser asks for resolves to empty input and is not read.
		return new InputSource(new StringReader(""));
	}

	public void startDocument() {

	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if ((localName == null) || (localName.length() <= 0)) {
			localName = qName;
		}

		if ((localName != null) && (localName.length() > 0)) {
			tagStack.push(localName);
		}
		currentTag = localName;

		// book is created at the first element, so the attach calls in endElement have a target.
		if (book == null) {
			book = new Container();
		}

		// Each dmm start tag replaces layout with a new Range.
		if (localName.equals("dmm")) {
			layout = new Range();
		}

		// Requires depth three or more with dmm as the parent, e.g. package/dmm/layout. A
		// non-numeric width or height makes Integer.parseInt throw, which ends the parse.
		if (localName.equals("layout") && tagStack.size() > 2 && "dmm".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 2)))
				&& layout != null) {
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals("width")) {
					layout.setWidth(Integer.parseInt(atts.getValue(i)));
				}
				else if (atts.getLocalName(i).equals("height")) {
					layout.setHeight(Integer.parseInt(atts.getValue(i)));
				}
				else if (atts.getLocalName(i).equals("orientation")) {
					layout.setOrientation(atts.getValue(i));
				}
			}
		}

		// Created once; a second manifest element keeps adding to the same Archive.
		if (localName.equals("manifest") && manifest == null) {
			manifest = new Archive();
		}

		// Handles items whose parent is manifest. Each href is appended to the archive's file
		// list, and each media-type overwrites the archive's MIME type, so the last item's type
		// wins. For firstpage, "true" in any case sets hidden and any other value clears it.
		if (localName.equals("item") && tagStack.size() > 1 && "manifest".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 2)))) {
			Entry entry = new Entry();

			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals("id")) {
					entry.setId(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("href")) {
					manifest.addFile(atts.getValue(i));
					entry.setHref(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("media-type")) {
					manifest.setMimeType(atts.getValue(i));
					entry.setMediaType(atts.getValue(i));
				}

				else if (atts.getLocalName(i).equals("title")) {
					entry.setTitle(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("firstpage")) {
					if ("true".equalsIgnoreCase(atts.getValue(i))) {
						entry.setHidden(true);
					}
					else {
						entry.setHidden(false);
					}

				}
				else if (atts.getLocalName(i).equals("thumbnail")) {
					entry.setThumbnail(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("type")) {
					entry.setType(atts.getValue(i));
				}

			}

			// The entry is added even when it has no recognised attributes.
			manifest.addEntry(entry);

		}

		// manifest 中嵌套的子 item，挂到上一个 item 下
		if (localName.equals("item") && tagStack.size() > 2 && "item".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 2)))
				&& "manifest".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 3)))) {
			// Handles an item whose parent is an item and whose grandparent is manifest, e.g.
			// manifest/item/item. Its href still goes into the archive's flat file list.
			Entry entry = new Entry();

			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals("id")) {
					entry.setId(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("href")) {
					manifest.addFile(atts.getValue(i));
					entry.setHref(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("media-type")) {
					manifest.setMimeType(atts.getValue(i));
					entry.setMediaType(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("title")) {
					entry.setTitle(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("firstpage")) {
					if ("true".equalsIgnoreCase(atts.getValue(i))) {
						entry.setHidden(true);
					}
					else {
						entry.setHidden(false);
					}
				}
				else if (atts.getLocalName(i).equals("thumbnail")) {
					entry.setThumbnail(atts.getValue(i));
				}
				else if (atts.getLocalName(i).equals("type")) {
					entry.setType(atts.getValue(i));
				}
			}

			// The child goes to the most recently added top-level entry, which is its enclosing
			// item; with no entries yet it is dropped.
			if (manifest != null && manifest.getEntries() != null && manifest.getEntries().size() > 0) {
				((Entry) manifest.getEntries().get(manifest.getEntries().size() - 1)).addChild(entry);
			}

		}

		// Runs on every start tag, so book holds the current manifest, possibly null, even if the
		// manifest end tag is never reached.
		this.book.setArchive(manifest);

		// spine is created early so the setSequence call in endElement never receives null.
		if (spine == null) {
			spine = new Sequence();
		}

		// Only itemrefs directly under spine at depth three or more count. Their idrefs are
		// appended in document order, which gives the reading order.
		if (localName.equals("itemref") && tagStack.size() > 2 && "spine".equalsIgnoreCase(((String) tagStack.get(tagStack.size() - 2)))) {
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals("idref")) {
					spine.addItem(atts.getValue(i));
				}
			}
		}
	}

	public void startPrefixMapping(String prefix, String uri) {
	}
}
