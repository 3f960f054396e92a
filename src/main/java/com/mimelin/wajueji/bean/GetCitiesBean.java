/*
 * Pairs a Long id with a city name, with plain getters, setters and toString.
 */
package com.mimelin.wajueji.bean;

/**
 * 一个城市: its id (a Long, as read from the area database and compared with the user's ids)
 * and its name.
 */
public class GetCitiesBean {

	/**
	 * Compare this with equals. Using == on two Long objects compares references, and that is
	 * reliable only for values from -128 to 127, which are cached.
	 */
	private Long id;
	private String cities;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCities() {
		return cities;
	}
	public void setCities(String cities) {
		this.cities = cities;
	}
	@Override
	public String toString() {
		return "GetCitiesBean [id=" + id + ", cities=" + cities + "]";
	}

}
