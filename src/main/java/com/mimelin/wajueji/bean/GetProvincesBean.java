/*
 * Pairs a Long id with a province name, with plain getters, setters and toString.
 */
package com.mimelin.wajueji.bean;

/**
 * 一个省份: its id (a Long, as read from the area database and compared with the user's ids)
 * and its name.
 */
public class GetProvincesBean {

	/**
	 * Compare this with equals. Using == on Long objects compares references outside the cached
	 * range of -128 to 127.
	 */
	private Long id;
	private String provinces;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getProvinces() {
		return provinces;
	}
	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}
	@Override
	public String toString() {
		return "GetProvincesBean [id=" + id + ", provinces=" + provinces + "]";
	}

}
