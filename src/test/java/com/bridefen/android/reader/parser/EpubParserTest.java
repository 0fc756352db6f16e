package com.bridefen.android.reader.parser;

import static org.junit.Assert.assertEquals;

import com.bridefen.android.reader.model.Container;
import com.bridefen.android.reader.model.Entry;
import com.bridefen.android.reader.model.Hyperlink;
import com.bridefen.android.reader.model.Image;
import com.bridefen.android.reader.model.Settings;
import com.bridefen.android.reader.model.Volume;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/** The OPF and page-layout parsers on a two-page book. */
public class EpubParserTest {

	@Test
	public void parsesTwoPageBook() throws Exception {
		String opf = "<package xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><metadata><dc:title>T</dc:title></metadata>"
				+ "<dmm><layout width=\"480\" height=\"800\" orientation=\"horizontal\"/></dmm><manifest>"
				+ "<item id=\"p1\" href=\"p1.xml\" title=\"One\" firstpage=\"true\"><item id=\"p1a\" href=\"p1a.xml\"/></item>"
				+ "<item id=\"p2\" href=\"p2.xml\" media-type=\"Application/x-BrideFen-Hidden\"/></manifest>"
				+ "<spine><itemref idref=\"p1\"/><itemref idref=\"p2\"/></spine></package>";
		Container book = new EpubParser().parseBook(new ByteArrayInputStream(opf.getBytes("UTF-8")));
		assertEquals(480, book.getRange().getStartPage());
		assertEquals(800, book.getRange().getEndPage());
		assertEquals("horizontal", book.getRange().getLabel());
		assertEquals("[p1, p2]", book.getSequence().getItems().toString());
		Entry p1 = (Entry) book.getArchive().getEntries().get(0);
		assertEquals("p1.xml", p1.getPath());
		assertEquals(true, p1.isHidden());
		assertEquals("p1a.xml", ((Entry) p1.getChildren().get(0)).getPath());
		assertEquals("Application/x-BrideFen-Hidden", ((Entry) book.getArchive().getEntries().get(1)).getSummary());

		String layout = "<page><bg_img src=\"bg.png\" width=\"480\" height=\"800\"><vcad key=\"0a\" name=\"bg\"/></bg_img>"
				+ "<text x=\"1\" y=\"2\" width=\"3\" height=\"4\" type=\"char\" content=\"Hi\" font_color=\"0x000000\"/>"
				+ "<img x=\"5\" y=\"6\" width=\"7\" height=\"8\" src=\"a.png\"/><audio src=\"s.wav\" repeat=\"-1\"/>"
				+ "<focus x=\"0\" y=\"700\" width=\"100\" height=\"100\" type=\"page\" destination=\"p2.xml\"/></page>";
		Volume page = new EpubParser().parseLayout(layout, new Volume());
		assertEquals("bg.png", page.getViewport().getTitle());
		assertEquals("0a", page.getViewport().getInfo().getName());
		assertEquals("Hi", ((Image) page.getImages().get(0)).getAlt());
		assertEquals("a.png", ((Hyperlink) page.getHyperlinks().get(0)).getText());
		assertEquals(-1, page.getSection().getIndex());
		assertEquals("p2.xml", ((Settings) page.getSettings().get(0)).getFontFamily());
	}
}
