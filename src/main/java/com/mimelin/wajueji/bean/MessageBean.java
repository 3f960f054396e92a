/*
 * Holds one pending request as plain fields, with getters, setters and toString. Different screens
 * read different fields of it.
 */
package com.mimelin.wajueji.bean;

/**
 * A pending request in the parent or class list. Parent requests show sender and title; class
 * invitations show title and remark. id is what replymessage sends back.
 */
public class MessageBean {

	/**
	 * This is a primitive int, so a missing id reads as 0 rather than null.
	 */
	private int id;
	/**
	 * The field holds text only. Nothing here loads or checks it.
	 */
	private String headurl;
	private String sender;
	private String title;
	private String remark;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		// Every field is printed, and unset strings appear as "null".
		return "MessageBean [id=" + id + ", headurl=" + headurl + ", sender="
				+ sender + ", title=" + title + ", remark=" + remark + "]";
	}

}
