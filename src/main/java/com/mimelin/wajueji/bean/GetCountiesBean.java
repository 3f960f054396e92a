/*
 * Pairs a Long id with a county name, with plain getters, setters and toString.
 */
package com.mimelin.wajueji.bean;

/**
 * 一个区县: its id (a Long, as read from the area database and compared with the user's ids)
 * and its name.
 */
public class GetCountiesBean {

	/**
	 * Compare this with equals. Using == on Long objects compares references outside the cached
	 * range of -128 to 127.
	 */
	private Long id;
	private String counties;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCounties() {
		return counties;
	}
	public void setCounties(String counties) {
		this.counties = counties;
	}
	@Override
	public String toString() {
		return "GetCountiesBean [id=" + id + ", counties=" + counties + "]";
	}

}
