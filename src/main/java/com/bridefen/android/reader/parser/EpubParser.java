/*
 * Parses EPUB package and layout XML with SAX. Each call builds a new namespace-aware parser with
 * external entities and external DTD loading turned off where the parser supports it, creates a
 * new handler, and stores it in a public field so callers can read it later. It returns what that
 * handler collected. A parse exception is printed, not thrown, so the caller gets whatever the
 * handler had built when parsing stopped.
 */
package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.model.Container;
import com.bridefen.android.reader.model.Volume;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * EPUB 文件解析
 */
public class EpubParser {
	public OpfContentHandler contentHandler;
	public LayoutParser layoutHandler;

	/**
	 * Features are set on the factory before newSAXParser, because they apply only to parsers
	 * created afterwards; each call returns its own parser.
	 */
	private static SAXParser newParser() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// LayoutParser matches local names, which only a namespace-aware parser reports.
		factory.setNamespaceAware(true);
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		return factory.newSAXParser();
	}

	/**
	 * Turns off one SAX feature, named by its URI, on the given factory.
	 */
	private static void disableFeature(SAXParserFactory factory, String name) {
		try {
			factory.setFeature(name, false);
		}
		catch (Exception e) {
			// 解析器不支持该特性时沿用其默认行为
		}
	}

	/**
	 * Returns book from the new OpfContentHandler, which is filled in as the OPF elements arrive.
	 */
	public Container parseBook(File file) {
		try {
			SAXParser parser = newParser();
			contentHandler = new OpfContentHandler();
			parser.parse(file, contentHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return contentHandler.book;
	}

	public Container parseBook(InputStream stream) {
		try {
			SAXParser parser = newParser();
			contentHandler = new OpfContentHandler();
			parser.parse(stream, contentHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return contentHandler.book;
	}

	/**
	 * When inPage is non-null, the handler writes into that Volume and the same object is
	 * returned. Otherwise the handler's own resource is returned.
	 */
	public Volume parseLayout(File file, Volume inPage) {
		try {
			SAXParser parser = newParser();
			layoutHandler = new LayoutParser();

			if (inPage != null) {
				layoutHandler.resource = inPage;
			}

			parser.parse(file, layoutHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return layoutHandler.resource;
	}

	public Volume parseLayout(InputStream stream, Volume inPage) {
		try {
			SAXParser parser = newParser();
			layoutHandler = new LayoutParser();
			if (inPage != null) {
				layoutHandler.resource = inPage;
			}
			parser.parse(stream, layoutHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return layoutHandler.resource;
	}

	public Volume parseLayout(String string, Volume inPage) {
		try {
			SAXParser parser = newParser();
			layoutHandler = new LayoutParser();
			if (inPage != null) {
				layoutHandler.resource = inPage;
			}
			// getBytes encodes with the platform default charset, and the parser decodes those
			// bytes by the XML declaration or its own detection.
			parser.parse(new ByteArrayInputStream(string.getBytes()), layoutHandler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return layoutHandler.resource;
	}
}
