/*
 * Pairs a school id with its name, with plain getters, setters and toString.
 */
package com.mimelin.wajueji.bean;

/**
 * One school of a county, from a bare array answer.
 */
public class SchoolBean {

	/**
	 * Because this is boxed, check it for null before unboxing, and compare it with equals.
	 */
	private Integer id;
	private String school;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	@Override
	public String toString() {
		return "SchoolBean [id=" + id + ", school=" + school + "]";
	}

}
