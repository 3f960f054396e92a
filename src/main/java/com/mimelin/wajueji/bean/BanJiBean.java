/*
 * Holds one class record as plain fields with getters, setters and a toString that prints them
 * all.
 */
package com.mimelin.wajueji.bean;

/**
 * A class found by its number. id is boxed; bindclass sends it with toString().
 */
public class BanJiBean {

	/**
	 * This is null until it is set. Calling toString() on a null id throws a NullPointerException,
	 * but concatenating it prints "null".
	 */
	private Integer id;
	private String name;
	private String banjiKey;
	private String creator;
	/**
	 * The date is kept as the text received and is never parsed here.
	 */
	private String createdate;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBanjiKey() {
		return banjiKey;
	}
	public void setBanjiKey(String banjiKey) {
		this.banjiKey = banjiKey;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	@Override
	public String toString() {
		// Every field is printed, and null fields appear as "null".
		return "BanJiBean [id=" + id + ", name=" + name + ", banjiKey="
				+ banjiKey + ", creator=" + creator + ", createdate="
				+ createdate + "]";
	}

}
