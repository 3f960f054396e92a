/*
 * Pairs a textbook id with its name, with plain getters, setters and toString.
 */
package com.mimelin.wajueji.bean;

/**
 * The textbook chosen for one subject (userinfo's math, phy and chm). id is null while none is
 * chosen.
 */
public class CourseBean {

	/**
	 * Because this is boxed, a caller must check it for null before comparing or unboxing it.
	 */
	private Integer id;
	private String name;
	
	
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
	@Override
	public String toString() {
		return "CourseBean [id=" + id + ", name=" + name + "]";
	}

}
