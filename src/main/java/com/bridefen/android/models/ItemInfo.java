package com.bridefen.android.models;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.bridefen.android.exception.ResponseException;

/**
 * Result of a contents parse: the parsed books, how many there are, and the total attribute from
 * the contents element.
 */
public class ItemInfo {
	int total;
	int count;
	List<Book> books;
	
	/**
	 * books stays null until a parse or a setBooks call.
	 */
	public ItemInfo(){
		count=0;
		books=null;
	}
	/**
	 * Parses through ContentListHandler. Parser and handler failures arrive as ResponseException.
	 */
	public ItemInfo(String xmlInput) throws ResponseException{
		InputStream is = new ByteArrayInputStream(xmlInput.getBytes());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Must come before newSAXParser so the parser sees the disabled features.
			disableExternalEntities(factory);
			SAXParser parser = factory.newSAXParser();
			ContentListHandler handler = new ContentListHandler(this);
			parser.parse(is, handler);
		} catch (Exception e) {
			throw new ResponseException(e);
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch(Throwable e){}
			}
		}
	}
	private static void disableExternalEntities(SAXParserFactory factory) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (int i = 0; i < features.length; i++) {
			try {
				factory.setFeature(features[i], false);
			} catch (Exception e) {
				// feature not supported by this parser
			}
		}
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * @param books the books to set
	 */
	public void setBooks(List books) {
		this.books = books;
	}
	/**
	 * @return the books
	 */
	public List<Book> getBooks() {
		return books;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
	public List<Book> getItems() {
		return books;
	}
	public void setItems(List books) {
		this.books = books;
	}
	public int getBookCount() {
		return count;
	}
	/**
	 * The extra datum a contents reply carries besides its books: the total number of books of
	 * the channel (contents@total), which paging compares with the number loaded.
	 */
	public int getExtra() {
		return total;
	}
	public void setExtra(int total) {
		this.total = total;
	}
}
