package com.bridefen.android.models;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * A parsed book entry. String fields default to "" so getters return empty text, not null, for
 * absent attributes. Score and date stay null until set.
 */
public class Book {
	private int id;
	private String name = "";
	private String author = "";
	private String desc = "";
	private String icon = "";
	private String cover = "";
	private String type = "";
	private String channels = "";
	private String mcp = "";
	private String mcpExtra = "";
	/**
	 * Null means no score attribute was seen, as opposed to a score of 0.
	 */
	private Float score = null;
	private int scoreCount;
	private String hit = "";
	private String comment = "";
	private Date date;
	private String remark = "";
	private List contents = null;

	/**
	 * Creates the list lazily, so getContents returns null until the first item is added.
	 */
	public void addItem(ProductItem pi) {
		if (contents == null)
			contents = new ArrayList();
		contents.add(pi);
	}

	public List getContents() {
		return contents;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setContents(List contents) {
		this.contents = contents;
	}

	/**
	 * Attributes are matched by exact local name, and unknown names are skipped. Non-numeric id,
	 * score or scoreCount throws NumberFormatException. A repeated name keeps the last value.
	 */
	public void parseAttributes(Attributes atts) {
		if (atts != null) {
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals("id")) {
					this.setId(Integer.parseInt(atts.getValue(i)));
				} else if (atts.getLocalName(i).equals("name")) {
					this.setName(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("author")) {
					this.setAuthor(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("desc")) {
					this.setDesc(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("icon")) {
					// icon and cover are URL-decoded. A null value leaves the "" default in place.
					if (atts.getValue(i) != null)
						this.setIcon(URLDecoder.decode(atts.getValue(i)));
				} else if (atts.getLocalName(i).equals("cover")) {
					if (atts.getValue(i) != null)
						this.setCover(URLDecoder.decode(atts.getValue(i)));
				} else if (atts.getLocalName(i).equals("type")) {
					this.setType(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("mcp")) {
					if(atts.getValue(i)!=null){	
					// "mcp,extra" is split at the first comma
					if (atts.getValue(i).indexOf(",") > 0) {
						// indexOf greater than 0 requires text before the comma. "a,b,c" gives mcp
						// "a" and mcpExtra "b,c".
						String mc = atts.getValue(i);
						this.setMcp(atts.getValue(i).substring(0,
								atts.getValue(i).indexOf(",")));
						this
								.setMcpExtra(mc.substring(atts.getValue(i)
										.indexOf(",") + 1));
					} else {
						// Reached when there is no comma or it is the first character, so ",b" is
						// stored whole as mcp.
						setMcp(atts.getValue(i));
					}
					}
				} else if (atts.getLocalName(i).equals("channels")) {
					this.setChannels(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("score")) {
					this.setScore(Float.parseFloat(atts.getValue(i)));
				} else if (atts.getLocalName(i).equals("scoreCount")) {
					this.setScoreCount(Integer.parseInt(atts.getValue(i)));
				} else if (atts.getLocalName(i).equals("hit")) {
					this.setHit(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("comment")) {
					this.setComment(atts.getValue(i));
				} else if (atts.getLocalName(i).equals("date")) {
					try {
						// Only the date part is read, in the default time zone. An unparsable
						// value falls back to the current time.
						this.setDate(new SimpleDateFormat("yyyy-MM-dd")
								.parse(atts.getValue(i)));
					} catch (ParseException e) {
						this.setDate(new Date());
					}
				} else if (atts.getLocalName(i).equals("remark")) {
					this.setRemark(atts.getValue(i));
				}
			}
		}

	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param scoreCount
	 *            the scoreCount to set
	 */
	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @param cover
	 *            the cover to set
	 */
	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * @return the cover
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the score
	 */
	public Float getScore() {
		return score;
	}

	

	/**
	 * @param channels
	 *            the channels to set
	 */
	public void setChannels(String channels) {
		this.channels = channels;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param hit
	 *            the hit to set
	 */
	public void setHit(String hit) {
		this.hit = hit;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param mcp
	 *            the mcp to set
	 */
	public void setMcp(String mcp) {
		this.mcp = mcp;
	}

	/**
	 * @param mcpExtra
	 *            the mcpExtra to set
	 */
	public void setMcpExtra(String mcpExtra) {
		this.mcpExtra = mcpExtra;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** The package items of this book (XML package elements, or the shelf row's package). */
	public List<ProductItem> getItems() {
		return contents;
	}

	public List<ProductItem> getProducts() {
		return contents;
	}

	public void setProducts(List contents) {
		this.contents = contents;
	}

	/** The content id: XML content@id, or the shelf row's contentid. */
	public int getBookId() {
		return id;
	}

	public int getContentId() {
		return id;
	}

	public void setContentId(int id) {
		this.id = id;
	}

	public void setShelfId(int id) {
		this.id = id;
	}

	public String getContent() {
		return desc;
	}

	public String getDescription() {
		return desc;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public String getInfo() {
		return author;
	}

	/** 0 when no score attribute was seen. */
	public float getRating() {
		return score == null ? 0f : score.floatValue();
	}

	public int getRatingCount() {
		return scoreCount;
	}

	public Date getPublishDate() {
		return date;
	}

	/** The book's picture file in BookOpener.picDir: pictures there are named by content id. */
	public String getFileName() {
		return String.valueOf(id);
	}

	public String getIconName() {
		return icon;
	}

	/** The part of the picture key after the icon address: the picture file name. */
	public String getIconFileName() {
		return getFileName();
	}

	/** The first package's download address, null when the book has no package. */
	public String getDownloadUrl() {
		return contents == null || contents.isEmpty() ? null : ((ProductItem) contents.get(0)).getUrl();
	}
}
