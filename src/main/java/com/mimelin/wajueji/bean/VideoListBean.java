/*
 * Plain data holder for one video entry, with getters and setters and no logic. The int fields
 * read as 0 when absent, so a video missing type or acquiesce counts as neither official nor
 * first-played, and the String fields read as null.
 */
package com.mimelin.wajueji.bean;

/**
 * One video of a point. url is the stream, img the thumbnail. source names who made it and
 * sourcelink is their site without "http://". type 1 marks an official video. acquiesce 1 marks
 * the video played first. quantity counts the plays; praise and negative the votes.
 */
public class VideoListBean {

	private int id;
	private String title;
	private String content;
	/**
	 * praise, negative and quantity are independent ints that nothing here derives from one
	 * another, so any ratio is computed by the reader, who must handle a total of 0.
	 */
	private int praise;
	private int negative;
	private int quantity;
	private int type;
	private String source;
	/**
	 * Because sourcelink has no scheme, a reader must prefix one before using it as a link; url
	 * and img are stored as given.
	 */
	private String sourcelink;
	private String url;
	private String img;
	/**
	 * Nothing here stops two videos in one list from both having acquiesce 1, so a reader choosing
	 * the first-played one decides how to break a tie.
	 */
	private int acquiesce;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getNegative() {
		return negative;
	}
	public void setNegative(int negative) {
		this.negative = negative;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSourcelink() {
		return sourcelink;
	}
	public void setSourcelink(String sourcelink) {
		this.sourcelink = sourcelink;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getAcquiesce() {
		return acquiesce;
	}
	public void setAcquiesce(int acquiesce) {
		this.acquiesce = acquiesce;
	}
	@Override
	public String toString() {
		return "VideoListBean [id=" + id + ", title=" + title + ", content="
				+ content + ", praise=" + praise + ", negative=" + negative
				+ ", quantity=" + quantity + ", type=" + type + ", source="
				+ source + ", sourcelink=" + sourcelink + ", url=" + url
				+ ", img=" + img + ", acquiesce=" + acquiesce + "]";
	}

}
