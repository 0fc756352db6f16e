package com.bridefen.android.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * A comment parsed from attributes. Score stays null until a score attribute is read.
 */
public class Comment extends ModelBase {
	private int id;
	private Date time;
	private Integer score;
	private String author;
	private String content;
	/**
	 * @return the time
	 */
	public Date getTime() {
		return time;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(Integer score) {
		this.score = score;
	}
	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(Date time) {
		this.time = time;
	}
	
	/**
	 * Null attributes leave the comment unchanged. A non-integer id or score throws
	 * NumberFormatException. Unknown attribute names are ignored.
	 */
	public void parseAttributes(Attributes atts){
		if(atts!=null){
			for(int i=0;i<atts.getLength();i++){
				
				if(atts.getLocalName(i).equals("id")){
					this.setId(Integer.parseInt(atts.getValue(i)));
				}else if(atts.getLocalName(i).equals("time")){
					try {
						// Expects the pattern yyyy-MM-dd HH:mm:ss in the default time zone. An
						// unparsable value falls back to the current time instead of failing the
						// parse.
						this.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(atts.getValue(i)));
					} catch (ParseException e) {
						this.setTime(new Date());
					}
				}else if(atts.getLocalName(i).equals("score")){
					this.setScore(Integer.parseInt(atts.getValue(i)));
				}else if(atts.getLocalName(i).equals("author")){
					this.setAuthor(atts.getValue(i));
				}else if(atts.getLocalName(i).equals("content")){
					this.setContent(atts.getValue(i));
				}
			}
		}
		
	}
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}


}
