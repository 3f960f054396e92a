/*
 * Holds one textbook edition: an id, a name and a subject number, with getters, setters and
 * toString.
 */
package com.mimelin.wajueji.bean;

/**
 * One textbook edition of getmateriallist, which answers with a bare array of these.
 * id is boxed so that Integer.equals can compare it; the "没有更多了..." row the chooser appends
 * has no id. subject is 1-7 as in SubjectUtils.
 */
public class MaterialBean {

	/**
	 * Compare this with equals, not ==. Boxed Integers are the same object only for values from
	 * -128 to 127, so == fails for larger ids.
	 */
	private Integer id;
	private String name;
	/**
	 * This is a plain int, and nothing here checks that it falls in 1-7.
	 */
	private int subject;
	
	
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
	public int getSubject() {
		return subject;
	}
	public void setSubject(int subject) {
		this.subject = subject;
	}
	@Override
	public String toString() {
		return "MaterialBean [id=" + id + ", name=" + name + ", subject="
				+ subject + "]";
	}

}
